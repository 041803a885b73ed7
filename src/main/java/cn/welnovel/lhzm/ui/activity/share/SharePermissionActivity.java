/*
 * Collects the time limit and control level for a family share and submits them through
 * FamilyShareApi.addFamilyShare, together with the family code, friend code, room list and device
 * count from the bundle. UIClick keeps pairs of check boxes as exclusive choices: permanent
 * against a custom start and end date, and view-only against controllable. The cloud video option
 * is shown only when containSafetyLight is set. The two date pickers check against today and
 * against each other through checkDateRange, which clears the end date when the pair is out of
 * order. A successful submit closes this screen and the earlier share screens still on
 * ActivityStack.
 */
package cn.welnovel.lhzm.ui.activity.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.FamilyShareApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.base.IconResources;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.DialogUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

/**
 * 分享给好友 -- 选择权限
 */

public class SharePermissionActivity extends BaseActivity {
    @BindView(R.id.au7)
    TextView toolbarTitle;

    @BindView(R.id.ad1)
    CheckBox permanentCheckBox;
    @BindView(R.id.ll)
    CheckBox customizeCheckBox;

    @BindView(R.id.a73)
    LinearLayout llyCustomizeEffectiveTime;
    @BindView(R.id.b35)
    TextView tvStartTime;
    @BindView(R.id.ay0)
    TextView tvEndTime;

    @BindView(R.id.l7)
    CheckBox controllableCheckBox;
    @BindView(R.id.b6q)
    CheckBox viewOnlyCheckBox;

    @BindView(R.id.k6)
    CheckBox cloudVideoCheckBox;
    @BindView(R.id.a80)
    LinearLayout llyVideoPermission;

    private FamilyShareApi familyShareApi;

    /**
     * Today's date as yyyy-MM-dd, used as the default start date and as the earliest start date
     * the picker accepts.
     */
    private String todayDate;
    private String familyCode;
    private String beShareUserCode;
    /**
     * A room list that is already serialized and goes straight into the share JSON; this class
     * only checks that it is non-empty.
     */
    private String addFamilyShareRoomInfoList;
    /**
     * getInt gives 0 when the key is missing, and checkInput treats 0 as invalid.
     */
    private int deviceShareNum;
    private boolean containSafetyLight = false;

