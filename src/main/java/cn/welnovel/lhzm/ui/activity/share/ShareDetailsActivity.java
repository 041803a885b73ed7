/*
 * Shows the devices of one family share in a list. The three codes from the launching bundle
 * select the share, and init binds an adapter to deviceList and starts a single request. The reply
 * replaces the list contents in place. The request's Subscription is kept so that onDestroy can
 * cancel it, and both reply callbacks return early once the activity is finishing.
 */
package cn.welnovel.lhzm.ui.activity.share;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.adapter.share.FamilyShareDeviceAdapter;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.family.FamilyApi;
import cn.welnovel.lhzm.bean.FamilyShareDeviceInfo;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The devices of one family share, with the period and the permission they are shared with. Opened
 * by the sharing user (MyShareActivity) and by the user shared with (ReceivedShareActivity).
 */
public class ShareDetailsActivity extends BaseActivity {

    private FamilyShareDeviceAdapter adapter;
    /**
     * Handed to the adapter once in init. Later replies clear and refill this same list instead of
     * replacing it, so the adapter keeps seeing the current data.
     */
    private List<FamilyShareDeviceInfo> deviceList = new ArrayList<>();
    private String familyCode;
    private String mainUserCode;
    private String beShareUserCode;
    private Subscription subscription;

    @Override
    protected int getViewId() {
        return R.layout.activity_share_details;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Any of the three codes may be absent from the bundle and so be null; loadDevices checks
        // all three before use.
        familyCode = bundle.getString("familyCode");
        mainUserCode = bundle.getString("mainUserCode");
        beShareUserCode = bundle.getString("beShareUserCode");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.share_details);
        RecyclerView recyclerView = findViewById(R.id.rv_share_device);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FamilyShareDeviceAdapter(deviceList);
        recyclerView.setAdapter(adapter);
        loadDevices();
    }

    private void loadDevices() {
        // If any code is null or empty, no request is sent and no loading indicator is shown, so
        // the list stays empty.
        if (TextUtils.isEmpty(familyCode) || TextUtils.isEmpty(mainUserCode) || TextUtils.isEmpty(beShareUserCode)) {
            return;
        }
        showLoading();
        subscription = FamilyApi.getInstance().getFamilyShareDeviceInfo(familyCode, mainUserCode, beShareUserCode)
                .subscribe(response -> {
                    if (isFinishing()) return;
                    dismissLoading();
                    // A null parse result counts as no devices, so the list ends up empty instead
                    // of keeping old rows.
                    List<FamilyShareDeviceInfo> devices = JsonParser.parseFamilyShareDeviceInfo(response);
                    deviceList.clear();
                    if (devices != null) {
                        deviceList.addAll(devices);
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    // On failure the list keeps whatever it held; only the loading indicator is
                    // dismissed.
                    Logger.e("--getFamilyShareDeviceInfo--throwable = " + throwable);
                    if (isFinishing()) return;
                    dismissLoading();
                });
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Cancels a pending request so that its callbacks do not run after the page is gone.
        unSubscribe(subscription);
        super.onDestroy();
    }
}
