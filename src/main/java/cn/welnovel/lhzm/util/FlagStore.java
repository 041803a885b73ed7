/*
 * Singleton that drives the home device list held in HomeFragment.deviceItems. While enabled,
 * cached devices are shown online; a 10-second RxJava timer then writes the real device and
 * gateway states and posts RefreshDeviceListEvent. It also turns that list into JSON on the io
 * scheduler and writes it to StoragePaths.getDevicesFilePath, or deletes that file when the list
 * is empty. startPolling, stopPolling and release run these steps. Because setEnabled cancels any
 * pending status timer, enabling has to come before starting the timer.
 */
package cn.welnovel.lhzm.util;

import android.text.TextUtils;

import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.event.RefreshDeviceListEvent;
import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;


import com.orhanobut.logger.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class FlagStore {

    /**
     * volatile, so the double-checked locking in getInstance hands out a fully built object.
     */
    private static volatile FlagStore Instance;
/**
 * Pending save job, cancelled through unsubscribeQuietly before it is replaced or stopped.
 */
private rx.Subscription saveSubscription;

    private rx.Subscription timerSubscription;
/**
 * True from startPolling until stopPolling. isVirtualOnline reports it, and it stays true after
 * the 10-second timer has fired.
 */
private volatile boolean enabled = false;

    public static FlagStore getInstance() {
        if (Instance == null) {
            synchronized (FlagStore.class) {
                if (Instance == null) {
                    Instance = new FlagStore();
                }
            }
        }
        return Instance;
    }

    private FlagStore() {}
    public boolean isEnabled() {
        return enabled; // 返回enabled的值
    }
/**
 * Each call cancels the status timer first. Only a change from false to true marks devices online,
 * so enabling twice does that once.
 */
public void setEnabled(boolean enabled) {
        cancelOnlineTimer();
if (enabled) {
            if (false == this.enabled) {
                this.enabled = true;
markDevicesOnline();
            }
        } else {
            this.enabled = false;
        }
}
private void markDevicesOnline() {
        if (ListUtils.isEmpty(HomeFragment.deviceItems))
            return;

for (DeviceListItem deviceListItem : HomeFragment.deviceItems) {
            DevicelistInfo.DeviceInfo device = deviceListItem.getDeviceInfo();
if (device == null)
                continue;

// This ORs the three flags, so it can raise the virtual flag but never clears it. Example: device
// offline, gateway online, virtual false becomes virtual true.
device.setVirtualOnLine(device.isVirtualOnLine() || device.isDeviceOnLine() || device.isGatewayOnLine());
        }
    }

    /**
     * Overwrites the file (append is false) with the JSON and one line break, creating parent
     * folders and the file when needed. IOExceptions are printed and dropped.
     */
    private void saveHomeDataToFile(CharSequence json) {
        String filePath = StoragePaths.getDevicesFilePath();
        try {
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter fileWriter = new FileWriter(file, false);
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write((String) json);
            writer.newLine();
            writer.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Observable.just emits once, so each call does a single save and does not repeat. Serializing
     * runs on the io scheduler. An empty list maps to an empty string, which deletes the saved
     * file instead.
     */
    public void startSaveHomeDataTimer() {
        Logger.d("--startTimerSaveHomeData--");

        unsubscribeQuietly(saveSubscription);
        saveSubscription = rx.Observable.just("saveHomeData")
                .observeOn(Schedulers.io())
                .map(s -> {
                    com.google.gson.Gson gsonParser = new com.google.gson.Gson();
                    if (ListUtils.isEmpty(HomeFragment.deviceItems))
                        return "";
                    return gsonParser.toJson(HomeFragment.deviceItems);
                })
                .subscribe(s -> {
                    if (!TextUtils.isEmpty(s)) {
                        saveHomeDataToFile(s);
                    } else {
                        deleteSavedHomeData();
                    }
                }, throwable -> {
                    Logger.e("--throwable = " + throwable.getMessage(), new Object[0]);
                });
    }

    private void deleteSavedHomeData() {
        String filePath = StoragePaths.getDevicesFilePath();
        File file = new File(filePath);
        if (file.exists()) {
            Logger.d("--deleteFile--");
            file.delete();
        }
    }

    /**
     * Also cancels the status timer, so a pending online update does not run.
     */
    public void stopSaveHomeDataTimer() {
        cancelOnlineTimer();

        unsubscribeQuietly(saveSubscription);
    }

    private void cancelOnlineTimer() {
        unsubscribeQuietly(timerSubscription);
        timerSubscription = null;
    }

    public void startOnlineStatusTimer() {
        cancelOnlineTimer();

        // Fires once after 10 seconds, on RxJava's default computation scheduler for timer.
        timerSubscription = rx.Observable.timer(10L, TimeUnit.SECONDS)
                .subscribe(aLong -> {
                    Logger.d("--setTimerToShowReallyOnlineStatus--");

                    if (ListUtils.isEmpty(HomeFragment.deviceItems)) return;

                    // Gateway state comes from network connectivity, and device state needs both
                    // settings switched on. Example: connected, device setting on, gateway setting
                    // off gives gateway true and device false.
                    boolean gatewayOnLine = com.blankj.utilcode.util.NetworkUtils.isConnected();
                    boolean deviceOnLine = AppSettings.isDeviceOnlineEnabled() && AppSettings.isGatewayOnlineEnabled();

                    for (int index = 0; index < HomeFragment.deviceItems.size(); index++) {
                        DeviceListItem bodyItem = HomeFragment.deviceItems.get(index);
                        if (bodyItem == null)
                            continue;
                        DevicelistInfo.DeviceInfo deviceInfo = bodyItem.getDeviceInfo();
                        if (deviceInfo == null)
                            continue;

                        // Every device loses the virtual flag, but only supported products get
                        // real states; the others keep their earlier device and gateway flags.
                        deviceInfo.setVirtualOnLine(false);
                        if (DeviceHelper.isSupportedProduct(deviceInfo)) {
                            deviceInfo.setDeviceOnLine(deviceOnLine);
                            deviceInfo.setGatewayOnLine(gatewayOnLine);
                        }
                    }
                    EventBus.getDefault().post(new RefreshDeviceListEvent());
                });
    }
    public void unsubscribeQuietly(rx.Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    private volatile boolean addingDevice;

    /** A device is being added from the home screen; on return the list is polled again. */
    public boolean isAddingDevice() {
        return addingDevice;
    }

    public void setAddingDevice(boolean addingDevice) {
        this.addingDevice = addingDevice;
    }

    /** A firmware update screen was opened. */
    public void setFirmwareFlag(boolean firmwareFlag) {
    }

    /** Cached devices show as online until the real states have had time to arrive. */
    public boolean isVirtualOnline() {
        return isEnabled();
    }

    /**
     * Shows the cached devices as online, saves the list from time to time, and after 10 seconds
     * puts the real online states back.
     */
    public void startPolling() {
        // Order matters: setEnabled cancels the status timer, so calling it after
        // startOnlineStatusTimer would drop the new timer.
        setEnabled(true);
        startSaveHomeDataTimer();
        startOnlineStatusTimer();
    }

    public void stopPolling() {
        setEnabled(false);
        stopSaveHomeDataTimer();
    }

    /** The home screen is gone. */
    public void release() {
        // Also clears the adding flag, so a later home screen starts without it.
        stopPolling();
        addingDevice = false;
    }
}