    public SharePermissionActivity() {
        familyShareApi = Http.http.createApi(FamilyShareApi.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        familyCode = bundle.getString("familyCode");
        beShareUserCode = bundle.getString("beShareUserCode");
        addFamilyShareRoomInfoList = bundle.getString("addFamilyShareRoomInfoList");
        deviceShareNum = bundle.getInt("deviceShareNum");
        containSafetyLight = bundle.getBoolean("isContainSafetyLight");
        Logger.d("---isContainSafetyLight = " + containSafetyLight);
        Logger.d("---deviceShareNum = " + deviceShareNum);
        Logger.d("---mFamilyCode = " + familyCode);
        Logger.d("---beShareUserCode = " + beShareUserCode);
        Logger.d("---mAddFamilyShareRoomInfoList = " + addFamilyShareRoomInfoList);
    }

    @Override
    protected int getViewId() {
        return R.layout.e_;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.a7l));
        todayDate = DateUtils.getCurrentDate("yyyy-MM-dd");
        tvStartTime.setText(todayDate);
        // The end date starts empty with only a hint, so a custom share cannot be submitted until
        // an end date is picked.
        tvEndTime.setHint(getText(R.string.ln));
        // The video section starts visible when containSafetyLight is set; UIClick later hides or
        // shows it along with the control choice.
        if (containSafetyLight) {
            llyVideoPermission.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false with a toast at the first problem: missing bundle data first, then, only for a
     * custom time, an empty start or end date. When custom is unticked the date checks are
     * skipped.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(familyCode) || TextUtils.isEmpty(beShareUserCode) ||
                TextUtils.isEmpty(addFamilyShareRoomInfoList) || deviceShareNum == 0) {
            showToast(getString(R.string.gx));
            return false;
        }
        if (customizeCheckBox.isChecked()) {
            if (TextUtils.isEmpty(tvStartTime.getText().toString().trim())) {
                showToast(getString(R.string.vp));
                return false;
            }
            if (TextUtils.isEmpty(tvEndTime.getText().toString().trim())) {
                showToast(getString(R.string.vq));
                return false;
            }
        }
        return true;
    }

    /**
     * onBackPressed finishes this screen, then the device and friend screens are removed from
     * ActivityStack; SelectFamilyActivity is removed only when getSelectedIcon() is 0.
     */
    private void finishShareFlow() {
        onBackPressed();
        ActivityStack.getInstance().finishActivitiesOfClass(SelectShareDeviceActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ShareFriendActivity.class);
        if (IconResources.getSelectedIcon() == 0) {
            ActivityStack.getInstance().finishActivitiesOfClass(SelectFamilyActivity.class);
        }
    }

    private void submitShare() {
        if (!checkInput()) {
            return;
        }
        showLoading();
        String startTime = tvStartTime.getText().toString().trim();
        String endTime = tvEndTime.getText().toString().trim();
        // Flags are sent as strings: permanent is 1 or 0, while control is 1 for controllable and
        // 2 otherwise.
        int permanent = permanentCheckBox.isChecked() ? 1 : 0;
        int isControllable = controllableCheckBox.isChecked() ? 1 : 2;
        // Cloud video is granted only together with control: controllable plus cloud ticked gives
        // 1, while an unticked controllable box gives 0 even if the cloud box is still ticked from
        // earlier.
        int cloudVideoAuth = cloudVideoCheckBox.isChecked() && controllableCheckBox.isChecked() ? 1 : 0;
        // Start and end dates are sent even for a permanent share; start then holds today's
        // default and end holds whatever the field contains.
        String familyShareInfo = JsonParser.packageAddFamilyShare(familyCode, beShareUserCode, String.valueOf(permanent), startTime, endTime, String.valueOf(isControllable), cloudVideoAuth, String.valueOf(deviceShareNum), addFamilyShareRoomInfoList);
        Logger.d("SharePermissionActivity----startTime = " + startTime);
        Logger.d("SharePermissionActivity----familyShareInfo = " + familyShareInfo);
        Logger.d("SharePermissionActivity----videoAuthType = " + cloudVideoAuth);
        familyShareApi.addFamilyShare(familyShareInfo).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                dismissLoading();
                showToast(getString(R.string.gf));
                finishShareFlow();
            }

            @Override
            public void fail(int code) {
                Logger.d("SharePermissionActivity--code = " + code);
                dismissLoading();
                // Every failure shows the same generic toast. The code is only logged, and the
                // screen stays open for another try.
                showToast(getString(R.string.gx));
            }
        });
    }


    /**
     * 选择结束时间
     */
    private void pickEndTime() {
        DialogUtils.showDateSelector(this, new cn.qqtheme.framework.picker.DateTimePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // An end date is accepted only if it falls strictly after the current start;
                // otherwise checkDateRange has already shown a toast and cleared the end field, so
                // nothing is set.
                String trim = tvStartTime.getText().toString().trim();
                // The date is joined as year-month-day from the picker's strings, and
                // checkDateRange compares this same text.
                String endTime = year + "-" + month + "-" + day;
                if (!TextUtil.isEmpty(trim) && !checkDateRange(trim, endTime)) {
                    return;
                }
                tvEndTime.setText(endTime);
            }
        });
    }

    /**
     * 选择开始时间
     */
    private void pickStartTime() {
        DialogUtils.showDateSelector(this, new cn.qqtheme.framework.picker.DateTimePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                String startTime = year + "-" + month + "-" + day;
                String endTime = tvEndTime.getText().toString().trim();
                // A start date before today is replaced by today, with a toast; both strings are
                // parsed as yyyy-MM-dd and their millisecond times are compared.
                if (!TextUtil.isEmpty(startTime) && DateUtils.parseDate(startTime, "yyyy-MM-dd").getTime()
                        < DateUtils.parseDate(todayDate, "yyyy-MM-dd").getTime()) {
                    tvStartTime.setText(todayDate);
                    showToast(R.string.qb);
                    return;
                }
                tvStartTime.setText(startTime);

                // A new start date can make an existing end date invalid, so the pair is checked
                // again, and a failed check clears the end field.
                if (!TextUtil.isEmpty(endTime)) {
                    checkDateRange(startTime, endTime);
                }
            }
        });
    }


    /**
     * Compares the two date strings with String.compareTo, so they are ordered as text. An end
     * before the start shows h8, and an end equal to the start shows s6; both cases clear the end
     * field and return false.
     */
    private boolean checkDateRange(String startTime, String endTime) {
        if (endTime.compareTo(startTime) < 0) {
            showToast(R.string.h8);
            tvEndTime.setText("");
            return false;
        }
        if (endTime.equals(startTime)) {
            showToast(R.string.s6);
            tvEndTime.setText("");
            return false;
        }
        return true;
    }


    /**
     * A check box has already toggled when its click reaches here, so each case reads the new
     * state. Ticking one box unticks its partner, and tapping a box that was already ticked ticks
     * it again, so a tap always leaves the tapped box ticked.
     */
    @OnClick({R.id.au5, R.id.anx, R.id.ajp, R.id.ahf, R.id.ad1, R.id.ll, R.id.b6q, R.id.l7})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.anx:
                submitShare();
                break;
            case R.id.ajp:
                pickStartTime();
                break;
            case R.id.ahf:
                pickEndTime();
                break;
            case R.id.ad1: // 永久分享
                // Choosing permanent hides the date row, but dates already picked stay in their
                // fields.
                if (permanentCheckBox.isChecked()) {
                    customizeCheckBox.setChecked(false);
                    llyCustomizeEffectiveTime.setVisibility(View.GONE);
                } else {
                    permanentCheckBox.setChecked(true);
                }
                break;
            case R.id.ll: // 自定义有效时间
                // For example, tapping custom while permanent is ticked leaves custom ticked,
                // unticks permanent and shows the date row.
                if (customizeCheckBox.isChecked()) {
                    permanentCheckBox.setChecked(false);
                    llyCustomizeEffectiveTime.setVisibility(View.VISIBLE);
                } else {
                    customizeCheckBox.setChecked(true);
                }
                break;
            case R.id.b6q: // 只可查看设备数据，但不可控制设备
                if (viewOnlyCheckBox.isChecked()) {
                    controllableCheckBox.setChecked(false);

                } else {
                    viewOnlyCheckBox.setChecked(true);
                }
                // A tap on view-only hides the cloud video section, whether it just ticked the box
                // or ticked it again.
                llyVideoPermission.setVisibility(View.GONE);
                break;
            case R.id.l7: // 只可查看设备数据，也可控制设备
                if (controllableCheckBox.isChecked()) {
                    viewOnlyCheckBox.setChecked(false);
                } else {
                    controllableCheckBox.setChecked(true);
                }
                // Choosing control shows the cloud video section again, but only when
                // containSafetyLight is set.
                if (containSafetyLight) {
                    llyVideoPermission.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Removes this activity from ActivityStack before the default back handling;
        // finishShareFlow uses this to close the current screen.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        familyShareApi = null;
    }
}
