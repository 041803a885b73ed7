/*
 * Abstract screen for a device's power state setting that offers two modes, shown as two check
 * images, plus a panel showing a stored brightness and a color or white state. init() takes the
 * selected device from the application, resolves a target device (a member chosen by DeviceUtils
 * for a group), lets the subclass load device info, reads the stored colorful page style, and
 * calls loadSettings(). loadSettings() derives the color temperature scale before the subclass
 * loads settings and refreshes state. Subclasses push device state back through setModelType,
 * updateColorState and showTemperatureState, and receive user choices through the abstract apply,
 * scene, brightness and temperature hooks.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.CommonLightInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.dto.MeshLightSceneDto;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.color.ColorUtils;
import cn.welnovel.lhzm.widget.LinearColorPicker;
import cn.welnovel.lhzm.widget.dialog.ColorTemperatureDialog;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.Http;

import java.util.Arrays;
import java.util.List;

/**
 * 电源状态
 *   BasePowerStateActivity
 */
public abstract class BasePowerStateActivity extends BaseActivity {
    @BindView(R.id.av4)
    public TextView tvAppointData;

    @BindView(R.id.j2)
    public ImageView checkModel1;
    @BindView(R.id.j3)
    public ImageView checkModel2;
    @BindView(R.id.ww)
    public ImageView ivColorBlock;
    @BindView(R.id.azi)
    public TextView tvLastState;
    @BindView(R.id.ajj)
    public LinearLayout rlSettingDefault;

    /**
     * currentDevice is the selected device or group; targetDevice is the device itself when it is
     * single, or a member chosen by DeviceUtils when it is a group.
     */
    public DevicelistInfo.DeviceInfo currentDevice;
    public DevicelistInfo.DeviceInfo targetDevice;

    /**
     * A value of 1 or 2 selects one of the two view layouts in updateModelType; any other value
     * leaves the views as they are.
     */
    public int modelType;
    public int brightnessProgress;
    public int temperatureProgress;
    /**
     * Channels are stored as signed bytes, so a channel value of 200 is held as -56; mask with
     * 0xFF to read it back as 0–255.
     */
    public byte red, green, blue;
    public int cctProgress;

    /**
     * These are kelvin per progress step and kelvin at progress 0. With these defaults progress
     * 100 maps to 100*30+2700 = 5700k, and loadSettings replaces both from the device's range.
     */
    public int temperatureStep = 30;
    public int temperatureBase = 2700;

    /**
     * Stays null until loadColorfulPage finds a stored code. While it is null, the first mode
     * click, showTemperatureState and showColorSceneDialog all return early.
     */
    public ColorfulPageStyle colorfulPageStyle;
    public int reservedP;
    public int reservedO;


    public Handler handler = new Handler();

    public BasePowerStateActivity() {
        DeviceApi api = Http.http.createApi(DeviceApi.class);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_power_state;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    protected abstract void refreshDeviceState();

    private void loadColorfulPage() {
        // Looks up the stored light info by the device's key and splits the comma-separated page
        // code into a list for parsing. A missing record or an empty code leaves colorfulPageStyle
        // unchanged.
        CommonLightInfo commonLightInfo = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getLightInfoKey(currentDevice));
        if (commonLightInfo!=null && !TextUtil.isEmpty(commonLightInfo.getColorfulPageCode())){
            List<String> codes = Arrays.asList(commonLightInfo.getColorfulPageCode().split(","));
            if (codes == null) return;
            colorfulPageStyle = DeviceUtils.parseColorfulPageStyle(codes);
        }
    }


