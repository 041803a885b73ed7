/*
 * Binds device rows of several kinds: WiFi cards, mesh lights and groups, scene devices, and
 * simple cards. convert chooses the binder from the holder's view type, and subclasses supply the
 * layouts. Each binder sets the name, the optional room label, the logo, edit-mode visibility and
 * an alpha for online state. The mesh and scene binders also wire a switch whose click sends an on
 * or off command, chosen from the device's cached brightness. Edit mode is a static flag, so every
 * instance reads the same value. viewMode only changes how a saved WiFi background image is shown.
 */
package cn.welnovel.lhzm.adapter.device;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.base.AppConstants;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.WiFiLightHelper;
import cn.welnovel.lhzm.util.WifiDeviceController;
import cn.welnovel.lhzm.widget.SwitchButton;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.Http;

import java.io.File;
import java.util.List;

/**
 * 用户设备管理界面的适配器
 */
public class DeviceListAdapter extends BaseMultiItemAdapter<DeviceListItem, BaseViewHolder> {
    /**
     * Values for viewMode; convertWifiItem compares against modeCompact to decide where a saved
     * device image is drawn.
     */
    public static int modeCompact = 0;
    public static int modeFull = 1;
    private BaseActivity activity;
    /**
     * Static, so it is shared by all adapter instances; setEditMode refreshes only the instance it
     * is called on.
     */
    private static boolean editMode = false;
    private boolean showRoomName ;
    private int viewMode;

    public DeviceListAdapter(List<DeviceListItem> data, BaseActivity activity,boolean showRoomName,int viewMode) {
        super(data);
        this.activity = activity;
        this.showRoomName = showRoomName;
        this.viewMode = viewMode;
    }

    public void setEditMode(boolean flag){
        this.editMode = flag;
        // A full rebind is needed because each binder reads editMode to show the edit icon and to
        // block switch clicks.
        notifyDataSetChanged();
    }

    public boolean isEditMode(){
        return editMode;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DeviceListItem deviceListMultipleItem) {

        DevicelistInfo.DeviceInfo deviceInfo = deviceListMultipleItem.getDeviceInfo();
        if (deviceInfo==null) {
            // Items without device info are left unbound, so the holder keeps whatever it last
            // displayed.
            return;
        }
        int viewType = baseViewHolder.getItemViewType();
        // The holder's view type equals the item's getItemType. Types 3 and 5 share the mesh
        // binder, and any type other than 2 to 6 is not bound.
        switch (viewType) {
            case 2:
                convertWifiItem(baseViewHolder, deviceInfo);
                break;
            case 3:
            case 5:
                convertMeshItem(baseViewHolder, deviceInfo);
                break;
            case 4:
                convertSceneItem(baseViewHolder,deviceInfo);
                break;
            case 6:
                convertSimpleItem(baseViewHolder,deviceInfo);
                break;
        }

    }

