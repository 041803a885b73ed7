/*
 * Edits one timed lighting schedule for a linear lamp: start and end time, weekday repeat,
 * brightness and one of three colour-temperature steps. onGetBundle reads the mode (101 means
 * edit), the timer being edited and the list of existing timers. init then fills editMesh either
 * from that timer or from defaults, and the time pickers, repeat screen, CCT buttons and seek bar
 * all write into editMesh. saveTimer checks that both times are set and that the timer does not
 * clash with the other timers, then posts editMesh with timing state 1 as a
 * LinearLampAddTimerEvent on EventBus. The tvRight button posts it with state 0 instead, and both
 * paths close every instance of this screen after a two-second loading display.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.LinearLampMesh;
import cn.welnovel.lhzm.bean.MeshCheckConflictInfo;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.util.RepeatFormatter;
import cn.welnovel.lhzm.event.LinearLampAddTimerEvent;
import cn.welnovel.lhzm.widget.HorizontalSeekBarView;
import cn.welnovel.lhzm.widget.dialog.TwoButtonDialog;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LinearLampAddTimerActivity extends BaseActivity implements HorizontalSeekBarView.HorizontalSeekBarListener {

    @BindView(R.id.g1)
    TextView btnSave;
    @BindView(R.id.a6b)
    LinearLayout llTimingCct;

    @BindView(R.id.b35)
    TextView tvStartTime;
    @BindView(R.id.a6f)
    LinearLayout llTimingStartTime;

    @BindView(R.id.ay0)
    TextView tvEndTime;
    @BindView(R.id.a6c)
    LinearLayout llTimingEndTime;

    @BindView(R.id.b1p)
    TextView tvRepeat;
    @BindView(R.id.a6e)
    LinearLayout llTimingRepeat;

    @BindView(R.id.amt)
    HorizontalSeekBarView seekbarAutoPower;

    @BindView(R.id.a8l)
    TextView manualCctColumn1;
    @BindView(R.id.a8m)
    TextView manualCctColumn2;
    @BindView(R.id.a8n)
    TextView manualCctColumn3;
    @BindView(R.id.b21)
    TextView tvRight;

    /**
     * originalMesh is the timer passed in for editing and is only read; editMesh is the working
     * copy that every control writes to and that is finally posted.
     */
    private LinearLampMesh originalMesh,editMesh;
    /**
     * 101 selects edit mode in init and saveTimer; any other value is treated as adding a new
     * timer.
     */
    private int pageForm;
    /**
     * Existing timers of the lamp, used for the conflict check in saveTimer and to pick a free
     * timing id in timingIdCheck.
     */
    private ArrayList<LinearLampMesh> timingMeshes;
    /**
     * Day indexes 0 to 6, stored as strings, marking which weekdays the timer repeats on; passed
     * to the repeat screen and rebuilt from its result.
     */
    private ArrayList<String> checkedWeeks = new ArrayList<>();
    /**
     * Created with the activity, so finishAfterDelay posts its delayed close to the thread the
     * activity was built on.
     */
    private Handler handler = new Handler();

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Keys must match those written by start().
        pageForm = bundle.getInt("page_form");
        originalMesh = (LinearLampMesh) bundle.getSerializable("linearlampmesh");
        timingMeshes = (ArrayList<LinearLampMesh>) bundle.getSerializable("timingInfos");
    }

    @Override
    protected int getViewId() {
        return R.layout.ca;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        MyApplication.getInstance().getDeviceInfo();

        // In edit mode editMesh is a separate LinearLampMesh built field by field from
        // originalMesh, so later changes never touch originalMesh.
        if (pageForm==101){//修改计时

            tvRight.setText(getResources().getString(R.string.wh));
            tvRight.setTextColor(getResources().getColor(R.color.c1));

            if (originalMesh != null) {
                editMesh = new LinearLampMesh(originalMesh.getFunction(),originalMesh.getMode(),originalMesh.getStatus(),
                        originalMesh.getLum(),originalMesh.getCt(),originalMesh.getLux(),originalMesh.getLumFull(),originalMesh.getLumMicro(),
                        originalMesh.getDelayFull(),originalMesh.getDelayMicro(),
                        originalMesh.getCtMode(),originalMesh.getTimingId(),
                        originalMesh.getSh(),originalMesh.getSm(),originalMesh.getEh(),originalMesh.getEm(),
                        originalMesh.getTimingState(),originalMesh.getTimingRepeat());

                // The end counts as next day when the start time parses later than the end time,
                // e.g. 22:00 to 6:00; the end label then gets a tmr prefix.
                boolean isTomorrow = DateUtils.parseDate(originalMesh.getSh()+":"+originalMesh.getSm(), "h:m")
                        .getTime()
                    > DateUtils.parseDate(originalMesh.getEh()+ ":" + originalMesh.getEm(), "h:m")
                        .getTime();

                String startTime = DateUtils.formatTime(originalMesh.getSh()+":"+originalMesh.getSm(), "h:m");
                String endTime = DateUtils.formatTime(originalMesh.getEh()+ ":" + originalMesh.getEm(), "h:m");

                endTime = isTomorrow ? "tmr\b" + endTime : endTime;

                // For hour 12 the formatted text is replaced by DeviceUtils.formatHourMinute
                // output, a backspace character and a literal PM.
                if (originalMesh.getSh() == 12) {
                    startTime = DeviceUtils.formatHourMinute(originalMesh.getSh(), originalMesh.getSm()) + "\b" + "PM";
                }

                if (originalMesh.getEh() == 12) {
                    endTime = DeviceUtils.formatHourMinute(originalMesh.getEh(), originalMesh.getEm()) + "\b" + "PM";
                }

                setTitle(startTime+"~"+endTime);
                tvStartTime.setText(startTime);
                tvEndTime.setText(endTime);


                // Repeat value 128 shows a fixed label instead of weekdays. Otherwise the bits are
                // read least significant first, and bit i set adds day index i, so repeat 5 checks
                // days 0 and 2.
                if (originalMesh.getTimingRepeat()== 128){
                    tvRepeat.setText(R.string.wq);

                }else {
                    String repeat =new StringBuffer(TextUtil.toBinaryString(originalMesh.getTimingRepeat())).reverse().toString();
                    for (int i = 0; i < 7; i++) {
                        if(repeat.charAt(i)=='1'){
                            checkedWeeks.add(String.valueOf(i));
                        }
                    }
                    String repeatWeek = RepeatFormatter.formatRepeat(repeat, mContext, false);
                    tvRepeat.setText(repeatWeek);

                }


                // Brightness and CCT controls show the stored values; the CCT highlight only
                // appears if the stored value is 0, 50 or 100.
                seekbarAutoPower.setSpeedProgress(originalMesh.getLum());
                updateCctButtons(originalMesh.getCt());


            }




        } else {//新增计时
            // New timers default to full brightness, the middle CCT step and the lowest timing id
            // not already used.
            setTitle(R.string.zs);
            seekbarAutoPower.setSpeedProgress(100);
            editMesh = new LinearLampMesh();

            editMesh.setLum(100);
            editMesh.setTimingId(timingIdCheck());
            editMesh.setCt(50);
        }

        LogUtil.logError("=linearLampMesh====="+editMesh.toString());

        // Registers this activity as the seek bar listener, which is how brightness reaches
        // editMesh.
        initSeekBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or empty result leaves the current repeat selection unchanged.
        if (data == null) return;

        Bundle bundle = data.getExtras();
        switch (requestCode) {
            case 1001:
                // Only request 1001, the repeat screen started from onViewClicked, is handled; a
                // null week list also leaves the state as it was.
                ArrayList<String> weeks = (ArrayList<String>) bundle.get("check_weeks");
                if (weeks != null) {
                    checkedWeeks.clear();
                    checkedWeeks.addAll(weeks);

                    StringBuffer sbWeek = new StringBuffer();
                    // Builds one character per day index 0 to 6, then an eighth 0, and reverses it
                    // before parsing as binary. Example: days 0 and 2 give 10100000, reversed
                    // 00000101, which is 5. The eighth bit is always 0 here, so this path never
                    // yields 128.
                    for (int i = 0; i < 7; i++) {
                        if (checkedWeeks.contains("" + i)) {
                            sbWeek.append("1");
                        }else{
                            sbWeek.append("0");
                        }
                    }
                    sbWeek.append("0");
                    tvRepeat.setText(RepeatFormatter.formatRepeat(sbWeek.toString(), this, false));

                    String repeat =new StringBuffer(sbWeek.toString()).reverse().toString();
                    int repeat_int = Integer.parseInt(repeat, 2);
                    editMesh.setTimingRepeat(repeat_int);

                    LogUtil.logError("=repeate"+sbWeek.toString()+"="+repeat+"="+repeat_int);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted and needs confirmation; confirming closes every instance of this
        // screen, while cancelling keeps the user here with edits intact.
        new TwoButtonDialog(this, getString(R.string.agl), null, null, new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onConfirm() {
                ActivityStack.getInstance().finishActivitiesOfClass(LinearLampAddTimerActivity.class);
            }

            @Override
            public void onCancel() {
            }

        }).show();

    }

    @OnClick({R.id.w9, R.id.a6f, R.id.a6c, R.id.a6e, R.id.g1,R.id.ai6,R.id.ai7, R.id.ai8,R.id.b21})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.w9:
                onBackPressed();
                break;
            case R.id.a6f:
                selectStartTime();
                break;
            case R.id.a6c:

                selectEndTime();

                break;
            case R.id.a6e:
                // The current selection is passed so the repeat screen opens with those days
                // checked; its answer arrives in onActivityResult under 1001.
                bundle.putStringArrayList("ALREADY_CHECK_WEEKS",checkedWeeks);
                startForResult(bundle,1001, DownLightTimerRepeatActivity.class);
                break;
            case R.id.g1:
                saveTimer();
                break;
            // The three CCT buttons set editMesh's ct to 0, 50 or 100, and the highlight follows
            // the same value.
            case R.id.ai6:
                editMesh.setCt(0);
                updateCctButtons(0);
                break;
            case R.id.ai7:
                editMesh.setCt(50);
                updateCctButtons(50);
                break;
            case R.id.ai8:
                editMesh.setCt(100);
                updateCctButtons(100);
                break;
            case R.id.b21:
                // Posts the timer with timing state 0 instead of the 1 used by saveTimer, and
                // skips the time and conflict checks.
                if (editMesh!=null){
                    editMesh.setTimingState(0);
                }
                EventBus.getDefault().post(new LinearLampAddTimerEvent(editMesh));
                finishAfterDelay();
                break;
        }
    }

    public void saveTimer() {
        // Empty start or end labels mean the time was never picked, because the labels are only
        // filled from a picker or from the edited timer.
        if (TextUtil.isEmpty(tvStartTime.getText().toString().trim())) {
            showToast(getString(R.string.vp));
            return;
        }

        if (TextUtil.isEmpty(tvEndTime.getText().toString().trim())) {
            showToast(getString(R.string.vq));
            return;
        }

        //判断闹钟时间段是否冲突
        if (timingMeshes!=null){
            for (LinearLampMesh item : timingMeshes) {
                // In edit mode the timer being edited appears in timingMeshes under the same id
                // and must not be checked against itself.
                if(pageForm==101 && editMesh.getTimingId()==item.getTimingId()){
                    continue;
                }

                // Entries with an hour above 24 are not valid times and are left out of the check.
                if(item.getSh()>24 || item.getEh()>24){
                    continue;
                }

                MeshCheckConflictInfo linearLampTimer =
                        new MeshCheckConflictInfo(editMesh.getSh(),editMesh.getSm(),editMesh.getEh(),editMesh.getEm(),
                        item.getSh(), item.getSm(), item.getEh(), item.getEm(), editMesh.getTimingRepeat(), item.getTimingRepeat(),item.getStatus());

                // A conflict blocks saving only when DeviceUtils.getConflictText returns non-empty
                // text; otherwise the loop goes on to the next timer.
                if (DeviceUtils.isConflict(linearLampTimer)) {
                    String conflictText = DeviceUtils.getConflictText(
                            this, linearLampTimer, getResources().getString(R.string.q2)
                    );

                    if (!TextUtil.isEmpty(conflictText)) {
                        showToast(conflictText);
                        return;
                    }
                }

            }
        }


        LogUtil.logError("=saveTimer="+editMesh.toString());

        if (editMesh!=null){
            // State 1 marks the posted timer as enabled, in contrast to the 0 sent from the
            // tvRight button.
            editMesh.setTimingState(1);
        }

        EventBus.getDefault().post(new LinearLampAddTimerEvent(editMesh));
        finishAfterDelay();
    }

    private void selectEndTime() {
        DialogUtils.showTimePickerDialog(this, new DialogUtils.TimeSelectListener() {
            @Override
            public void onTimeSelected(int hour, int min) {
                LogUtil.logError("=selectEndTime==hour:"+hour+"==minute:"+min);

                // The hour and minute go into editMesh before formatting, so the saved time is set
                // even if the label text comes back empty.
                editMesh.setEh(hour);
                editMesh.setEm(min);

                String timeString = hour+":"+min;

                String endTime = DateUtils.formatTime(timeString, "h:m");

                if (!TextUtil.isEmpty(endTime)) {
                    // Hour 12 gets the formatHourMinute text plus a backspace and the string
                    // resource; other hours use the trimmed formatted time.
                    endTime = hour == 12 ? DeviceUtils.formatHourMinute(hour, min) + "\b" + getResources().getString(R.string.po) : endTime.trim();
                    tvEndTime.setText(endTime);
                }

            }
        });
    }

    private void selectStartTime() {
        DialogUtils.showTimePickerDialog(this, new DialogUtils.TimeSelectListener() {
            @Override
            public void onTimeSelected(int hour, int min) {
                LogUtil.logError("=selectStartTime==hour:"+hour+"==minute:"+min);

                editMesh.setSh(hour);
                editMesh.setSm(min);

                String timeString = hour+":"+min;

                String startTime = DateUtils.formatTime(timeString, "HH:mm");

                if (!TextUtil.isEmpty(startTime)) {
                    startTime = hour == 12 ? DeviceUtils.formatHourMinute(hour, min) + "\b" + getResources().getString(R.string.po) : startTime.trim();
                    tvStartTime.setText(startTime);
                }

                String endTime = tvStartTime.getText().toString();


            }
        });
    }

    @Override
    public void onProgressChanged2(View view, SeekBar seekBar, boolean isUserSeek) {

    }

    @Override
    public void onStartTrackingTouch2(View view, SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch2(View view, SeekBar seekBar) {
        // Brightness is taken only when the drag ends, so intermediate progress during a drag is
        // not stored.
        editMesh.setLum(seekBar.getProgress());
    }

    private void initSeekBar() {
        if(seekbarAutoPower != null){
            seekbarAutoPower.setLeftTextViewSize(16);
            seekbarAutoPower.setLeftTextViewWidth(45);
            seekbarAutoPower.setLeftTextViewColor(getResources().getColor(R.color.bs));
            seekbarAutoPower.setRightTextViewSize(12);
            seekbarAutoPower.setRightTextViewColor(getResources().getColor(R.color.bs));
            seekbarAutoPower.setOnSeekBarChangeListener(this);
        }

    }

    /**
     * Opens this screen with the mode, the timer to edit (may be null when adding) and the
     * existing timers under the keys that onGetBundle reads.
     */
    public static void start(BaseActivity activity,int pageForm,LinearLampMesh linearLampMesh,ArrayList<LinearLampMesh> mesh) {
        Bundle bundle = new Bundle();
        bundle.putInt("page_form", pageForm);
        bundle.putSerializable("linearlampmesh", linearLampMesh);
        bundle.putSerializable("timingInfos", mesh);
        activity.startActivity(bundle, LinearLampAddTimerActivity.class);
    }

//显示加载2秒后关闭页面
    private void finishAfterDelay() {
        // The loading display stays for 2000 ms, then the screen closes through ActivityStack,
        // which closes every instance of this class rather than only this one.
        showLoading();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                ActivityStack.getInstance().finishActivitiesOfClass(LinearLampAddTimerActivity.class);
            }
        }, 2000);
    }

    /**
     * Returns the lowest of 0, 1 and 2 not used by an existing timer; ids 0 and 2 in use give 1.
     * When all three are taken it falls back to 0.
     */
    private int timingIdCheck(){
        List<Integer> idList = new ArrayList<>();
        for (LinearLampMesh offTimerInfo : timingMeshes) {
            idList.add(offTimerInfo.getTimingId());
        }
        if(!idList.contains(0)){
            return 0;
        }else if(!idList.contains(1)){
            return 1;
        }else if(!idList.contains(2)){
            return 2;
        }
        return 0;
    }

    /**
     * Exactly one column is highlighted when cct is 0, 50 or 100; any other value leaves all three
     * in the unselected colour and background.
     */
    private void updateCctButtons(int cct){
        manualCctColumn1.setBackgroundResource(cct == 0?R.drawable.k_:0);
        manualCctColumn2.setBackgroundResource(cct == 50?R.drawable.k_:0);
        manualCctColumn3.setBackgroundResource(cct == 100?R.drawable.k_:0);

        manualCctColumn1.setTextColor(getResources().getColor(cct == 0?R.color.cz:R.color.c9));
        manualCctColumn2.setTextColor(getResources().getColor(cct == 50?R.color.cz:R.color.c9));
        manualCctColumn3.setTextColor(getResources().getColor(cct == 100?R.color.cz:R.color.c9));
    }
}
