/*
 * Shows a two-row choice between summer time and standard time for one mesh lamp and sends the
 * chosen mode to it. The lamp's state arrives through GetLinearLampEvent and is cached in
 * linearLampMesh. That cache drives the checkboxes and also supplies the other lamp values that
 * are resent with every change. A click never ticks a box directly: it sends the full settings
 * with the new mode, then calls requestStatus again 300 ms later, so the boxes follow the next
 * reported state.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.command.SceneCommands;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.LinearLampMesh;
import cn.welnovel.lhzm.event.GetLinearLampEvent;
import cn.welnovel.lhzm.event.SwitchSeasonOpenAutoEvent;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SeasonSwitchActivity extends BaseActivity {

    @BindView(R.id.w1)
    ImageView ivBack;

    @BindView(R.id.b4e)
    TextView tvTitle;

    @BindView(R.id.zp)
    ImageView ivRight;

    @BindView(R.id.b21)
    TextView tvRight;

    @BindView(R.id.aqf)
    RelativeLayout summerTime;

    @BindView(R.id.apd)
    RelativeLayout standardTime;

    @BindView(R.id.j8)
    ImageView checkboxSummerTime;
    @BindView(R.id.j7)
    ImageView checkboxStandardTime;


    /**
     * Last lamp state from GetLinearLampEvent, null until the first event arrives; while it is
     * null, a click only calls requestStatus again and shows a toast.
     */
    private LinearLampMesh linearLampMesh;

    private Handler handler = new Handler();

    private DevicelistInfo.DeviceInfo deviceInfo;

    /**
     * Address read from the bundle and used by requestStatus, while sendLampSettings parses
     * deviceInfo.getMeshAddress() instead.
     */
    private int meshAddress;

    @Override
    protected int getViewId() {
        return R.layout.e4;
    }

    /**
     * Each row toggles away from its own mode. With ctMode 0, tapping summer sends 1 and tapping
     * standard also sends 1; with ctMode 1, both taps send 0; with any other ctMode, summer sends
     * 0 and standard sends 1.
     */
    @OnClick({R.id.aqf, R.id.apd})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.aqf://夏令时
                if (linearLampMesh != null && linearLampMesh.getCtMode() == 0) {
                    applySeasonMode(1);
                } else {
                    applySeasonMode(0);
                }
                break;
            case R.id.apd:
                if (linearLampMesh != null && linearLampMesh.getCtMode() == 1) {
                    applySeasonMode(0);
                } else {
                    applySeasonMode(1);
                }
                break;
        }
    }

    /**
     * Resends lux and the full and micro brightness and delay values exactly as last reported, so
     * only the mode changes.
     */
    private void applySeasonMode(int value) {
        if (linearLampMesh != null) {
            sendLampSettings(linearLampMesh.getLux(), linearLampMesh.getLumFull(), linearLampMesh.getDelayFull(),
                    linearLampMesh.getLumMicro(), linearLampMesh.getDelayMicro(), value);
        } else {
            requestStatus();
            showToast(R.string.a7g);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLinearLampEvent(GetLinearLampEvent event) {
        if (event == null || event.getLinearLampMesh() == null) {
            return;
        }
        LogUtil.logError("---getLinearLampEvent = " + event.getLinearLampMesh());
        // The state is cached even when the checks below skip the checkbox update, so later clicks
        // still resend its values.
        linearLampMesh = event.getLinearLampMesh();
        if (linearLampMesh != null) {
            int funcInt = linearLampMesh.getFunction();
            int lampMode = linearLampMesh.getMode();
            // Checkboxes update only for function 0 and mode 0x05, and a ctMode other than 0 or 1
            // leaves both unticked.
            if (funcInt == 0 && lampMode == 0x05) {
                int seasonMode = linearLampMesh.getCtMode();
                setCheckbox(seasonMode == 0, checkboxSummerTime);//夏令时
                setCheckbox(seasonMode == 1, checkboxStandardTime);//标准节时
            }
            // Posted for every non-null state, whatever its function and mode, and it carries the
            // lamp mode.
            EventBus.getDefault().post(new SwitchSeasonOpenAutoEvent(lampMode));
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.zp);
        // Needs deviceInfo from onGetBundle, since a null deviceInfo makes requestStatus throw
        // NullPointerException.
        requestStatus();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        deviceInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("light_info");
        meshAddress = bundle.getInt("mesh_address");
    }

    /**
     * These keys must match the ones read in onGetBundle.
     */
    public static void start(BaseActivity activity, DevicelistInfo.DeviceInfo info, int meshAddress) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("light_info", info);
        bundle.putInt("mesh_address", meshAddress);
        activity.startActivity(bundle, SeasonSwitchActivity.class);
    }

    private void requestStatus() {
        SceneCommands.getInstance().sendSceneOne(meshAddress, 0x05, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    private void sendLampSettings(int lux, int sunRaisingLumen, int sunRaisingDelay, int sunsetLumen, int sunsetDelay, int model) {
        // Integer.parseInt throws NumberFormatException if the stored address is not a decimal
        // number.
        SceneCommands.getInstance().sendSceneTen(Integer.parseInt(deviceInfo.getMeshAddress()), lux, sunRaisingLumen,
                sunRaisingDelay, sunsetLumen, sunsetDelay, model, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        // Asks again after 300 ms, and the checkboxes change only when a later GetLinearLampEvent
        // arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestStatus();
            }
        }, 300);
    }

    private void setCheckbox(boolean on, ImageView checkbox) {
        // a1t marks the selected row and a2w the unselected one.
        checkbox.setImageResource(on ? R.drawable.a1t : R.drawable.a2w);
    }
}
