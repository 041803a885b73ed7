/*
 * Builds and merges gateway shadow data and publishes it through IotControlSingleton. It also
 * clears the gateway-online flag on mesh devices when no online product-type-13 device remains. A
 * lazily created singleton holds no other fields; its methods read the shared
 * HomeFragment.deviceItems list and AppSettings. buildShadowJson produces text for
 * updateThingShadow to publish, and buildMeshUpJson produces the text
 * GatewayCommand.sendNetworkUpgrade publishes.
 */
package cn.welnovel.lhzm.api.gateway;

import android.util.Log;

import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.api.iot.AwsTopicUtil;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.GatewayShadowInfo;
import cn.welnovel.lhzm.dto.TimeZoneDto;
import cn.welnovel.lhzm.event.RemoveGatewayUpdateMeshDeviceStatusEvent;
import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.util.TimeZoneUtils;

import com.alibaba.fastjson.JSONObject;
import com.library.util.LogUtil;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GatewayShadowManager {

    private static GatewayShadowManager instance;

    private GatewayShadowManager() { }

    /**
     * synchronized, so concurrent first calls all receive the same instance.
     */
    public static synchronized GatewayShadowManager getInstance() {
        if (instance == null) {
            instance = new GatewayShadowManager();
        }
        return instance;
    }

    /**
     * Checks whether any product-type-13 item other than deviceCode is online, by device or
     * gateway flag. With an empty deviceCode, any online one counts. Example: with items A and B
     * both online, removeGateway("A") finds B and changes nothing; with only A, the event is
     * posted and flags are cleared.
     */
    public void removeGateway(String deviceCode) {
        List<DeviceListItem> items = HomeFragment.deviceItems;
        boolean hasOnlineGateway = false;
        for (DeviceListItem item : items) {
            DevicelistInfo.DeviceInfo info = item.getDeviceInfo();
            if (info == null || info.getProductType() != 13) continue;
            if (!StringUtils.isNotEmpty(deviceCode)) {
                if (!info.isDeviceOnLine() && !info.isGatewayOnLine()) continue;
                hasOnlineGateway = true;
                continue;
            }
            if (deviceCode.equals(info.getDeviceCode())) continue;
            if (!(info.isDeviceOnLine() || info.isGatewayOnLine())) continue;
            hasOnlineGateway = true;
        }

        if (!hasOnlineGateway) {
            // Posted only when no online gateway was found, so the event always carries false.
            EventBus.getDefault().post(new RemoveGatewayUpdateMeshDeviceStatusEvent(hasOnlineGateway));
            for (DeviceListItem item : items) {
                DevicelistInfo.DeviceInfo info = item.getDeviceInfo();
                if (info == null) continue;
                // Items with an invalid mesh address, and items DeviceHelper.isSupportedProduct
                // accepts, keep their flag; every other item gets gatewayOnLine false.
                if (!DeviceHelper.isValidMeshAddress(info.getMeshAddress())) continue;
                if (DeviceHelper.isSupportedProduct(info)) continue;
                info.setGatewayOnLine(false);
                Log.e("","setGatewayOnLine");
            }
        }
    }

    public String buildEmptyShadow() {
        // Wraps a one-entry object as {"state":{"desired":{...}}}.
        JSONObject reported = new JSONObject();
        reported.put("", 1);
        JSONObject desired = new JSONObject();
        desired.put("desired", reported);
        JSONObject state = new JSONObject();
        state.put("state", desired);
        return state.toString();
    }


    public boolean isClientConnected() {
        return IotControlSingleton.getInstance().isConnected();
    }

    public void connectClient() {
        String selectName = "";
        IotControlSingleton.getInstance().subscribeByType(selectName, 2);
    }

    public void unsubscribe(String selectName) {
        // Calls IotControlSingleton.getShadow for selectName.
        IotControlSingleton.getInstance().getShadow(selectName);
    }

    /**
     * Mutates and returns existing; if either side is null the other is returned, and if both are
     * null the result is null. String fields are overwritten only by non-empty incoming values,
     * while up is always copied. Example: existing ver "1.0", incoming ver "" and conn "1" keeps
     * ver "1.0" and sets conn "1".
     */
    public GatewayShadowInfo mergeShadow(GatewayShadowInfo existing, GatewayShadowInfo incoming) {
        if (existing == null) {
            return incoming;
        }
        if (incoming == null) {
            return existing;
        }
        if (StringUtils.isNotEmpty(incoming.getVer())) {
            existing.setVer(incoming.getVer());
        }
        if (StringUtils.isNotEmpty(incoming.getSvr())) {
            existing.setSvr(incoming.getSvr());
        }
        if (StringUtils.isNotEmpty(incoming.getConn())) {
            existing.setConn(incoming.getConn());
        }
        if (StringUtils.isNotEmpty(incoming.getMesh())) {
            existing.setMesh(incoming.getMesh());
        }
        if (StringUtils.isNotEmpty(incoming.getLed())) {
            existing.setLed(incoming.getLed());
        }
        if (StringUtils.isNotEmpty(incoming.getFwid())) {
            existing.setFwid(incoming.getFwid());
        }
        existing.setUp(incoming.getUp());

        // Merge time zone
        GatewayShadowInfo.TZ existingTz = existing.getTz();
        GatewayShadowInfo.TZ incomingTz = incoming.getTz();
        // With no existing time zone, the incoming object is adopted by reference, even if it is
        // null; otherwise id and str are replaced only when both are non-empty.
        if (existingTz == null) {
            existing.setTz(incomingTz);
        } else {
            boolean hasTz = incomingTz != null && StringUtils.isNotEmpty(incomingTz.getId()) && StringUtils.isNotEmpty(incomingTz.getStr());
            if (hasTz) {
                existingTz.setId(incomingTz.getId());
                existingTz.setStr(incomingTz.getStr());
            }
        }
        // Merge mesh firmware upgrade info
        GatewayShadowInfo.MeshUp meshUpdate = existing.getMeshup();
        GatewayShadowInfo.MeshUp incomingMesh = incoming.getMeshup();
        // The same rule holds for meshup: the incoming object is adopted whole, or copied only
        // when ver, url, enter and exit are all non-empty. Only mode, ver, url, enter and exit are
        // copied.
        if (meshUpdate == null) {
            existing.setMeshup(incomingMesh);
            return existing;
        }
        boolean hasMeshUp = incomingMesh != null && StringUtils.isNotEmpty(incomingMesh.getVer())
                && StringUtils.isNotEmpty(incomingMesh.getUrl())
                && StringUtils.isNotEmpty(incomingMesh.getEnter())
                && StringUtils.isNotEmpty(incomingMesh.getExit());
        if (!hasMeshUp) return existing;
        meshUpdate.setMode(incomingMesh.getMode());
        meshUpdate.setVer(incomingMesh.getVer());
        meshUpdate.setUrl(incomingMesh.getUrl());
        meshUpdate.setEnter(incomingMesh.getEnter());
        meshUpdate.setExit(incomingMesh.getExit());
        return existing;
    }

    public String buildShadowJson(String ssid, String password, String labelName, String wifiPassword, TimeZoneDto timeZoneDto, boolean reset) {
        JSONObject timeZoneJson = new JSONObject();
        // A null time zone falls back to the device's current zone.
        if (timeZoneDto == null) {
            timeZoneDto = TimeZoneUtils.getCurrentTimeZone();
        }
        if (timeZoneDto != null) {
            if (StringUtils.isNotEmpty(timeZoneDto.getTimeZoneID())) {
                timeZoneJson.put("", timeZoneDto.getTimeZoneID());
            }
            // The first zone in loadTimeZones whose ID matches, ignoring case, supplies tzstr
            // under "str"; with no match, "str" is left out.
            Iterator iterator = TimeZoneUtils.loadTimeZones().iterator();
            while (iterator.hasNext()) {
                TimeZoneDto candidate = (TimeZoneDto)iterator.next();
                if (!candidate.getTimeZoneID().equalsIgnoreCase(timeZoneDto.getTimeZoneID())) continue;
                timeZoneJson.put("str", candidate.getTzstr());
                break;
            }
        }
        JSONObject wifiJson = new JSONObject();
        if (StringUtils.isNotEmpty(ssid)) {
            // ssid and password go through StringUtils.encodeValue; labelName and wifiPassword are
            // stored unchanged.
            wifiJson.put("name", StringUtils.encodeValue(ssid));
        }
        if (StringUtils.isNotEmpty(password)) {
            wifiJson.put("pass", StringUtils.encodeValue(password));
        }
        if (StringUtils.isNotEmpty(labelName)) {
            wifiJson.put("", labelName);
        }
        JSONObject desiredContent = new JSONObject();
        desiredContent.put("", timeZoneJson);
        desiredContent.put("", wifiJson);
        if (StringUtils.isNotEmpty(wifiPassword)) {
            desiredContent.put("", wifiPassword);
        }
        if (reset) {
            desiredContent.put("", 1);
        }
        JSONObject updateObj = new JSONObject();
        updateObj.put("desired", desiredContent);
        JSONObject stateObj = new JSONObject();
        stateObj.put("state", updateObj);
        return stateObj.toJSONString();
    }

    public void updateThingShadow(String shadow, String message) {
        LogUtil.logError("---updateThingShadow----deviceCode:" + shadow + "--msgJons:" + message);
        // The topic is derived from the shadow name; publishing is skipped when the topic or the
        // message is empty.
        String shadowUpdateTopic = AwsTopicUtil.shadowUpdateTopic(shadow);
        if (!StringUtils.isNotEmpty(shadowUpdateTopic) || !StringUtils.isNotEmpty(message)) return;
        IotControlSingleton.getInstance().sendCommand(shadowUpdateTopic, message, -1);
    }

    public String buildMeshUpJson(String targetMeshVersion, String firmwareVersionUrl, String sourceAddress, String targetAddress, int version, String checksum) {
        // A null version or url becomes an empty string; the other arguments are stored as given.
        String ver = targetMeshVersion == null ? "" : targetMeshVersion;
        String url = firmwareVersionUrl == null ? "" : firmwareVersionUrl;
        JSONObject meshUp = new JSONObject();
        meshUp.put("", ver);
        meshUp.put("url", url);
        meshUp.put("enter", sourceAddress);
        meshUp.put("exit", targetAddress);
        // The int version parameter is written under "sche"; sendNetworkUpgrade passes 1 or 0
        // here.
        meshUp.put("sche", version);
        meshUp.put("", checksum);
        JSONObject desired = new JSONObject();
        desired.put("meshup", meshUp);
        // Returns {"meshup":{...}} with no "state" wrapper.
        return desired.toJSONString();
    }

    public boolean isManagerEnabled() {
        // The same flag GatewayCommand.isMeshUsable checks.
        return AppSettings.isEnabled();
    }

}
