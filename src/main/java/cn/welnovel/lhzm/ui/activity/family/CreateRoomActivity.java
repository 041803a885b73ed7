/*
 * Adds a room to the family held by MyApplication. The save button trims the typed name and checks
 * network, emptiness, length and uniqueness against the family's locally stored rooms, then calls
 * addRoomGroup. On status 200 the response is parsed into the local store and the screen closes;
 * any other status or error only shows a failure toast. The request in flight is kept so onDestroy
 * can unsubscribe it.
 */
package cn.welnovel.lhzm.ui.activity.family;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.TextView;

import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.family.FamilyApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.EditTextUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.widget.LoginAutoCompleteEdit;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.orhanobut.logger.Logger;

import rx.Subscription;

/**
 * Adds a room to the current family (MyApplication's family room) under the typed name; opened
 * from the room list and from the room picker of new devices, which both reload on return. It
 * shares the name screen of CreateFamilyActivity.
 */
public class CreateRoomActivity extends BaseActivity {

    private LoginAutoCompleteEdit editRoomName;
    private FamilyRoomInfo familyRoom;
    private Subscription subscription;

    @Override
    protected int getViewId() {
        return R.layout.bj;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        // Read once here. It may be null, and submitName then reports failure instead of sending.
        familyRoom = MyApplication.getInstance().getFamilyRoom();
        ((TextView) findViewById(R.id.au7)).setText(getText(R.string.ic));
        TextView saveView = findViewById(R.id.au6);
        saveView.setText(getText(R.string.ik));
        saveView.setOnClickListener(v -> submitName());
        findViewById(R.id.au5).setOnClickListener(v -> onBackPressed());
        editRoomName = findViewById(R.id.oc);
        editRoomName.setHint(getText(R.string.r4));
        // 40 is also validateName's upper bound, though that check measures the name with
        // StringUtils.getLength.
        editRoomName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
    }

    private boolean validateName(String roomName) {
        // Each failed check shows one toast and stops, so only the first problem is reported; the
        // network is tested first.
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.sk);
            return false;
        }
        // Tests the field itself, not the trimmed name that was passed in.
        if (EditTextUtils.isEmpty(editRoomName)) {
            showToast(R.string.r4);
            return false;
        }
        int nameLength = StringUtils.getLength(roomName);
        if (nameLength < 1 || nameLength > 40) {
            showToast(R.string.r7);
            return false;
        }
        // A family's room names are unique.
        for (FamilyRoomInfo room : DeviceHelper.loadRoomList(familyRoom.getCode())) {
            if (roomName.equals(room.getName())) {
                showToast(R.string.j7);
                return false;
            }
        }
        return true;
    }

    private void submitName() {
        // This guard protects the familyRoom.getCode() calls in validateName and in the request.
        if (familyRoom == null) {
            showToast(R.string.r3);
            return;
        }
        String roomName = editRoomName.getText().toString().trim();
        if (!validateName(roomName)) {
            return;
        }
        showLoading();
        // The Subscription is kept so onDestroy can unsubscribe it.
        subscription = FamilyApi.getInstance().addRoomGroup(Http.getUserCode(), familyRoom.getCode(), roomName)
                .subscribe(response -> {
                    // Once the screen has begun closing no view work is done, and that includes
                    // dismissing the loading view.
                    if (isFinishing()) return;
                    dismissLoading();
                    if (JsonParser.parseStatus(response) == 200) {
                        // The new room goes into the local database, from which the room lists load.
                        JsonParser.parseRoomInfo(response);
                        showToast(R.string.r2);
                        // Closes through the same path as the back key, so the ActivityStack entry
                        // is removed too.
                        onBackPressed();
                    } else {
                        showToast(R.string.r3);
                    }
                }, throwable -> {
                    // Logged even when the screen is closing; only the UI steps after it are
                    // skipped then.
                    Logger.e("--addRoomGroup--throwable = " + throwable);
                    if (isFinishing()) return;
                    dismissLoading();
                    showToast(R.string.r3);
                });
    }

    @Override
    public void onBackPressed() {
        // Removes the activity from the shared ActivityStack before the normal back handling runs.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        unSubscribe(subscription);
        super.onDestroy();
    }
}