    private void convertMeshItem(BaseViewHolder baseViewHolder, DevicelistInfo.DeviceInfo deviceInfo) {
        ImageView edit = baseViewHolder.getView(R.id.x6);
        LinearLayout root = (LinearLayout) baseViewHolder.getView(R.id.a4p);
        if (editMode) {
            edit.setVisibility(View.VISIBLE);
        } else {
            edit.setVisibility(View.GONE);
        }
        TextView deviceName = (TextView) baseViewHolder.getView(R.id.axc);
        deviceName.setText(deviceInfo.getDeviceName());
        TextView room = (TextView)baseViewHolder.getView(R.id.b25);
        if(showRoomName){
            room.setVisibility(View.VISIBLE);
            room.setText(deviceInfo.getRoomName());
        }else {
            room.setVisibility(View.GONE);
        }
        SwitchButton switchButton = baseViewHolder.getView(R.id.aqr);
        LinearLayout weatherLayout = (LinearLayout) baseViewHolder.getView(R.id.a76);
        int productType = deviceInfo.getProductType();
        int seriesCategory = deviceInfo.getSeriesCategory();
        // A group shows its online and total device counts. Its switch reflects brightness only
        // while the group reports itself online.
        if (deviceInfo.isGroup()) {//如果是分组
            weatherLayout.setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.b0p, String.valueOf(deviceInfo.getOnLineDeviceNum()));
            baseViewHolder.setText(R.id.ays, String.valueOf(deviceInfo.getGroupDeviceNum()));
            if (!deviceInfo.isOnline()) {
                switchButton.setChecked(false);
            } else {
                switchButton.setChecked(deviceInfo.getLightBrightness() > 0);
            }
        } else {
            weatherLayout.setVisibility(View.GONE);
            // A single device counts as reachable if either the device or its gateway is online.
            // For example, device offline with gateway online still shows the switch on when
            // brightness is above 0.
            if (deviceInfo.isDeviceOnLine() || deviceInfo.isGatewayOnLine()) {
                switchButton.setChecked(deviceInfo.getLightBrightness() > 0);
            } else {
                switchButton.setChecked(false);
            }
            // setGone shows view ya (GONE otherwise) only for the listed product types. For
            // example, productType 1 with seriesCategory 3 shows it, while productType 1 with
            // seriesCategory 2 hides it.
            baseViewHolder.setGone(R.id.ya, productType == 2 || productType == 11
                    || productType == 5 || productType == 4 || productType == 20 || productType == 19
                    || productType == 18 || productType == 8 || productType == 9 || productType == 10 || productType == 12
                    || (productType == 1 && seriesCategory == 3) || productType == 16);

        }
        SimpleDraweeView imageView = baseViewHolder.getView(R.id.yz);
        // An empty logo leaves the image view as it is.
        if (!TextUtils.isEmpty(deviceInfo.getLogo())) {
            imageView.setImageURI(Uri.parse(deviceInfo.getLogo()));
        }
        // setVisible uses INVISIBLE rather than GONE, so types without a switch keep its space in
        // the row.
        baseViewHolder.setVisible(R.id.aqr,productType == 2 || productType == 4 || productType == 20
                || productType == 19 || productType == 9 || productType == 11 || productType == 8|| productType == 18);
        // The listener is reattached on every bind and captures the current deviceInfo, so a
        // recycled holder toggles the device it now shows. While the switch is loading, further
        // taps are ignored.
        switchButton.setOnClickListener(v -> {
            com.orhanobut.logger.Logger.d("BaseDeviceListAdapter--setMeshLightView--SwitchButton--address = " + (deviceInfo.getMeshAddress()));
            if (switchButton.isLoading()) {
                return;
            }
            toggleMeshLight(deviceInfo,switchButton);
        });
        // In edit mode the switch ignores taps, so rows can be selected without sending commands.
        if(!editMode) {
            switchButton.setClickable(true);
        }else {
            switchButton.setClickable(false);
        }
        int type = deviceInfo.getProductType();
        // Because && binds tighter than ||, axh is hidden for type 7 always, and for type 17 only
        // when isNotSpecialType returns false for the series category.
        baseViewHolder.setVisible(R.id.axh,!(type == 7 || type == 17 && !SmartPanelUtils.isNotSpecialType(deviceInfo.getSeriesCategory())));
        // These child views report clicks through the adapter's item-child click listener rather
        // than handling them here.
        baseViewHolder.addOnClickListener(R.id.ya);
        baseViewHolder.addOnClickListener(R.id.a76);
        baseViewHolder.addOnClickListener(R.id.x6);
        // This runs last, so an offline row is dimmed and its switch forced off even if the
        // single-device branch above had checked it because the gateway was online.
        if (deviceInfo.isOnline()) {
            root.setAlpha(1f);
        } else {
            root.setAlpha(0.3f);
            switchButton.setChecked(false);
        }
    }

    private void convertWifiItem(BaseViewHolder baseViewHolder, DevicelistInfo.DeviceInfo deviceInfo) {
        ImageView edit = baseViewHolder.getView(R.id.x6);
        // The WiFi card's root view uses a different id than the mesh row.
        LinearLayout root = (LinearLayout) baseViewHolder.getView(R.id.a4q);
        if (editMode) {
            edit.setVisibility(View.VISIBLE);
        } else {
            edit.setVisibility(View.GONE);
        }
        TextView deviceName = (TextView) baseViewHolder.getView(R.id.axc);
        deviceName.setText(deviceInfo.getDeviceName());
        TextView room = (TextView)baseViewHolder.getView(R.id.b25);
        baseViewHolder.setText(R.id.axc, deviceInfo.getDeviceName());
        // a1e is shown only when the user's buy-order value is exactly 1.
        baseViewHolder.setVisible(R.id.a1e, deviceInfo.getUserBuyOrder() == 1);
        if(showRoomName){
            room.setVisibility(View.VISIBLE);
            room.setText(deviceInfo.getRoomName());
        }else {
            room.setVisibility(View.GONE);
        }

        RelativeLayout relativeLayout = baseViewHolder.getView(R.id.aik);
        SimpleDraweeView imageView = baseViewHolder.getView(R.id.z7);
        // Path is IMAGE_DIR/<userCode>/<deviceUiid>.png, so saved images are kept per logged-in
        // user and per device.
        File bgImageFile = new File(AppConstants.IMAGE_DIR + File.separator + Http.getUserCode() + File.separator + deviceInfo.getDeviceUiid() + ".png");
        // A zero-length file is treated as if no image were saved.
        if (bgImageFile.exists() && bgImageFile.length() > 0) {
            // Compact rows draw the saved image as the card background and hide the image view.
            // Full rows show the image in the image view instead.
            if(viewMode==modeCompact){
                imageView.setVisibility(View.GONE);
                relativeLayout.setBackground(Drawable.createFromPath(bgImageFile.getAbsolutePath()));
            }else {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageURI(Uri.fromFile(bgImageFile));
            }
        } else {
            // The image view is made visible again and the background cleared because a recycled
            // compact row may have hidden it and painted a saved image behind the card.
            imageView.setVisibility(View.VISIBLE);
            relativeLayout.setBackground(null);
            if (!TextUtils.isEmpty(deviceInfo.getLogo())) {
                imageView.setImageURI(Uri.parse(deviceInfo.getLogo()));
            }
        }
        // ap1 is shown only when there is at least one unread video.
        baseViewHolder.setGone(R.id.ap1, deviceInfo.getDeviceVideoUnread() > 0);
        baseViewHolder.addOnClickListener(R.id.aid);
        if (deviceInfo.isOnline()) {
            root.setAlpha(1f);
        } else {
            root.setAlpha(0.3f);
        }
        baseViewHolder.addOnClickListener(R.id.x6);
    }

    private void convertSceneItem(BaseViewHolder baseViewHolder, DevicelistInfo.DeviceInfo deviceInfo) {
        LinearLayout root = (LinearLayout) baseViewHolder.getView(R.id.a4r);
        // The scene binder sets room visibility through the holder with INVISIBLE rather than
        // GONE, unlike the mesh and WiFi binders.
        baseViewHolder.setText(R.id.axc, deviceInfo.getDeviceName());
        if (showRoomName) {
            baseViewHolder.setVisible(R.id.b25, true);
            baseViewHolder.setText(R.id.b25, deviceInfo.getRoomName());
        } else {
            baseViewHolder.setVisible(R.id.b25, false);
        }
        ImageView roomSelect = (ImageView) baseViewHolder.getView(R.id.x6);

        if (editMode) {
            roomSelect.setVisibility(View.VISIBLE);
        } else {
            roomSelect.setVisibility(View.GONE);
        }
        TextView deviceName = (TextView) baseViewHolder.getView(R.id.axc);
        deviceName.setText(deviceInfo.getDeviceName());
        SimpleDraweeView  imageView = (SimpleDraweeView) baseViewHolder.getView(R.id.yv);
        if (!TextUtils.isEmpty(deviceInfo.getLogo())) {
            imageView.setImageURI(Uri.parse(deviceInfo.getLogo()));
        } else {
            // Rows with no logo get the bundled default image, so recycled rows don't keep another
            // device's logo.
            imageView.setImageResource(R.mipmap.hp);
        }
        SwitchButton switchButton =  baseViewHolder.getView(R.id.aqr);
        // The checked state comes from cached brightness alone; the offline check at the end
        // clears it again.
        switchButton.setChecked(deviceInfo.getLightBrightness() > 0);
        switchButton.setOnClickListener(v -> {
            com.orhanobut.logger.Logger.d("BaseDeviceListAdapter----SwitchButton-----");
            if (switchButton.isLoading()) {
                return;
            }
            toggleDeviceLight(deviceInfo,switchButton);
        });
        if(!editMode) {
            switchButton.setClickable(true);
        }else {
            switchButton.setClickable(false);
        }
        if (deviceInfo.isOnline()) {
            root.setAlpha(1f);
        } else {
            root.setAlpha(0.3f);
            switchButton.setChecked(false);
        }
        baseViewHolder.addOnClickListener(R.id.x6);
    }

    /**
     * Runs its checks in order: operation permission, device online (a gateway does not count
     * here), then firmware update status 1. Loading starts only after every check passes, so a
     * rejected tap leaves the switch idle.
     */
    private void toggleDeviceLight(DevicelistInfo.DeviceInfo deviceInfo, SwitchButton switchButton) {
        if (!DeviceUtils.canOperate(deviceInfo, activity)) return;
        if (!deviceInfo.isDeviceOnLine()) {
            activity.showToast(R.string.nq);
            return;
        }

        //---------------------------------------------固件升级时禁止操作
        if (deviceInfo.getUpdateStatus() == 1) {
            activity.showToast(R.string.aic);
            return;
        }
        switchButton.startLoading();
        // The command is the opposite of the cached state: brightness 40 sends "off", brightness 0
        // sends "on". The switch's checked state is not changed here.
        String wifiCommand = deviceInfo.getLightBrightness() > 0 ? "off" : "on";
        WifiDeviceController.getInstance().sendSwitchCommand(deviceInfo.getDeviceCode(), wifiCommand);
    }
    /**
     * mesh灯是否开关
     *
     * @param deviceInfo
     */
    private void toggleMeshLight(DevicelistInfo.DeviceInfo deviceInfo, SwitchButton switchButton) {
                // Unlike the WiFi toggle, this path accepts a device reachable through its gateway
                // alone, and it has no firmware-update check.
                if (!DeviceUtils.canOperate(deviceInfo, activity)) {
                    return;
                }
                if (!deviceInfo.isDeviceOnLine() && !deviceInfo.isGatewayOnLine()) {
                    activity.showToast(R.string.nq);
                    return;
                }
                // Non-WiFi devices are addressed by their mesh address, parsed as an int. A
                // non-numeric address makes parseInt throw NumberFormatException after loading has
                // started. Both online flags are passed along with the on or off call.
                if (!DeviceUtils.isWifiConnectModel(deviceInfo.getConnectModel())) {
                    switchButton.startLoading();
                    if (deviceInfo.getLightBrightness() > 0) {
                        LightCommands.getInstance().turnOff(Integer.parseInt(deviceInfo.getMeshAddress()), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                    } else {
                        LightCommands.getInstance().turnOn(Integer.parseInt(deviceInfo.getMeshAddress()), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                    }
                } else {
                    // WiFi-model lights send the same on or off choice wrapped in a
                    // WiFiLightCountdown whose type carries the command.
                    switchButton.startLoading();
                    String wifiCommand = deviceInfo.getLightBrightness() > 0 ? "off" : "on";
                    WiFiLightCountdown countdown = new WiFiLightCountdown();
                    countdown.setType(wifiCommand);
                    WiFiLightHelper.sendCommand(deviceInfo, countdown);
        }
    }
    /**
     * 简单设备卡片
     * @param baseViewHolder
     * @param deviceInfo
     */
    private void convertSimpleItem(BaseViewHolder baseViewHolder, DevicelistInfo.DeviceInfo deviceInfo) {
        // Used only for view type 6, which only the full adapter registers a layout for.
        baseViewHolder.setText(R.id.axc, deviceInfo.getDeviceName());
        if (showRoomName) {
            baseViewHolder.setVisible(R.id.b25, true);
            baseViewHolder.setText(R.id.b25, deviceInfo.getRoomName());
        } else {
            baseViewHolder.setVisible(R.id.b25, false);
        }
        SimpleDraweeView  imageView = (SimpleDraweeView) baseViewHolder.getView(R.id.yv);
        if (!TextUtils.isEmpty(deviceInfo.getLogo())) {
            imageView.setImageURI(Uri.parse(deviceInfo.getLogo()));
        } else {
            imageView.setImageResource(R.mipmap.hp);
        }
        // setGone with false hides the switch entirely, so simple cards offer no toggle.
        baseViewHolder.setGone(R.id.aqr, false);
        ImageView roomSelect = (ImageView) baseViewHolder.getView(R.id.x6);
        if (editMode) {
            roomSelect.setVisibility(View.VISIBLE);
        } else {
            roomSelect.setVisibility(View.GONE);
        }
        baseViewHolder.addOnClickListener(R.id.x6);
        LinearLayout root = (LinearLayout) baseViewHolder.getView(R.id.a4o);
        if (deviceInfo.isOnline()) {
            root.setAlpha(1f);
        } else {
            // Simple cards dim when offline but have no switch to reset.
            root.setAlpha(0.3f);
        }
    }
}
