/*
 * Lets the user pick one time filter from six checkboxes that act as a single choice, starting
 * with the caller's current choice checked. Choices 0 to 4 go straight to finishResult as a "time"
 * extra. The custom range opens CustomTimeActivity with the previous bounds, and its OK result is
 * passed on unchanged. The codes match the ones MyAlbumActivity.applyTimeFilter reads.
 */
package cn.welnovel.lhzm.ui.activity.user.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;

public class TimeFilterActivity extends BaseActivity {
    /**
     * Filter code and custom bounds received from the caller. The bounds are only forwarded to
     * CustomTimeActivity.
     */
    private int filterType;
    private long startTime;
    private long endTime;

    @BindView(R.id.hs)
    CheckBox mCbAll;
    @BindView(R.id.hu)
    CheckBox mCbCustomTime;
    @BindView(R.id.hw)
    CheckBox mCbHalfDay;
    @BindView(R.id.hx)
    CheckBox mCbHalfWeek;
    @BindView(R.id.i8)
    CheckBox mCbOneDay;
    @BindView(R.id.i9)
    CheckBox mCbOneHour;

    @OnClick({R.id.hs, R.id.i9, R.id.hw, R.id.i8, R.id.hx, R.id.hu})
    public void onCheckBoxClicked(View view) {
        // Runs first so that the clicked box ends up as the only checked one.
        checkOnly((CheckBox) view);
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.hs:
                intent.putExtra("time", 0);
                break;
            case R.id.i9:
                intent.putExtra("time", 1);
                break;
            case R.id.hw:
                intent.putExtra("time", 2);
                break;
            case R.id.i8:
                intent.putExtra("time", 3);
                break;
            case R.id.hx:
                intent.putExtra("time", 4);
                break;
            // A custom range doesn't finish here; its result arrives in onActivityResult.
            case R.id.hu:
                Bundle bundle = new Bundle();
                bundle.putLong("start_time", startTime);
                bundle.putLong("end_time", endTime);
                startForResult(bundle, 101, CustomTimeActivity.class);
                break;
        }
        if (view.getId() != R.id.hu)
        finishResult(intent);
    }

    /**
     * The click has already toggled the box, so re-checking it stops a box that was checked before
     * from ending up unchecked.
     */
    private void checkOnly(CheckBox checkBox) {
        mCbAll.setChecked(false);
        mCbOneHour.setChecked(false);
        mCbHalfDay.setChecked(false);
        mCbOneDay.setChecked(false);
        mCbHalfWeek.setChecked(false);
        mCbCustomTime.setChecked(false);
        checkBox.setChecked(true);
    }

    private void restoreCheckedState() {
        // Codes outside 0 to 5 leave every box unchecked.
        switch (filterType) {
            case 0:
                mCbAll.setChecked(true);
                break;
            case 1:
                mCbOneHour.setChecked(true);
                break;
            case 2:
                mCbHalfDay.setChecked(true);
                break;
            case 3:
                mCbOneDay.setChecked(true);
                break;
            case 4:
                mCbHalfWeek.setChecked(true);
                break;
            case 5:
                mCbCustomTime.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Absent keys read as 0, so with no extras the "all" box is checked.
        filterType = bundle.getInt("time");
        startTime = bundle.getLong("start_time");
        endTime = bundle.getLong("end_time");
    }

    @Override
    protected int getViewId() {
        return R.layout.f1;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(getString(R.string.la));
        restoreCheckedState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If CustomTimeActivity is canceled, this screen stays open with the custom box checked.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 101:
                finishResult(data);
                break;
            default:
                break;
        }
    }
}
