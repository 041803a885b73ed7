/*
 * Lets the user pick the days a schedule repeats and returns them to the caller as a 7-bit mask.
 * The list rows come from a string array, and their check states live in a SparseBooleanArray
 * shared with CheckableAdapter, so changing the array and refreshing the adapter updates the
 * checkmarks. Each row click flips one bit of repeatFlags and the row's state together. An
 * incoming bundle's "repeat_json_content" value seeds the mask and the checks. The toolbar's right
 * button returns the mask and a text description with RESULT_OK, while the back icon closes the
 * screen with no result set.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.timer.CheckableAdapter;
import cn.welnovel.lhzm.util.BitUtils;
import cn.welnovel.lhzm.util.SmartSocketUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RepeatCycleActivity extends BaseActivity {

    @BindView(R.id.au5)
    ImageView toolbarBack;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.au6)
    TextView toolbarRight;
    @BindView(R.id.afu)
    RecyclerView repeatRecyclerView;

    private CheckableAdapter adapter;
    /**
     * Position-to-checked map given to the adapter by reference; an unset position reads as false.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    private List<String> repeatItems = new ArrayList<>();

    /**
     * Bit i is set when row i is chosen: all seven days gives 0b01111111 (127) and none gives 0.
     */
    private int repeatFlags = 0;
    /**
     * Entry i is 1 << i for i from 0 to 6, so row position i maps directly to bit i.
     */
    private byte[] dayValues = new byte[]{0b00001, 0b00010, 0b00100, 0b00001000, 0b00010000, 0b00100000, 0b01000000};

    @OnClick({R.id.au5, R.id.au6})
    public void UIClick(View view) {
        switch (view.getId()) {

            case R.id.au5:
                onBackPressed();
                break;

            case R.id.au6:
                finishWithResult();
                break;
        }
    }

    /**
     * The order of this array decides which bit each row toggles: the first entry is bit 0, and so
     * on.
     */
    private List<String> loadDayNames() {
        return Arrays.asList(getResources().getStringArray(R.array.g));
    }

    /**
     * Covers only as many positions as repeatItems currently holds, so it marks nothing while the
     * list is still empty.
     */
    private void clearChecked() {
        for (int i = 0; i < repeatItems.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    /**
     * The caller receives the raw mask under "repeat_json_content" and a readable text under
     * "repeat_show_content", built by SmartSocketUtil from the mask and the current time in
     * seconds.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putInt("repeat_json_content", repeatFlags);
        bundle.putString("repeat_show_content",
                SmartSocketUtil.getRepeatDescription(this, System.currentTimeMillis() / 1000, repeatFlags));
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        // Closes through the overridden onBackPressed, so the result set above goes back to the
        // caller.
        onBackPressed();
    }

    // Toggles the day bit at the clicked position
    private BaseQuickAdapter.OnItemClickListener itemClickListener = (adapter, view, position) -> {
        if (null == checkedStates) {
            return;
        }
        // The state before the click decides the direction: a checked row clears its bit and an
        // unchecked row sets it.
        boolean curState = checkedStates.get(position);
        // Only positions 0 to 6 change the mask; any other position leaves repeatFlags unchanged
        // but still flips its check state below.
        switch (position) {
            case 0: {
                if (curState) {
                    // Example: with flags 5 (rows 0 and 2), unchecking row 2 gives 5 & ~4 = 1. The
                    // byte is widened to int before ~, so only bit 2 is cleared.
                    repeatFlags = repeatFlags & (~(dayValues[0]));
                } else {
                    // Example: from 0, checking row 0 and then row 2 gives 0 | 1 = 1, then 1 | 4 =
                    // 5.
                    repeatFlags = repeatFlags | (dayValues[0]);
                }
            }
            break;

            case 1: {
                if (curState) {
                    repeatFlags = repeatFlags & (~(dayValues[1]));
                } else {
                    repeatFlags = repeatFlags | (dayValues[1]);
                }
            }
            break;

            case 2: {
                if (curState) {
                    repeatFlags = repeatFlags & (~(dayValues[2]));
                } else {
                    repeatFlags = repeatFlags | (dayValues[2]);
                }
            }
            break;

            case 3: {
                if (curState) {
                    repeatFlags = repeatFlags & (~(dayValues[3]));
                } else {
                    repeatFlags = repeatFlags | (dayValues[3]);
                }
            }
            break;

            case 4: {
                if (curState) {
                    repeatFlags = repeatFlags & (~(dayValues[4]));
                } else {
                    repeatFlags = repeatFlags | (dayValues[4]);
                }
            }
            break;

            case 5: {
                if (curState) {
                    repeatFlags = repeatFlags & (~(dayValues[5]));
                } else {
                    repeatFlags = repeatFlags | (dayValues[5]);
                }
            }
            break;

            case 6: {
                if (curState) {
                    repeatFlags = repeatFlags & (~(dayValues[6]));
                } else {
                    repeatFlags = repeatFlags | (dayValues[6]);
                }
            }
            break;
        }
        // The check state is flipped after the mask update so that both stay in step; flipping it
        // first would reverse the bit operation.
        checkedStates.put(position, !curState);
        // A full refresh redraws every row from the shared state array.
        this.adapter.notifyDataSetChanged();
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        // Change animations are turned off in the next lines, so the full refresh after each click
        // redraws rows without a cross-fade.
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.ady));
        toolbarRight.setTextColor(ContextCompat.getColor(this, R.color.gg));
        ((SimpleItemAnimator) repeatRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        repeatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        repeatItems.addAll(loadDayNames());

        // The adapter gets the same checkedStates instance, so the click listener's put calls are
        // what the rows display.
        adapter = new CheckableAdapter(repeatItems, checkedStates);
        repeatRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (null != bundle) {
            // A missing key gives 0, so no days are checked.
            repeatFlags = bundle.getInt("repeat_json_content", 0);
            restoreChecksFromFlags();
        } else {
            clearChecked();
        }
    }

    private void restoreChecksFromFlags() {
        // All-set and none are handled directly; any other value, including one with bits above
        // bit 6 such as 255, reads each row from BitUtils.getBit at bit index i.
        if (repeatFlags == 0b01111111) {//select all
            for (int i = 0; i < 7; i++) {
                checkedStates.put(i, true);
            }
        } else if (repeatFlags == 0) {//selected none
            for (int i = 0; i < 7; i++) {
                checkedStates.put(i, false);
            }
        } else {
            for (int i = 0; i < 7; i++) {
                checkedStates.put(i, BitUtils.getBit(repeatFlags, i) == 1);
            }
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.ds;
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

}
