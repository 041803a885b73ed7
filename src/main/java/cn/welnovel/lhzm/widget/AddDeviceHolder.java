/*
 * Inflates a header for a device list that offers two entry points, manual device search and QR
 * scanning, and toggles an action row and a text label inside it. bindToItem must run before
 * hideOptions or showOptions, because it assigns the views those methods touch. Each entry point
 * first checks the user session and falls back to logoutToLogin when it is not ready. It then
 * refuses with a toast unless the user owns the current family room. Otherwise it sets the
 * adding-device flag and starts the next activity.
 */
package cn.welnovel.lhzm.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnovel.lhzm.adapter.device.DeviceListAdapter;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.service.MoveDetectionVideoDownloadService;
import cn.welnovel.lhzm.ui.activity.adddevice.SearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.home.ScanQRCodeActivity;
import cn.welnovel.lhzm.ui.activity.main.LoginActivity;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.FlagStore;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;

public class AddDeviceHolder {

    private TextView timeLabel;
    private LinearLayout actionContainer;
    private BaseActivity activity;
    /**
     * When false, showOptions keeps the action row hidden and leaves only the label visible.
     */
    private boolean showExtras;

    public AddDeviceHolder(BaseActivity activity, boolean showExtras) {
        this.activity = activity;
        this.showExtras = showExtras;
    }

    /**
     * Stops the download service, deletes family-room info and clears the local database, opens
     * the login screen, and finishes the MainActivity instances tracked by ActivityStack.
     */
    private void logoutToLogin() {
        activity.stopService(null, MoveDetectionVideoDownloadService.class);
        DBHelper.getInstance().deleteFamilyRoomInfo();
        DBHelper.getInstance().clearDb();
        activity.startActivity(LoginActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(MainActivity.class);
    }

    public void release() {
        activity = null;
    }

    public void bindToItem(DeviceListAdapter deviceListAdapter) {
        View view = View.inflate(activity, R.layout.kz, null);

        TextView addDevice = view.findViewById(R.id.cl);
        TextView scanQRCode = view.findViewById(R.id.cm);
        TextView addDeviceTip = view.findViewById(R.id.ayx);

        actionContainer = view.findViewById(R.id.a6t);
        // timeLabel and addDeviceTip resolve the same id. The tip text set below and the
        // visibility toggled by hideOptions and showOptions therefore all act on one view.
        timeLabel = view.findViewById(R.id.ayx);

        deviceListAdapter.addHeaderView(view);

        // Non-owners see a different tip string right away. Tapping either button still shows the
        // ownership toast for them.
        if (!DeviceHelper.isOwnerOfRoom(MyApplication.getInstance().getFamilyRoom())) {
            addDeviceTip.setText(activity.getText(R.string.h7));
        }

        addDevice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (DeviceHelper.isUserSessionReady()) {
                    if (!DeviceHelper.isOwnerOfRoom(MyApplication.getInstance().getFamilyRoom())){
                        activity.showToast(activity.getString(R.string.ft));
                        return;
                    }
                    FlagStore.getInstance().setAddingDevice(true);
                    activity.startActivity(null, SearchDeviceActivity.class);
                } else {
                    logoutToLogin();
                }
            }
        });
        scanQRCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (DeviceHelper.isUserSessionReady()) {
                    if (!DeviceHelper.isOwnerOfRoom(MyApplication.getInstance().getFamilyRoom())){
                        activity.showToast(activity.getString(R.string.ft));
                        return;
                    }
                    FlagStore.getInstance().setAddingDevice(true);
                    Bundle bundle = new Bundle();
                    // The scan screen receives an int extra "type" of 0 and a string extra
                    // "add_type" of "1". Because the second is stored as a string, readers must
                    // fetch it with getString.
                    bundle.putInt("type", 0);
                    bundle.putString("add_type","1");
                    activity.startActivity(bundle, ScanQRCodeActivity.class);
                } else {
                    logoutToLogin();
                }
            }
        });
    }

    public void hideOptions() {
        actionContainer.setVisibility(View.GONE);
        timeLabel.setVisibility(View.GONE);
    }

    /**
     * The label ends up visible in both branches, so only the action row depends on showExtras.
     */
    public void showOptions() {
        if (showExtras) {
            actionContainer.setVisibility(View.VISIBLE);
            timeLabel.setVisibility(View.VISIBLE);
        } else {
            actionContainer.setVisibility(View.GONE);
        }
        timeLabel.setVisibility(View.VISIBLE);
    }

}
