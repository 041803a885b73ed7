/*
 * Lets the user choose a camera push interval from a fixed list of rows or type a custom number,
 * and saves the choice to the server through DeviceApi. Row checkmarks come from the checkedStates
 * array, which the adapter shares; the custom row added below the list shows the confirmed value
 * only when no preset row is selected. Taps and dialog input set selectedInterval and
 * selectedPosition, then uploadIntervalTime sends the request. Only a successful reply moves the
 * value into currentInterval and refreshes checkedStates; a failure restores selectedPosition from
 * checkedStates. Back returns the confirmed interval under "time_interval".
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.adapter.timer.CheckableAdapter;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.shangyun.api.CameraUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraPushSetActivity extends BaseActivity {
    @BindView(R.id.aeu)
    RecyclerView pushTimeRecyclerView;
    @BindView(R.id.au7)
    TextView toolbarTitle;

    /**
     * Pending interval: the value being sent to the server, set before each upload attempt.
     */
    private int selectedInterval;
    /**
     * Last interval the server accepted (or the one passed in); the custom row displays it and
     * back returns it.
     */
    private int currentInterval;
    private TextView intervalTextView;
    private ImageView checkIcon;
    private RelativeLayout intervalLayout;

    /**
     * Created once per activity when the instance is constructed; every upload goes through it.
     */
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    private CheckableAdapter pushTimeAdapter;
    private DevicelistInfo.DeviceInfo deviceInfo;

    /**
     * Prefills the numeric input with the confirmed interval; on confirm an unchanged value only
     * moves the checkmark to the custom row, while a new value is uploaded.
     */
    private void showIntervalInputDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleRes(R.string.acg);
        dialog.setInputText(String.valueOf(currentInterval));
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setOnInputConfirmListener(new ConfirmDialog.OnInputConfirmListener() {
            @Override
            public void onConfirm(String time) {
                Logger.d("--time = " + time);
                // The numeric input type set above does not stop an empty entry; such an entry
                // is ignored.
                try {
                    selectedInterval = Integer.parseInt(time);
                } catch (NumberFormatException e) {
                    return;
                }
                // Same value as confirmed: no request, just reselect the custom row if a preset
                // row was checked, e.g. current 6 on row 1, user types 6, so row 1 is unchecked
                // and the custom row shows 6.
                if (selectedInterval == currentInterval) {
                    if (selectedPosition != -1) {
                        selectedPosition = -1;
                        updateHeaderView();
                        updateCheckedStates();
                        pushTimeAdapter.notifyDataSetChanged();
                    }
                } else {
                    selectedPosition = -1;
                    uploadIntervalTime();
                }
            }
        });
        // Showing a dialog from an activity that is finishing can fail, so the dialog is skipped
        // then.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * selectedPosition == -1 时，表示没有选中任何一个
     */
    private int selectedPosition = 0;

    @Override
    protected int getViewId() {
        return R.layout.aq;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            // With no bundle both stay 0, which matches no preset, so the custom row starts
            // selected.
            selectedInterval = currentInterval = bundle.getInt("time_interval");
        }
    }

    /**
     * Row position to checked flag; the same instance is handed to the adapter, so rewriting it
     * and calling notifyDataSetChanged redraws the checkmarks.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    private List<String> pushTimeItems = new ArrayList<>();

    /**
     * The custom row's text and check icon are visible only while no preset row is selected.
     */
    private void updateHeaderView() {
        boolean isCustom = (selectedPosition == -1);
        // Always shows the confirmed value, not the pending one: with currentInterval 15 the text
        // is "15" followed by the R.string.m7 suffix.
        intervalTextView.setText(currentInterval + getString(R.string.m7));
        intervalTextView.setVisibility(isCustom ? View.VISIBLE : View.GONE);
        checkIcon.setVisibility(isCustom ? View.VISIBLE : View.GONE);
    }

    /**
     * Requires pushTimeAdapter to exist already, since the inflated row is attached to it as a
     * footer.
     */
    private void addHeaderView() {
        View headerView
                = getLayoutInflater().inflate(R.layout.jj, (ViewGroup) pushTimeRecyclerView.getParent(), false);
        intervalTextView = headerView.findViewById(R.id.awr);
        checkIcon = headerView.findViewById(R.id.yk);
        intervalLayout = headerView.findViewById(R.id.ah7);
        intervalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntervalInputDialog();
            }
        });
        updateHeaderView();

        pushTimeAdapter.addFooterView(headerView);
    }


    /**
     * Arrays.asList gives a fixed-size list, so init copies its entries into pushTimeItems with
     * addAll.
     */
    private List<String> loadPushTimeItems() {
        String[] timeItems = getResources().getStringArray(R.array.f);
        return Arrays.asList(timeItems);
    }

    /**
     * Maps the confirmed interval to its preset row: 3 to 0, 6 to 1, 10 to 2; any other value
     * means the custom row (-1).
     */
    private void initSelectedPosition() {
        switch (currentInterval) {
            case 3:
                selectedPosition = 0;
                break;
            case 6:
                selectedPosition = 1;
                break;
            case 10:
                selectedPosition = 2;
                break;
            default:
                selectedPosition = -1;

        }
    }

    /**
     * Does not touch checkedStates before the reply, so the previous selection survives for the
     * fail path to restore; with no device it shows a toast and sends nothing.
     */
    private void uploadIntervalTime() {
        if (deviceInfo == null) {
            showToast(R.string.n8);
            return;
        }

        showLoading();
        deviceApi.pushIntervalTime(deviceInfo.getDeviceCode(), Http.getUserCode(), selectedInterval)
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo data) {
                        // Once the activity is finishing, views are not touched.
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();

                        // The pending value becomes confirmed only here, then the header and
                        // checkmarks are redrawn from the new selectedPosition.
                        currentInterval = selectedInterval;
                        updateHeaderView();
                        updateCheckedStates();
                        pushTimeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int errCode) {
                        Logger.d("--code = " + errCode);

                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        // checkedStates still holds the selection from before the attempt.
                        int checked = checkedStates.indexOfValue(true);
                        // indexOfValue finds the checked entry and keyAt turns it back into a row
                        // position, e.g. row 2 was checked, the user taps row 0, the upload fails,
                        // so selectedPosition returns to 2; no checked entry means the custom row
                        // was selected.
                        selectedPosition = checked < 0 ? -1 : checkedStates.keyAt(checked);
                        ErrorToastUtils.handleErrorCode(mContext, errCode);
                    }
                });
    }

    @OnClick({
            R.id.au5
    })
    public void UIClick(View view) {
        if (view.getId() == R.id.au5) {
            onBackPressed();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.a9d));
        deviceInfo = MyApplication.getInstance().getDeviceInfo();

        // Turning off change animations keeps notifyDataSetChanged from cross-fading every row;
        // the cast assumes the default animator.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) pushTimeRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        pushTimeRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Rows must be loaded before updateCheckedStates, whose loop runs over pushTimeItems.
        pushTimeItems.addAll(loadPushTimeItems());
        initSelectedPosition();
        updateCheckedStates();

        pushTimeAdapter = new CheckableAdapter(pushTimeItems, checkedStates);
        pushTimeRecyclerView.setAdapter(pushTimeAdapter);
        addHeaderView();
        pushTimeAdapter.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Hands back currentInterval, not selectedInterval, so a failed or pending upload never
        // reaches the caller.
        intent.putExtra("time_interval", currentInterval);
        setResult(RESULT_OK, intent);
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener
            = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Tapping the row that is already selected does nothing.
            if (selectedPosition != position) {
                // CameraUtils converts the tapped row position into the interval value to send.
                selectedInterval = CameraUtils.toSpeedValue(position);

                Logger.d("--position = " + position + ", updateTimeInterval = " + selectedInterval);

                // A new value is uploaded and the checkmark moves only after the server accepts
                // it.
                if (selectedInterval != currentInterval || selectedPosition == position) {
                    selectedPosition = position;
                    uploadIntervalTime();
                } else {
                    // The tapped row already matches the confirmed interval, so the selection
                    // moves locally without a request.
                    selectedPosition = position;
                    updateHeaderView();
                    updateCheckedStates();
                    pushTimeAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Detaches the listener so the adapter no longer holds a reference to this activity's
        // callback.
        if (pushTimeAdapter != null) {
            pushTimeAdapter.setOnItemClickListener(null);
        }
        itemClickListener = null;
        super.onDestroy();
    }

    /**
     * Writes one entry per row, true only at selectedPosition; with three rows and
     * selectedPosition 1 it gives {0:false, 1:true, 2:false}, and -1 makes every entry false.
     */
    public void updateCheckedStates() {
        for (int i = 0; i < pushTimeItems.size(); i++) {
            if (selectedPosition == i) {
                checkedStates.put(i, true);
            } else {
                checkedStates.put(i, false);
            }
        }
    }
}
