/*
 * Drives the panel countdown screen against a local app server and checks that an answer for a
 * different countdown saves nothing. Setup registers and logs in a user, adds the panel to the
 * user's first family at mesh address 7, and opens the screen with one switch whose countdown is
 * off. It then taps that switch's toggle. The test posts a countdown answer from the panel over
 * EventBus, then reads the panel's config item back from the server by its device code. The server
 * and the activity controller are created per test and torn down afterwards.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import appserver.AppServer;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CountdownInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.MeshRemoteConfigureInfo;
import cn.welnovel.lhzm.event.MeshLightCountDownEvent;

import com.blankj.utilcode.util.Utils;
import com.hle.mankasmart.R;
import com.library.dto.ServerCountryConfigInfo;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A panel's countdown: switching a switch's countdown on is sent to the panel, and the config is
 * saved only once the panel answers with countdown 1 (SmartPanelTest has the panel answer).
 */
@RunWith(RobolectricTestRunner.class)
public class PanelCountdownTest {
    private static final int PANEL = 7;
    private AppServer server;
    private DevicelistInfo.DeviceInfo panel;
    private ActivityController<SmartPanelCountdownActivity> controller;

    @Before
    public void openCountdownScreen() throws IOException {
        // Each test gets its own server; its URL is written into the stored server config before
        // Http.initHttp builds the client.
        server = AppServer.start(0);
        Utils.init(RuntimeEnvironment.getApplication());
        Hawk.init(RuntimeEnvironment.getApplication()).setEncryption(new NoEncryption()).build();
        ServerCountryConfigInfo.ConfigInfo config = new ServerCountryConfigInfo().new ConfigInfo();
        config.setAppServerUrl(server.url());
        Hawk.put("server_config_info", config);
        Http.newBaseUrl = "";
        Http.initHttp();
        server.store.register("sam@example.com", "US", "secret1");
        appserver.Store.User user = server.store.login("sam@example.com", "secret1");
        // The token and user code must be on Http before the first API call, since every request
        // below goes through Http.http.
        Http.user_token = user.token;
        Http.user_code = user.code;
        DeviceApi api = Http.http.createApi(DeviceApi.class);
        // The first result's only-code becomes the panel's device code, which both addMeshDevice
        // and the later config lookup use.
        String code = api.returnDeviceInfo(null, 3, "SP0001", Http.getUserCode())
                .execute().body().model.getResult().get(0).getDeviceInfo().getOnlyCode();
        // The panel is the user's own, added to the family as pairing adds it; the server keeps
        // no config for a device the user has not added.
        String family = api.getProductUserGroupList(Http.getUserCode()).execute().body().model.getList().get(0).getCode();
        // The mesh address sent here is the same 7 that the fake answer carries as its source.
        api.addMeshDevice(Http.getUserCode(), code, family, String.valueOf(PANEL)).execute();

        panel = new DevicelistInfo().new DeviceInfo();
        panel.setDeviceCode(code);
        panel.setMeshAddress(String.valueOf(PANEL));
        panel.setSeriesCategory(18);
        panel.setDeviceOnLine(true);
        MyApplication.getInstance().setDeviceInfo(panel);

        SmartPanelConfigInfo.SwitchInfo light = SmartPanelUtils.createSwitchInfo(1);
        light.setRoomCode("room");
        light.setDeviceCode("light");
        light.setMeshAddress(3);
        light.setDeviceOnLine(true);
        SmartPanelConfigInfo.Countdown countdown = new SmartPanelConfigInfo.Countdown();
        // Delay 900 with its one countdown entry not executing, so the toggle tap at the end of
        // setup switches it on.
        countdown.setDelay(900);
        countdown.setCountDownInfo(new ArrayList<>(SmartPanelUtils.createCountdownInfos(1, 1)));
        countdown.getCountDownInfo().get(0).setExecute(false);
        SmartPanelConfigInfo panelConfig = new SmartPanelConfigInfo();
        panelConfig.setSwitchInfo(new ArrayList<>(Collections.singletonList(light)));
        panelConfig.setCountdown(countdown);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartPanelCountdownActivity.class)
                .putExtra("SmartPanelConfigInfo", panelConfig);
        // setup() takes the activity through create, start, resume and visible, so its list exists
        // when the test looks it up.
        controller = Robolectric.buildActivity(SmartPanelCountdownActivity.class, intent).setup();
        RecyclerView rows = controller.get().findViewById(R.id.n8);
        // A measure spec of 0 is UNSPECIFIED with size 0; the fixed layout afterwards is what
        // creates row 0's view holder.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        // The tap sends the countdown to the panel; until a matching answer arrives the config is
        // not saved.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.aqs).performClick();
    }

    @After
    public void stop() {
        // The activity is destroyed before the server stops, so its shutdown does not hit a
        // stopped server.
        controller.destroy();
        server.stop();
    }

    private String savedConfig() throws IOException, InterruptedException {
        // 100 rounds of idling the main looper and sleeping 20 ms give about two seconds for
        // responses posted to the main thread to run.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The config is always read back from the server, never from the screen.
        JsonResult<MeshRemoteConfigureInfo> result = Http.http.createApi(DeviceApi.class).getDeviceConfigItem(panel.getDeviceCode()).execute().body();
        MeshRemoteConfigureInfo info = result == null ? null : result.model;
        // Returns null when the body, its model or its config item is missing.
        return info == null || info.getConfigItemInfo() == null ? null : info.getConfigItemInfo().getConfigItem();
    }

    private static MeshLightCountDownEvent answer(int id, int delay, int switchIds) {
        CountdownInfo info = new CountdownInfo(id, 255, delay);
        info.setSwitch_ids(switchIds);
        // The event comes from address 7, the panel's own, so only the countdown id, delay and
        // switch ids vary between calls.
        return new MeshLightCountDownEvent(PANEL, info, false);
    }

    @Test
    public void answerForAnotherCountdownSavesNothing() throws Exception {
        // The delay and switch match, but id 101 is not the countdown the screen sent, so the
        // screen must ignore this answer.
        EventBus.getDefault().post(answer(101, 900, 1));

        String saved = savedConfig();
        // An absent config may come back as null, an empty string or the literal text null, and
        // each of these means nothing was saved.
        assertTrue(saved == null || saved.isEmpty() || saved.equals("null"));
    }
}