    protected abstract void loadDeviceSettings();

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.agm);
        currentDevice = MyApplication.getInstance().getDeviceInfo();
        // With no selected device nothing else is loaded, and the views keep their layout
        // defaults.
        if (currentDevice == null) return;
        if (currentDevice.isGroup()) {
            targetDevice = DeviceUtils.getGroupTargetDevice(DeviceUtils.getSmallGroupDevices(currentDevice.getSmallGroupCode()), currentDevice);
        } else {
            targetDevice = currentDevice;
        }
        // The order matters here: currentDevice must be set before initDeviceInfo and
        // loadColorfulPage run, and the page style is read before loadSettings so the refresh it
        // triggers can already show temperature state.
        initDeviceInfo();
        tvLastState.setText(TextUtil.fromHtml(String.format(getString(R.string.x8))));
        loadColorfulPage();
        loadSettings();
    }

    /**
     * Mode 1 checks the first image and shows the last-state text in place of the default panel;
     * mode 2 checks the second image and shows the default panel in place of the text.
     */
    private void updateModelType() {
        switch (modelType) {
            case 1:
                checkModel1.setImageResource(R.drawable.a2w);
                checkModel2.setImageResource(R.drawable.a1t);
                rlSettingDefault.setVisibility(View.GONE);
                tvLastState.setVisibility(View.VISIBLE);
                break;
            case 2:
                checkModel1.setImageResource(R.drawable.a1t);
                checkModel2.setImageResource(R.drawable.a2w);
                rlSettingDefault.setVisibility(View.VISIBLE);
                tvLastState.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Clicks on aia are ignored in mode 2 and while no page style is loaded, and clicks on aib are
     * ignored in mode 1. A click on the default panel always reaches the subclass.
     */
    @OnClick({R.id.aia, R.id.aib, R.id.ajj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ajj:
                onDefaultSettingClick();
                break;
            case R.id.aia:
                if (modelType == 2) {
                    return;
                }
                if (colorfulPageStyle == null) return;
                applyColorfulMode();
                break;
            case R.id.aib:
                if (modelType == 1) {
                    return;
                }
                applyWhiteMode();
                break;
            default:
                break;
        }
    }

    protected abstract void applyColorfulMode();

    protected abstract void applyWhiteMode();

    protected abstract void onDefaultSettingClick();


    /**
     * Shows the brightness as a percentage with a color swatch. The swatch's background must be a
     * GradientDrawable, or the cast throws ClassCastException. The channels are also stored, as
     * bytes.
     */
    public void updateColorState(int brightness, int red, int green, int blue) {
        String brightnessS = brightness + "%";
        Spanned state = TextUtil.fromHtml(String.format(getResources().getString(R.string.x7), brightnessS));
        tvAppointData.setText(state);
        ((GradientDrawable) ivColorBlock.getBackground()).setColor(ColorUtils.toColor(red, green, blue));
        ivColorBlock.setVisibility(View.VISIBLE);
        this.red = (byte) red;
        this.green = (byte) green;
        this.blue = (byte) blue;
    }

    //亮度,温度
    public void showTemperatureState(int brightness, int temperature) {
        // cctProgress keeps the raw progress, and the text shows it in kelvin: with a step of 38
        // and a base of 2700, progress 50 shows 50*38+2700 = 4600k. Only the four CCT-capable
        // styles show the kelvin part; all other styles show brightness alone, and the swatch is
        // hidden in both cases.
        if (colorfulPageStyle == null) return;
        cctProgress = temperature;
        temperatureProgress = brightness;
        brightnessProgress = brightness;
        String brightnessS = brightness + "%";
        String temperatureS = (temperature *temperatureStep+ temperatureBase) + "k";

        Spanned deviceStateTxt;
        if (colorfulPageStyle == ColorfulPageStyle.DYNAMIC_RGB_CCT
                || colorfulPageStyle == ColorfulPageStyle.DYNAMIC_CCT
                || colorfulPageStyle == ColorfulPageStyle.RGB_CCT
                ||colorfulPageStyle == ColorfulPageStyle.CCT) {
            deviceStateTxt = TextUtil.fromHtml(String.format(getResources().getString(R.string.wz), brightnessS, temperatureS));
        }else {
            deviceStateTxt = TextUtil.fromHtml(String.format(getResources().getString(R.string.ai1), brightnessS));
        }
        tvAppointData.setText(deviceStateTxt);
        ivColorBlock.setVisibility(View.GONE);
    }

    /**
     * Stores the mode and redraws the check images and panels to match it.
     */
    public void setModelType(int type) {
        modelType = type;
        updateModelType();
    }

    public void showColorSceneDialog(MeshLightSceneDto pushInfo) {
        if (colorfulPageStyle == null) return;
        // The dialog gets the device's temperature range, pushInfo as its starting data and the
        // page style. Its callbacks update the stored channels and progress fields and pass values
        // on to the abstract hooks.
        colorSceneDialog = new ColorTemperatureDialog(BasePowerStateActivity.this, DeviceUtils.getColorTemperatureRange(currentDevice),
                pushInfo,colorfulPageStyle ,new ColorTemperatureDialog.PageCallback() {
            @Override
            public void cancel() {

            }

            @Override
            public void onConfirm(int pos) {
                // Only the chosen position is passed on; the subclass maps it to a scene.
                onSceneSelected(pos);
            }

            @Override
            public void onColorPickerStopped(LinearColorPicker linearColorPicker) {

            }

            @Override
            public void onColorPickerStarted(LinearColorPicker linearColorPicker) {
                // The color at drag start is stored as well, so a touch without movement still
                // leaves the channels set.
                int colorBegin = linearColorPicker.getColor();
                red = (byte) Color.red(colorBegin);
                green = (byte) Color.green(colorBegin);
                blue = (byte) Color.blue(colorBegin);
            }

            @Override
            public void onColorChanged(LinearColorPicker linearColorPicker, int color) {
                red = (byte) Color.red(color);
                green = (byte) Color.green(color);
                blue = (byte) Color.blue(color);
            }

            @Override
            public void onBrightnessStarted(SeekBar seekBar, int progress) {

            }

            @Override
            public void onBrightnessChanged(SeekBar seekBar, int progress) {
                BasePowerStateActivity.this.onTemperatureChanged(seekBar.getProgress() + 30);
                brightnessProgress = seekBar.getProgress() + 30;
            }

            @Override
            public void onBrightnessStopped(SeekBar seekBar, int progress) {
                BasePowerStateActivity.this.onBrightnessChanged(seekBar.getProgress());
            }

            @Override
            public void onTemperatureStarted(SeekBar seekBar, int progress) {

            }

            @Override
            public void onTemperatureChanged(SeekBar seekBar, int progress) {
                LogUtil.logError("-onCCTTemProgress-" + seekBar.getProgress());
                BasePowerStateActivity.this.onBrightnessChanged(seekBar.getProgress());
                cctProgress = seekBar.getProgress();
            }

            @Override
            public void onTemperatureStopped(SeekBar seekBar, int progress) {
                BasePowerStateActivity.this.onTemperatureChanged(seekBar.getProgress() + 30);
                temperatureProgress = seekBar.getProgress() + 30;
            }

            @Override
            public void onWhiteStarted(SeekBar seekBar, int progress) {
                BasePowerStateActivity.this.onTemperatureChanged(seekBar.getProgress() + 30);
                brightnessProgress = seekBar.getProgress() + 30;
            }

            @Override
            public void onWhiteChanged(SeekBar seekBar, int progress) {

            }

            @Override
            public void onWhiteStopped(SeekBar seekBar, int progress) {
                BasePowerStateActivity.this.onTemperatureChanged(seekBar.getProgress() + 30);
                temperatureProgress = seekBar.getProgress() + 30;
            }
        });
        colorSceneDialog.show();
    }

    protected abstract void onSceneSelected(int pos);

    protected abstract void onTemperatureChanged(int temperature);

    protected abstract void onBrightnessChanged(int brightness);

    public abstract void initDeviceInfo();

    /**
     * Replaced on every showColorSceneDialog call, and null before the first one.
     */
    public ColorTemperatureDialog colorSceneDialog;

    public void loadSettings() {
        // A range is used only if it has exactly two values, read as minimum then maximum; any
        // other result keeps the previous step and base.
        List<Integer> colorTemperatures = DeviceUtils.getColorTemperatureRange(currentDevice);
        if (colorTemperatures != null && colorTemperatures.size() == 2) {
            // Integer division splits the span into 100 steps, for example 2700–6500 gives
            // 3800/100 = 38k per step, and any remainder is dropped.
            temperatureStep  = (colorTemperatures.get(1) - colorTemperatures.get(0)) / 100;
            temperatureBase = colorTemperatures.get(0);
        }
        // The subclass loads its settings before the refresh, so the refresh sees both the
        // settings and the derived scale.
        loadDeviceSettings();
        refreshDeviceState();
    }
}
