/*
 * Lets the user pick a time zone for the current device and, after confirmation, returns it to the
 * caller as the "time_zone" extra with RESULT_OK. onGetBundle stores the incoming zone and online
 * flag. init builds the adapter and then calls loadTimeZones, which marks the matching entry, or
 * America/New_York when none was passed, and inserts that zone again as the first row. Taps move
 * selectedPosition, while initialPosition keeps the starting row. Back and save close directly
 * when the two match and otherwise open a ConfirmDialog. Gateway events on the main thread keep
 * deviceOnline current.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.TimeZoneAdapter;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.GatewayShadowInfo;
import cn.welnovel.lhzm.dto.TimeZoneDto;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.util.TimeZoneUtils;
import cn.welnovel.lhzm.event.MqttGatewayInfoEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 时区选择
 */
public class TimeZoneChooseActivity extends BaseActivity {

    @BindView(R.id.au5)
    ImageView toolbarBack;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.au6)
    TextView toolbarRight;

    @BindView(R.id.mo)
    TextView description;

    @BindView(R.id.asl)
    RecyclerView timeZoneRecyclerView;

    private TimeZoneAdapter timeZoneAdapter;
    /**
     * Backing list handed to TimeZoneAdapter in init; afterwards it is only changed in place
     * (clear, addAll, setCheck), and each change is followed by notifyDataSetChanged.
     */
    private List<TimeZoneDto> timeZoneList = new ArrayList<>();

    // 初始选中项
    private int initialPosition;

    // 记录当前选中项
    private int selectedPosition;

    /**
     * Comes from the "time_zone" extra. When that is absent, loadTimeZones sets it to the
     * America/New_York entry, and in either case it is inserted as an extra first row.
     */
    private TimeZoneDto selectedTimeZone;

    /**
     * Title for the confirm dialog: init sets the default and loadTimeZones may then replace it,
     * so init must set it before calling loadTimeZones.
     */
    private String dialogTitle;

    private DevicelistInfo.DeviceInfo deviceInfo;

    /**
     * Starts from the "device_online_status" extra and is overwritten by gateway events; it is
     * only consulted when saving for a productType 13 device.
     */
    private boolean deviceOnline;

    /**
     * Closes without setting a result when the selection is back on its starting row; otherwise
     * asks before returning the new zone.
     */
    private void finishOrConfirm() {
        if (initialPosition == selectedPosition) {
            ActivityStack.getInstance().finishActivitySimple(TimeZoneChooseActivity.this);
        } else {
            showConfirmDialog();
        }
    }

    private void loadTimeZones() {
        // Devices that are not productType 1, or that are seriesCategory 3, hide the description
        // text and use a different confirm title.
        if (deviceInfo.getProductType() != 1 || deviceInfo.getSeriesCategory() == 3) {
            description.setVisibility(View.GONE);
            dialogTitle = getResources().getString(R.string.y7);
        }

        List<TimeZoneDto> timeZoneDtoLists = TimeZoneUtils.loadTimeZones();
        // With no zones the list stays empty and both positions stay 0, so back and save simply
        // close.
        if (ListUtils.isEmpty(timeZoneDtoLists)) {
            return;
        }

        for (int i = 0; i < timeZoneDtoLists.size(); i++) {
            TimeZoneDto timeZoneDto = timeZoneDtoLists.get(i);
            // With no incoming zone, only the America/New_York entry gets checked and adopted; the
            // other entries keep whatever check state they already carry.
            if (selectedTimeZone == null) {
                // 默认选中美国纽约
                if ("America/New_York".equalsIgnoreCase(timeZoneDto.getTimeZoneID())) {
                    selectedPosition = i;
                    timeZoneDto.setCheck(true);
                    selectedTimeZone = timeZoneDto;
                }
            } else {
                if (selectedTimeZone.getTimeZoneID().equalsIgnoreCase(timeZoneDto.getTimeZoneID())) {
                    selectedPosition = i;
                    timeZoneDto.setCheck(true);
                } else {
                    timeZoneDto.setCheck(false);
                }
            }
        }

        timeZoneList.clear();

        // The selected zone becomes row 0, which pushes every loaded zone down one place, so the
        // matched index is incremented to stay on the same zone. For example, New York at loaded
        // index 5 ends up at row 6, and initialPosition records 6.
        if (selectedTimeZone != null) {
            initialPosition = ++selectedPosition;
            selectedTimeZone.setCheck(true);
            timeZoneList.add(selectedTimeZone);
        }

        timeZoneList.addAll(timeZoneDtoLists);
        timeZoneAdapter.notifyDataSetChanged();
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // Clears every check so only the tapped row is marked, even though the selected zone
            // appears both at row 0 and at its own row. Positions are compared by row, not by zone
            // ID, so tapping row 0 counts as a change.
            for (TimeZoneDto dto : timeZoneList) {
                dto.setCheck(false);
            }
            selectedPosition = position;
            timeZoneList.get(position).setCheck(true);
            timeZoneAdapter.notifyDataSetChanged();
        }
    };

    private void showConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(dialogTitle);
        confirmDialog.setOnCancelListener(new ConfirmDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                ActivityStack.getInstance().finishActivitySimple(TimeZoneChooseActivity.this);
            }
        });

        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Returns whichever row was last tapped, which may be the copy at row 0.
                TimeZoneDto timeZoneDto = timeZoneList.get(selectedPosition);

                Intent intent = new Intent();
                intent.putExtra("time_zone", timeZoneDto);
                Logger.d("timeZoneDto = " + timeZoneDto);
                setResult(RESULT_OK, intent);
                ActivityStack.getInstance().finishActivitySimple(TimeZoneChooseActivity.this);
            }
        });

        // Skips showing the dialog on an activity that is already closing.
        if (!isFinishing()) {
            confirmDialog.show();
        }
    }

    @OnClick({R.id.au5, R.id.au6})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.au6:
                // 该类设备需网络可用且设备在线才能保存
                if (deviceInfo != null && deviceInfo.getProductType() == 13) {
                    if (!NetworkUtils.isNetworkAvailable() || !deviceOnline) {
                        showToast(R.string.yj);
                        return;
                    }
                    finishOrConfirm();
                    return;
                }
                finishOrConfirm();
                break;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.f3;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);

        deviceInfo = MyApplication.getInstance().getDeviceInfo();

        toolbarBack.setBackground(ContextCompat.getDrawable(this, R.drawable.tm));
        toolbarTitle.setText(getString(R.string.md));
        toolbarRight.setText(R.string.ik);
        toolbarRight.setTextColor(ContextCompat.getColor(this, R.color.gg));

        timeZoneAdapter = new TimeZoneAdapter(timeZoneList);
        timeZoneRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        timeZoneRecyclerView.setAdapter(timeZoneAdapter);
        timeZoneAdapter.setOnItemClickListener(itemClickListener);

        dialogTitle = getResources().getString(R.string.a9h);

        loadTimeZones();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Keys must match what the caller puts in; a missing "device_online_status" reads as
        // false.
        selectedTimeZone = (TimeZoneDto) bundle.getSerializable("time_zone");
        deviceOnline = bundle.getBoolean("device_online_status");
        LogUtil.logErrorChunked("TimeZoneChooseActivity", "----" + selectedTimeZone);
    }

    @Override
    public void onBackPressed() {
        // An unchanged selection closes through ActivityStack and the default back handling; a
        // changed one asks for confirmation instead.
        if (initialPosition == selectedPosition) {
            ActivityStack.getInstance().finishActivitySimple(this);
            super.onBackPressed();
        } else {
            showConfirmDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the activity's own reference to the row click handler.
        itemClickListener = null;
    }

    /**
     * 更新设备在线状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void thingsShadowInfo(MqttGatewayInfoEvent event) {
        GatewayShadowInfo shadowInfoResponse = event.getShadowInfo();
        // An empty or missing conn value keeps the last status; Boolean.parseBoolean turns "true"
        // in any letter case into true and any other text into false.
        if (shadowInfoResponse != null && StringUtils.isNotEmpty(shadowInfoResponse.getConn())) {
            deviceOnline = Boolean.parseBoolean(shadowInfoResponse.getConn());
        }
    }
}
