/*
 * Picks one push provider for the running device and forwards every PushProvider call to it, and
 * to secondary providers when there are any. getInstance creates the singleton and, under the same
 * lock, runs initPushImpl, which fills the static provider fields. Every other method dereferences
 * pushImpl, so getInstance must have been called first. Only the fallback branch creates the
 * secondary providers, and each forwarding method calls them after the primary. uploadRegId and
 * uploadPushInfo send the registration IDs to the server through DeviceApi, putting each ID in the
 * field that matches the primary provider's type.
 */
package cn.welnovel.lhzm.push;

import android.os.Build;
import android.text.TextUtils;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.EmptyInfo;

import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

public class PushManager implements PushProvider {

    private static volatile PushManager instance;

    /**
     * These are static so that the static initPushImpl can fill them. jPushImpl, miPushImpl and
     * hwPushImpl stay null unless the fallback branch runs, which is why every forwarding method
     * null-checks them.
     */
    private static PushProvider pushImpl;
    private static JPushImpl jPushImpl;
    private static MiPushImpl miPushImpl;
    private static HmsPushImpl hwPushImpl;

    private DeviceApi deviceApi;
    public PushManager() {
        deviceApi = Http.http.createApi(DeviceApi.class);
    }

    private static void initPushImpl() {
        String manufacturer = Build.MANUFACTURER;
        String packageName = MyApplication.getInstance().getPackageName();

        Logger.d("--manufacturer = " + manufacturer + ", packageName = " + packageName);

        // The two listed package names get JPushImpl whatever the manufacturer. The isEmpty check
        // guards the equals calls against a null package name.
        if (!TextUtils.isEmpty(packageName) && (packageName.equals("com.hle.lhzm")||packageName.equals("com.hle.china.smarthome"))) {
            pushImpl = new JPushImpl();
        } else {
            // Manufacturer names are matched case-insensitively, so "Xiaomi" and "xiaomi" pick the
            // same provider.
            if (manufacturer.equalsIgnoreCase("HUAWEI")) {
                pushImpl = new HmsPushImpl();
            } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
                pushImpl = new MiPushImpl();
            } else if (manufacturer.equalsIgnoreCase("OPPO") || manufacturer.equalsIgnoreCase("OnePlus") || manufacturer.equalsIgnoreCase("realme")) {
                pushImpl = new OppoPushImpl();
            } else if (manufacturer.equalsIgnoreCase("vivo")) {
                pushImpl = new VivoPushImpl();
            } else {
                // Any other manufacturer gets FcmPushImpl as the primary plus three secondary
                // providers, and each of them then receives every forwarded call.
                pushImpl = new FcmPushImpl();
                jPushImpl = new JPushImpl();
                miPushImpl = new MiPushImpl();
                hwPushImpl = new HmsPushImpl();
            }
        }

    }

    public static PushManager getInstance(){
        if(instance == null){
            synchronized (PushManager.class){
                if(instance == null){
                    instance = new PushManager();
                    // This runs only when an instance is created, either the first time or after
                    // reset, so the provider choice is made once per instance.
                    initPushImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the singleton and all provider fields, so the next getInstance call builds a new
     * instance and makes the provider choice again.
     */
    public void reset() {
        instance = null;
        pushImpl = null;
        jPushImpl = null;
        miPushImpl = null;
        hwPushImpl = null;
    }

    public void uploadRegId(){
        // Sends the primary provider's current ID; uploadPushInfo decides which server field it
        // fills.
        uploadPushInfo(pushImpl.getRegisterId());
    }

    @Override
    public void init() {
        pushImpl.init();
        if (jPushImpl != null) jPushImpl.init();
        if (miPushImpl != null) miPushImpl.init();
        if (hwPushImpl != null) hwPushImpl.init();
    }

    @Override
    public int getType() {
        return pushImpl.getType();
    }

    @Override
    public void refreshToken() {
        pushImpl.refreshToken();
        if (jPushImpl != null) jPushImpl.refreshToken();
        if (miPushImpl != null) miPushImpl.refreshToken();
        if (hwPushImpl != null) hwPushImpl.refreshToken();
    }

    @Override
    public void subscribe2(String subject) {
        // A null or empty subject returns before any provider is called; unsubscribe2 does the
        // same.
        if (TextUtils.isEmpty(subject)) return;
        pushImpl.subscribe2(subject);
        if (jPushImpl != null) jPushImpl.subscribe2(subject);
        if (miPushImpl != null) miPushImpl.subscribe2(subject);
        if (hwPushImpl != null) hwPushImpl.subscribe2(subject);
    }

    @Override
    public void unsubscribe2(String subject) {
        if (TextUtils.isEmpty(subject)) return;
        pushImpl.unsubscribe2(subject);
        if (jPushImpl != null) jPushImpl.unsubscribe2(subject);
        if (miPushImpl != null) miPushImpl.unsubscribe2(subject);
        if (hwPushImpl != null) hwPushImpl.unsubscribe2(subject);
    }

    @Override
    public void resumePush() {
        pushImpl.resumePush();
        if (jPushImpl != null) jPushImpl.resumePush();
        if (miPushImpl != null) miPushImpl.resumePush();
        if (hwPushImpl != null) hwPushImpl.resumePush();
    }

    @Override
    public void pausePush() {
        pushImpl.pausePush();
        if (jPushImpl != null) jPushImpl.pausePush();
        if (miPushImpl != null) miPushImpl.pausePush();
        if (hwPushImpl != null) hwPushImpl.pausePush();
    }

    @Override
    public String getRegisterId() {
        // The secondary IDs are only logged here, and the returned ID is always the primary's.
        if (jPushImpl != null) Logger.d("--mJPushImpl.getRegId() = " + jPushImpl.getRegisterId());
        if (miPushImpl != null) Logger.d("--mMiPushImpl.getRegId() = " + miPushImpl.getRegisterId());
        if (hwPushImpl != null) Logger.d("--mHWPushImpl.getRegId() = " + hwPushImpl.getRegisterId());

        return pushImpl.getRegisterId();
    }

    public void uploadPushInfo(String regId) {
        String jPushId = null, miPushId = null, hwPushId = null, oppoPushId = null, vivoPushId = null;

        // Puts regId in the field for the primary's type and leaves the others null; for example,
        // type 3 sends miPushId = regId and null for the rest. Type 6 also reads the secondary
        // IDs, with regId in the jPush field. Any other type sends every ID field as null.
        switch (pushImpl.getType()){
            case 2:
                hwPushId = regId;
                break;

            case 3:
                miPushId = regId;
                break;

            case 4:
                oppoPushId = regId;
                break;

            case 5:
                vivoPushId = regId;
                break;

            case 6:
                miPushId = miPushImpl != null ? miPushImpl.getRegisterId() : null;
                hwPushId = hwPushImpl != null ? hwPushImpl.getRegisterId() : null;
                jPushId  = regId;
                break;
        }

        // The outcome is only logged, and a failed upload is not retried here.
        deviceApi.setPushInfo(Http.getUserCode(), String.valueOf(pushImpl.getType()), null, jPushId, hwPushId, miPushId, oppoPushId, vivoPushId)
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo baseInfo) {
                        Logger.d("--success--");
                    }

                    @Override
                    public void fail(int error_code) {
                        Logger.d("--fail--");
                    }
                });
    }

}
