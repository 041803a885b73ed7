/*
 * Shows a lamp's list of timers and lets the user add, edit or delete entries, keeping the list in
 * step with the add/edit screen and with incoming timer events. The bundle fills timerList and
 * vernierValues, and init then wraps that same timerList in the swipe adapter, so every later
 * change is made in place and shown by notifying the adapter. selectedPosition is the shared
 * cursor: -1 means a new timer, and any other value is the row being edited or deleted. It is set
 * before openAddTimerPage or the delete popup opens, and read back when a GetBarnLampEvent arrives
 * or deletion is chosen.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.popup.MessagePopup;
import cn.welnovel.lhzm.adapter.SwipeMeshAdapter;
import cn.welnovel.lhzm.api.command.DefaultLightCommands;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.BarnLampMesh;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.event.GetBarnLampEvent;
import cn.welnovel.lhzm.widget.swipelayout.SwipeState;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BarnLampTimerActivity extends BaseActivity {
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.au6)
    ImageView toolbarRight;
    @BindView(R.id.ei)
    RecyclerView timerRecyclerView;
    @BindView(R.id.cw)
    TextView addTimingBtn;

    private TextView footerAddButton;
    private View footerView;
    private MessagePopup itemMenu;
    /**
     * The adapter keeps this very list instance, so it is changed in place and never reassigned.
     * The ArrayList type also makes the Parcelable cast in openAddTimerPage valid.
     */
    private List<BarnLampMesh> timerList = new ArrayList<>();
    private SwipeMeshAdapter timerAdapter;
    /**
     * -1 means add a new timer; otherwise this is an index into timerList for the row being edited
     * or deleted.
     */
    private int selectedPosition = -1;
    private int deleteTimerId;
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Expected to hold two values, the low and high ends of the colour-temperature range, which
     * init turns into the adapter's base and step.
     */
    private ArrayList<Integer> vernierValues;
    private Subscription deleteSubscription;

    @Override
    protected int getViewId() {
        return R.layout.ac;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            // Both keys match the ones openAddTimerPage writes, so the list and range pass
            // unchanged between this screen and the add screen.
            vernierValues = (ArrayList<Integer>) bundle.getSerializable("barn_lamp_vernier_value");
            timerList.addAll(bundle.getParcelableArrayList("barn_lamp_timer_list"));
        }
    }

    @OnClick({R.id.au5, R.id.au6, R.id.cw})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.au6:
                this.selectedPosition = -1;
                openAddTimerPage();
                break;
            case R.id.cw:
                this.selectedPosition = -1;
                // While a row's swipe menu is open, the first tap only closes it and does not open
                // the add page.
                if (timerAdapter.getStateCache() != null && timerAdapter.getStateCache() != SwipeState.CLOSE) {
                    timerAdapter.closeOpenMenu();
                    return;
                }
                // Caps the list at five timers. The toolbar add icon and the empty-view footer
                // show only when the list is empty, so only this button needs the check.
                if (timerList.size() >= 5) {
                    showToast(R.string.d5);
                    return;
                }
                openAddTimerPage();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBarnLampEvent(GetBarnLampEvent barnLampEvent) {
        // Events posted after the screen starts finishing are ignored, so neither the list nor the
        // views are touched.
        if (isFinishing()) return;
        if (barnLampEvent != null && barnLampEvent.getBarnLampMesh() != null) {
            BarnLampMesh barnLampMesh = barnLampEvent.getBarnLampMesh();
            // A timer failing the time check removes the selected entry
            if (!MeshDeviceUtils.anyNonZero(barnLampMesh.getStartHour(), barnLampMesh.getStartMin(), barnLampMesh.getEndHour(), barnLampMesh.getEndMin())) {
                dismissLoading();
                if (selectedPosition >= 0 && selectedPosition < timerList.size()) {
                    timerList.remove(selectedPosition);
                    timerAdapter.notifyDataSetChanged();
                    refreshAddButtonVisibility();
                    return;
                }
                return;
            }
            // Membership uses BarnLampMesh equality. An unmatched timer is appended as new; a
            // matched one has its times, brightness and colour temperature copied onto the row at
            // selectedPosition.
            if (!timerList.contains(barnLampMesh)) {
                timerList.add(barnLampMesh);
                Collections.sort(timerList);
                refreshTimerList();
            } else if (selectedPosition >= 0 && selectedPosition < timerList.size()) {
                BarnLampMesh selectedTimer = timerList.get(selectedPosition);
                selectedTimer.setStartHour(barnLampMesh.getStartHour());
                selectedTimer.setStartMin(barnLampMesh.getStartMin());
                selectedTimer.setEndHour(barnLampMesh.getEndHour());
                selectedTimer.setEndMin(barnLampMesh.getEndMin());
                selectedTimer.setBrightness(barnLampMesh.getBrightness());
                selectedTimer.setColorTemp(barnLampMesh.getColorTemp());
                // Sorting uses BarnLampMesh's natural order and can move rows, so an index taken
                // before this point may name a different timer afterwards.
                Collections.sort(timerList);
                refreshTimerList();
            }
        }
    }

    @Override
    protected void init(Bundle bundle) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.wc);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        ((SimpleItemAnimator) timerRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        timerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        timerAdapter = new SwipeMeshAdapter(timerList, this);
        timerAdapter.openLoadAnimation(2);
        timerRecyclerView.setAdapter(timerAdapter);
        timerAdapter.setOnItemChildClickListener(itemChildClickListener);
        // Inflated against the RecyclerView's parent to get layout params without attaching it. As
        // the adapter's empty view, it shows only while timerList is empty.
        footerView = getLayoutInflater().inflate(R.layout.sp, (ViewGroup) timerRecyclerView.getParent(), false);
        timerAdapter.setEmptyView(footerView);
        TextView footerTip = footerView.findViewById(R.id.axy);
        footerTip.setText(getText(R.string.adt));
        footerAddButton = footerView.findViewById(R.id.co);
        footerAddButton.setText(getText(R.string.adu));
        footerAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = -1;
                openAddTimerPage();
            }
        });
        // Integer division: for [2700, 6500] the step is (6500 - 2700) / 100 = 38 and the base is
        // 2700. Any other list size leaves the adapter's defaults.
        if (vernierValues != null && vernierValues.size() == 2) {
            timerAdapter.colorTempStep = (vernierValues.get(1) - vernierValues.get(0)) / 100;
            timerAdapter.colorTempBase = vernierValues.get(0);
        }
        refreshAddButtonVisibility();
        initItemMenu();
        // With no timers to show, the screen goes straight to the add page.
        if (ListUtils.isEmpty(timerList)) {
            selectedPosition = -1;
            openAddTimerPage();
        }
    }

    private void initItemMenu() {
        itemMenu = new MessagePopup(this);
        // The popup's confirm action only closes the swipe menu; its cancel action is the one that
        // deletes the selected timer.
        itemMenu.setListener(new MessagePopup.MessageActionListener() {
            @Override
            public void onConfirm() {
                if (selectedPosition >= 0) {
                    timerAdapter.closeOpenMenu();
                }
            }

            @Override
            public void onCancel() {
                deleteTimer();
            }
        });
    }

    /**
     * The toolbar icon and the bottom add button are shown one at a time: the icon when the list
     * is empty, the button otherwise.
     */
    private void refreshAddButtonVisibility() {
        if (!ListUtils.isEmpty(timerList)) {
            toolbarRight.setVisibility(View.GONE);
            addTimingBtn.setVisibility(View.VISIBLE);
        } else {
            toolbarRight.setVisibility(View.VISIBLE);
            addTimingBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Opens nothing unless device info exists and either the device or its gateway is online. It
     * passes selectedPosition, the range and the whole list under request code 108.
     */
    private void openAddTimerPage() {
        if (deviceInfo == null) {
            return;
        }
        if (!deviceInfo.isDeviceOnLine() && !deviceInfo.isGatewayOnLine()) {
            showToast(R.string.nq);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", selectedPosition);
        bundle.putSerializable("barn_lamp_vernier_value", vernierValues);
        bundle.putParcelableArrayList("barn_lamp_timer_list", (ArrayList<? extends Parcelable>) timerList);
        startForResult(bundle, 108, BarnLampAddTimerActivity.class);
    }

    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.asp:
                    selectedPosition = position;
                    openAddTimerPage();
                    break;
                case R.id.asr:
                    Logger.d("BarnLampTimerActivity---onItemChildClick---删除");
                    // Applies the same online check as openAddTimerPage before offering deletion.
                    if (deviceInfo == null || (!deviceInfo.isDeviceOnLine() && !deviceInfo.isGatewayOnLine())) {
                        showToast(R.string.nq);
                        return;
                    }
                    selectedPosition = position;
                    if (itemMenu != null) {
                        itemMenu.show(view);
                    }
                    break;
            }
        }
    };

    private void refreshTimerList() {
        refreshAddButtonVisibility();
        timerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("BarnLampTimerActivity---onActivityResult---");
        // The returned intent is only checked for null. If the list is still empty after an OK
        // result, this screen closes instead of showing an empty list.
        if (requestCode == 108) {
            if (resultCode == RESULT_OK && data != null) {
                if (ListUtils.isEmpty(timerList)) {
                    ActivityStack.getInstance().finishActivitySimple(this);
                } else {
                    refreshTimerList();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this screen from the app's ActivityStack before the default back handling
        // finishes it.
        ActivityStack.getInstance().finishActivitySimple(BarnLampTimerActivity.this);
        super.onBackPressed();
    }

    public void deleteTimer() {
        // Requires a valid row and a mesh address. The address is parsed with Integer.parseInt, so
        // a non-numeric value would throw there.
        if (selectedPosition < 0 || selectedPosition >= timerList.size() || deviceInfo == null || TextUtils.isEmpty(deviceInfo.getMeshAddress())) {
            showToast(R.string.ut);
            return;
        }
        showLoading();
        // The row stays in timerList here; it is removed when a later GetBarnLampEvent fails the
        // time check while selectedPosition still points at it.
        deleteTimerId = timerList.get(selectedPosition).getTimerId();
        Logger.d("BarnLampTimerActivity---deleteTimerId = " + deleteTimerId);
        DefaultLightCommands.getInstance()
                .sendPlainCommandFull(Integer.parseInt(deviceInfo.getMeshAddress()), 2, 0, 0, 0
                        , 0, deleteTimerId, 0, 0
                        , deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        // A second command for the same timer id follows one second later.
        scheduleDelayedDelete(1000, deleteTimerId);
    }

    /**
     * Each call replaces deleteSubscription, so onDestroy can cancel only the most recent pending
     * send.
     */
    private void scheduleDelayedDelete(int delay, final int timerId) {
        deleteSubscription = rx.Observable.timer(delay, TimeUnit.MILLISECONDS)
                .subscribe(new rx.functions.Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Skips the send once the screen is finishing. deviceInfo is read again
                        // when the timer fires, not when it was scheduled.
                        if (isFinishing()) return;
                        DefaultLightCommands.getInstance()
                                .sendPlainCommandSimple(Integer.parseInt(deviceInfo.getMeshAddress()), timerId,
                                        deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                    }
                });
    }

    /**
     * Dismisses and detaches the popup and cancels any pending delete send before teardown. The
     * adapter drops its context after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (itemMenu != null) {
            itemMenu.dismiss();
            itemMenu.clearActivity();
        }
        unSubscribe(deleteSubscription);
        super.onDestroy();
        if (timerAdapter != null) {
            timerAdapter.clearContext();
        }
    }
}
