/*
 * Drives a light's power-state page. White mode, colorful mode and the scene picker each send a
 * light-state command to the device's mesh address. The device's reported state comes back as a
 * PowerStateEvent on the main thread; it is stored in powerEvent and updates the model type and
 * the display. Each command shows a loading state and schedules a state query one second later.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.text.Spanned;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.dto.MeshLightSceneDto;
import cn.welnovel.lhzm.event.PowerStateEvent;

import com.hle.mankasmart.R;
import com.library.util.LogUtil;
import com.library.util.TextUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonLightPowerStateActivity extends BasePowerStateActivity {

    /**
     * Latest reported state, null until the first PowerStateEvent arrives. While it is null, the
     * handlers that read it either do nothing or only query the device.
     */
    public PowerStateEvent powerEvent;
    /**
     * Commands go to deviceMeshAddress while state queries go to groupMeshAddress; both stay 0
     * when initDeviceInfo finds no address.
     */
    public int deviceMeshAddress, groupMeshAddress;

    @Override
    protected void onTemperatureChanged(int progress) {

    }

    @Override
    protected void onBrightnessChanged(int progress) {

    }

    @Override
    protected void onDefaultSettingClick() {
        if (powerEvent != null) {
            int type = powerEvent.getType();
            // Only types 1 and 3 open the color scene dialog, and the scene is marked as CCT only
            // when the type is 1.
            if (type == 0 || type == 2) {

            } else {
                MeshLightSceneDto sceneDto = new MeshLightSceneDto(powerEvent.getLum(), powerEvent.getRgblum(), powerEvent.getCct(), powerEvent.getRed(), powerEvent.getGreen(), powerEvent.getBlue());
                sceneDto.setCCT(type == 1);
                showColorSceneDialog(sceneDto);
            }
        }
    }

    @Override
    protected void loadDeviceSettings() {
        if (powerEvent != null) {
            if (powerEvent.getType() == 0 || powerEvent.getType() == 2) {
                String bright = powerEvent.getLum() + "%";
                // Color temperature is cct * temperatureStep + temperatureBase, so for cct 10 the
                // label reads (10 * step + base) followed by k.
                String temp = (powerEvent.getCct() * temperatureStep + temperatureBase) + "k";
                Spanned spanned = TextUtil.fromHtml(String.format(getResources().getString(R.string.wz), bright, temp));
                tvAppointData.setText(spanned);
            }
        }
    }

    public void sendLightCommand(int type, int rgbBright, int r, int g, int b, int cct, int brightness) {
        showLoading(6000L);
        // Argument order differs from this method's signature: cct and brightness move ahead of
        // the RGB values. When red, green and blue are all 0, blue is sent as 0xFF, so 0,0,0 goes
        // out as 0,0,255.
        sendMeshCommand(type, cct, brightness, rgbBright, r, g, b == 0 && g == 0 && r == 0 ? 0xFF : b);
        // The query reply updates powerEvent and dismisses the loading state shown above, which
        // was given 6000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDeviceState();
            }
        }, 1000);
    }

    protected void sendMeshCommand(int type, int cct, int brightness, int rgbBright, int r, int g, int b) {
        LightCommands.getInstance().sendLightState(deviceMeshAddress, type, cct, brightness, rgbBright, r, g, b,
            targetDevice.isDeviceOnLine(), targetDevice.isGatewayOnLine());
    }

    @Override
    protected void onSceneSelected(int index) {
        int type;
        // Index 0 sends type 3 and every other index sends type 1, with RGB brightness fixed at
        // 100.
        if (index == 0) {
            type = 3;
        } else {
            type = 1;
        }
        if (colorfulPageStyle == ColorfulPageStyle.DYNAMIC_RGB_WHITE
            || colorfulPageStyle == ColorfulPageStyle.DYNAMIC_WHITE
            || colorfulPageStyle == ColorfulPageStyle.RGB_WHITE
            || colorfulPageStyle == ColorfulPageStyle.WHITE) {
            // For these page styles the brightness comes from the temperature slider's progress.
            brightnessProgress = temperatureProgress;
        }
        // lowest allowed brightness
        if (brightnessProgress < 30) {
            // A progress of 12 becomes 30, and the raised value stays in brightnessProgress.
            brightnessProgress = 30;
        }
        sendLightCommand(type, 100, red, green, blue, cctProgress, brightnessProgress);
        LogUtil.logError("-pageCode-" + index + "-" + type + "-" + (int) red + "-" + (int) green + "-" + (int) blue + "-"
                + cctProgress + "-" + brightnessProgress);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void powerStateEvent(PowerStateEvent event) {
        dismissLoading();
        if (event != null) {
            handlePowerEvent(event);
        }
    }

    @Override
    protected void applyColorfulMode() {
        if (powerEvent != null) {
            int type = powerEvent.getType();
            // Even types become their odd partners (0 to 1, 2 to 3) and the last reported values
            // are resent; types 1 and 3 go out unchanged.
            if (type == 0) {
                type = 1;
            } else if (type == 2) {
                type = 3;
            }
            sendLightCommand(type, powerEvent.getRgblum(), powerEvent.getRed(), powerEvent.getGreen(), powerEvent.getBlue()
                    , powerEvent.getCct(), powerEvent.getLum());
        } else {
            refreshDeviceState();
        }
    }

    @Override
    protected void applyWhiteMode() {
        if (powerEvent != null) {
            int type = powerEvent.getType();
            // Mirror of applyColorfulMode: 1 becomes 0 and 3 becomes 2, so the echoed state sets
            // model type 1.
            if (type == 1) {
                type = 0;
            } else if (type == 3) {
                type = 2;
            }
            sendLightCommand(type, powerEvent.getRgblum(), powerEvent.getRed(), powerEvent.getGreen(), powerEvent.getBlue()
                    , powerEvent.getCct(), powerEvent.getLum());
        } else {
            refreshDeviceState();
        }
    }

    @Override
    protected void refreshDeviceState() {
        LightCommands.getInstance().queryPowerState(groupMeshAddress, targetDevice.isDeviceOnLine(), targetDevice.isGatewayOnLine());
    }

    @Override
    public void initDeviceInfo() {
        // Integer.parseInt throws NumberFormatException for a non-numeric address; an empty
        // address leaves the field at 0.
        if (!TextUtil.isEmpty(targetDevice.getMeshAddress())) {
            deviceMeshAddress = Integer.parseInt(targetDevice.getMeshAddress());
        }
        if (currentDevice != null) {
            if (!TextUtil.isEmpty(currentDevice.getMeshAddress())) {
                groupMeshAddress = Integer.parseInt(currentDevice.getMeshAddress());
            }
        }
    }

    private void handlePowerEvent(PowerStateEvent event) {
        this.powerEvent = event;
        int type = event.getType();
        // Types 0 and 2 set model type 1, and types 1 and 3 set model type 2. Types 0 and 1 show
        // brightness and temperature, and types 2 and 3 show RGB values. Any other type is stored
        // but changes nothing on screen.
        switch (type) {
            case 0:
                setModelType(1);
                showTemperatureState(event.getLum(), event.getCct());
                break;
            case 1:
                setModelType(2);
                showTemperatureState(event.getLum(), event.getCct());
                break;
            case 2:
                setModelType(1);
                updateColorState(event.getRgblum(), event.getRed(), event.getGreen(), event.getBlue());
                break;
            case 3:
                setModelType(2);
                updateColorState(event.getRgblum(), event.getRed(), event.getGreen(), event.getBlue());
                break;
        }
    }
}
