/*
 * Builds or edits a light-belt scene for the current mesh device and sends it to the device
 * through the gateway. init reads the device, then bindViews inflates three pager pages: a dynamic
 * colour sequence, a single RGB colour and a colour temperature. It fills their controls either
 * with defaults or from a scene passed in through onGetBundle. Moving a picker or seek bar sends
 * live commands that are throttled through the shared lastSendTime, while the tabs, the pager and
 * selectModePage keep sceneMode in step. Saving and previewing run on a pool thread that sends
 * timed gateway commands, then messages the handler, which posts an event and closes the screen.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.ColorAdapter;
import cn.welnovel.lhzm.adapter.ViewListPagerAdapter;
import cn.welnovel.lhzm.api.gateway.GatewayCommand;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ColorInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.TimeFormatUtil;
import cn.welnovel.lhzm.util.ColorHelper;
import cn.welnovel.lhzm.event.LightBeltEditSceneEvent;
import cn.welnovel.lhzm.event.SceneLoadEvent;
import cn.welnovel.lhzm.widget.LinearColorPicker;
import cn.welnovel.lhzm.widget.dialog.TwoButtonDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.util.ThreadPool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LightBeltAddSceneActivity extends BaseActivity {

    @BindView(R.id.alc)
    ImageView sceneIcon;
    @BindView(R.id.je)
    LinearLayout chooseIcon;
    @BindView(R.id.jf)
    ImageView chooseIcon1;
    @BindView(R.id.jg)
    ImageView chooseIcon2;
    @BindView(R.id.jh)
    ImageView chooseIcon3;
    @BindView(R.id.ji)
    ImageView chooseIcon4;
    @BindView(R.id.b4e)
    TextView tvTitle;
    @BindView(R.id.b21)
    TextView tvRight;
    @BindView(R.id.akw)
    TextView save;
    @BindView(R.id.axr)
    TextView tvDynamic;
    @BindView(R.id.a2h)
    View lineDynamic;
    @BindView(R.id.avp)
    TextView tvCct;
    @BindView(R.id.a2g)
    View lineCct;
    @BindView(R.id.b1y)
    TextView tvRgb;
    @BindView(R.id.a2i)
    View lineRgb;
    @BindView(R.id.b6x)
    ViewPager viewPager;
    @BindView(R.id.aqm)
    ScrollView svSceneinfo;

    @BindView(R.id.oa)
    EditText editName;

    @BindView(R.id.ac4)
    ImageView oval1;
    @BindView(R.id.ac5)
    ImageView oval2;
    @BindView(R.id.ac6)
    ImageView oval3;
    @BindView(R.id.ac7)
    ImageView oval4;
    @BindView(R.id.o3)
    ImageView edit;
    @BindView(R.id.a9z)
    RelativeLayout modeCct;
    @BindView(R.id.a_3)
    RelativeLayout modeDynamic;
    @BindView(R.id.a_6)
    RelativeLayout modeRgb;

    /**
     * These views live inside the three inflated pager pages rather than being bound by
     * annotation, so they stay null until bindViews runs.
     */
    private SeekBar seekSpeed;
    private TextView tvSpeed;
    private TextView tvModeOne, tvModeTwo, tvModeThree;
    private ImageView ivModeOne,ivModeTwo,ivModeThree;
    private LinearColorPicker colorPickerOne, colorPickerTwo;
    private SeekBar seekBrightness, seekCct, seekRgbBright, seekCctBright;
    private TextView tvBrightness, tvCctKelvin, tvRgbBright, tvCctBright;
    private RecyclerView rvColors;
    private ColorAdapter colorAdapter;
    private List<View> pageViews = new ArrayList<>();
    /**
     * Device being edited, taken from the application in init; every gateway command reads its
     * mesh address and its device and gateway online flags.
     */
    public DevicelistInfo.DeviceInfo device;
    private TwoButtonDialog dialog;

    /**
     * Time of the last live command. Picker, CCT and brightness updates all share it, so together
     * they send at most one command per sendIntervalMs; because it starts at 0, the first change
     * after opening always sends.
     */
    private long lastSendTime;
    /**
     * Milliseconds per speed-bar step in switch modes 1 and 3, while speedFactorMid is the step
     * for mode 2; progress 4 means 2000 ms in mode 1 but 400 ms in mode 2.
     */
    private int speedFactor = 500;
    private int speedFactorMid = 100;
    /**
     * Cap on real colours; the grid uses maxColors + 1 columns so seven colours and the add entry
     * fit in one row.
     */
    private int maxColors = 7;
    private int meshAddress;
    /**
     * Switch mode 1, 2 or 3, chosen through the jump, horizontal and fade views on the dynamic
     * page.
     */
    private int switchMode = 1;
    /**
     * Index of the shown page: 0 dynamic, 1 RGB, 2 colour temperature. saveScene maps these to
     * scene types 1, 3 and 2.
     */
    private int sceneMode = 0;
    /**
     * Icon slot 1 to 4 stored with the saved scene.
     */
    private int sceneIconIndex = 1;
    private int sendIntervalMs = 500;
    /**
     * Fewest real colours a dynamic scene may be saved with.
     */
    private int minColorCount = 2;
    /**
     * Kelvin per CCT bar step and Kelvin at step 0, both replaceable through the bundle; with the
     * defaults, progress 30 shows 2200 + 33 * 30 = 3190K.
     */
    private int cctStep = 33;
    private int cctStart = 2200;
    /**
     * True when no scene arrived in the bundle; decides whether the save event reports code 1 for
     * a new scene or 2 for an edited one.
     */
    private boolean isNewScene;


    /**
     * Scene slot id sent with every command; taken from the bundle key or, when editing, from the
     * passed scene.
     */
    private int sceneId;

    /**
     * Latest colours from the dynamic-page picker and the RGB-page picker. The add entry inserts
     * colorOne, and colorTwo is saved as the scene's RGB colour.
     */
    private int colorOne, colorTwo;

    /**
     * Colours shown in the grid. Its last element is kept as the add entry (value 10000), so the
     * real colour count is size minus one throughout this class.
     */
    private ArrayList<ColorInfo> colorList = new ArrayList<>();
    /**
     * sceneInfo is the scene being edited and is replaced by the newly built scene on save;
     * previewSceneInfo carries only the id for the preview event.
     */
    private CommonLightScenesInfo.PackageSceneInfo sceneInfo,previewSceneInfo;

    /**
     * Receives the 101 and 102 messages posted by the pool threads, so events and finishing run on
     * the thread that created the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMessage2(msg);
        }
    };


    @Override
    protected void init(Bundle savedInstanceState) {
        // Returns before any page is inflated when the device or its mesh address is missing,
        // leaving the pager without an adapter.
        StatusBarUtils.setStatusBarDarkMode(LightBeltAddSceneActivity.this);
        device = MyApplication.getInstance().getDeviceInfo();
        if (device == null || TextUtil.isEmpty(device.getMeshAddress())) {
            return;
        }
        // The mesh address is kept as decimal text; parseInt throws if it is not numeric.
        meshAddress = Integer.parseInt(device.getMeshAddress());
        // Relies on onGetBundle having already filled sceneInfo.
        isNewScene = sceneInfo == null;
        bindViews();
    }

    @Override
    protected int getViewId() {
        return R.layout.c9;
    }


    /**
     * Reads the launch extras. A passed scene's own id replaces scene_id, and missing CCT keys
     * fall back to 33 and 2200.
     */
    @Override
    protected void onGetBundle(Bundle bundle) {
        sceneId = bundle.getInt("scene_id");
        cctStep = bundle.getInt("cct_incrementValue", 33);
        cctStart = bundle.getInt("cct_startValue", 2200);
        sceneInfo = (CommonLightScenesInfo.PackageSceneInfo) bundle.getSerializable("scene_info");
        if (sceneInfo != null) {
            sceneId = sceneInfo.getSceneId();
            LogUtil.logError("=sceneInfo=" + sceneInfo.toString());
        }
    }

    /**
     * Every tap first clears delete marks on the colour grid. Icon views pick slots 1 to 4 and the
     * three tab views switch pages. Save checks the network first, w9 asks before leaving, o3
     * swaps the edit button for the icon chooser, and the right title text asks before previewing.
     */
    @OnClick({R.id.jf, R.id.jg, R.id.jh, R.id.ji, R.id.b21, R.id.a9z, R.id.a_3, R.id.a_6, R.id.akw,R.id.w9,R.id.o3})
    public void onViewClicked(View view) {
        clearDeleteFlags();
        switch (view.getId()) {
            case R.id.jf:
                selectSceneIcon(1);
                break;
            case R.id.jg:
                selectSceneIcon(2);
                break;
            case R.id.jh:
                selectSceneIcon(3);
                break;
            case R.id.ji:
                selectSceneIcon(4);
                break;
            case R.id.w9:
                new TwoButtonDialog(this, getString(R.string.agl), null, null, new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming closes every open instance of this activity without saving.
                        ActivityStack.getInstance().finishActivitiesOfClass(LightBeltAddSceneActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
                break;
            case R.id.o3:
                edit.setVisibility(View.GONE);
                chooseIcon.setVisibility(View.VISIBLE);
                break;
            case R.id.a9z:
                selectModePage(2);
                break;
            case R.id.a_3:
                selectModePage(0);
                break;
            case R.id.a_6:
                selectModePage(1);
                break;
            case R.id.akw:
                if (NetworkUtils.isNetworkAvailable()){
                    saveScene();
                }else {
                    showToast(R.string.sk);
                }
                break;
            case R.id.b21:
                // An earlier preview dialog is dismissed before the field is pointed at the new
                // one, so no orphaned dialog stays on screen.
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                dialog = new TwoButtonDialog(this, null, null, null, new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onConfirm() {
                        previewScene();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Sends value40 and delay mode for the edited scene's id 300 ms apart on the pool, then posts
     * 102 so the main thread reports an id-only scene with event type 3. tvRight, which leads
     * here, is made visible only in the edit branch of bindViews, where sceneInfo is set.
     */
    private void previewScene(){
        showLoading();

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GatewayCommand.sendValue40(meshAddress, sceneInfo.getSceneId(), device.isDeviceOnLine(), device.isGatewayOnLine());
                    Thread.sleep(300);
                    GatewayCommand.sendDelayMode(meshAddress,sceneInfo.getSceneId(),
                            device.isDeviceOnLine(),device.isGatewayOnLine());
                    CommonLightScenesInfo order = new CommonLightScenesInfo();
                    previewSceneInfo = order.new PackageSceneInfo(sceneId);
                    handler.sendEmptyMessage(102);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns off delete mode on every grid item, including the add entry, and redraws the grid if
     * it exists yet.
     */
    private void clearDeleteFlags() {
        for (ColorInfo ColorInfo : colorList) {
            ColorInfo.isDelete = false;
        }
        if (colorAdapter != null) {
            colorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The pages are added in the order dynamic, RGB, CCT so pager positions match sceneMode
     * values. tvBrightness, tvRgbBright and tvCctBright share one id but are each looked up in
     * their own page, so they are distinct views.
     */
    private void bindViews() {
        View view = View.inflate(mContext, R.layout.ob, null);
        View viewRgb = View.inflate(mContext, R.layout.oc, null);
        View viewCct = View.inflate(mContext, R.layout.oa, null);

        tvModeOne = view.findViewById(R.id.b3a);
        tvModeTwo = view.findViewById(R.id.ayh);
        tvModeThree = view.findViewById(R.id.azg);
        ivModeOne = view.findViewById(R.id.a0n);
        ivModeTwo = view.findViewById(R.id.xz);
        ivModeThree = view.findViewById(R.id.ym);
        seekSpeed = view.findViewById(R.id.an5);
        tvSpeed = view.findViewById(R.id.b32);
        colorPickerOne = view.findViewById(R.id.ke);
        rvColors = view.findViewById(R.id.rc_colors);
        seekBrightness = view.findViewById(R.id.amy);
        tvBrightness = view.findViewById(R.id.avg);
        View jump = view.findViewById(R.id.ju);
        View horizontal = view.findViewById(R.id.jr);
        View fade = view.findViewById(R.id.js);

        colorPickerTwo = viewRgb.findViewById(R.id.kf);
        seekRgbBright = viewRgb.findViewById(R.id.amz);
        tvRgbBright = viewRgb.findViewById(R.id.avg);

        seekCctBright = viewCct.findViewById(R.id.amx);
        tvCctKelvin = viewCct.findViewById(R.id.b3u);
        tvCctBright = viewCct.findViewById(R.id.avg);
        seekCct = viewCct.findViewById(R.id.an6);

        pageViews.add(view);
        pageViews.add(viewRgb);
        pageViews.add(viewCct);
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // A GridLayoutManager held as its LinearLayoutManager supertype; setting vertical
        // orientation makes rows fill left to right.
        LinearLayoutManager manager = new GridLayoutManager(mContext, maxColors + 1);
        manager.setOrientation(RecyclerView.VERTICAL);
        rvColors.setLayoutManager(manager);
        colorAdapter = new ColorAdapter(colorList, 1);
        rvColors.setAdapter(colorAdapter);

        colorPickerOne.setOnColorPickerChangeListener(colorChangeListener);
        colorPickerTwo.setOnColorPickerChangeListener(colorChangeListener);

        seekSpeed.setOnSeekBarChangeListener(seekBarListener);
        seekBrightness.setOnSeekBarChangeListener(seekBarListener);
        seekRgbBright.setOnSeekBarChangeListener(seekBarListener);
        seekCctBright.setOnSeekBarChangeListener(seekBarListener);
        seekCct.setOnSeekBarChangeListener(seekBarListener);
        colorAdapter.setOnItemClickListener(colorClickListener);
        colorAdapter.setOnItemLongClickListener(colorLongClickListener);
        viewPager.addOnPageChangeListener(pageChangeListener);

        jump.setOnClickListener(clickListener);
        horizontal.setOnClickListener(clickListener);
        fade.setOnClickListener(clickListener);

        // Speed starts at step 1, shown as 500 ms, until an edited scene overrides it.
        seekSpeed.setProgress(1);
        tvSpeed.setText(TimeFormatUtil.formatMillisAsSeconds(1 * speedFactor));
        if (sceneInfo == null) {
            addDefaultColors();
            selectModePage(0);
            mTvTitle.setText(getString(R.string.ag9));
        } else {
            mTvTitle.setText(getString(R.string.ag_));
            tvRight.setText(getString(R.string.wh));
            tvRight.setVisibility(View.VISIBLE);
            editName.setText(sceneInfo.getSceneName());
            // Scene type 1 is dynamic, 3 is RGB and 2 is CCT. Types outside these leave the
            // current page unchanged.
            switch (sceneInfo.getSceneType()) {
                case 1:
                    selectModePage(0);
                    selectSwitchMode(sceneInfo.getSwitchMode());
                    seekBrightness.setProgress(sceneInfo.getDynamicBri());
                    // The label shows the stored milliseconds directly, while the bar gets them
                    // divided by the same factor used when saving: 2000 ms is step 4 in modes 1
                    // and 3, but step 20 in mode 2.
                    int switchSpeed = sceneInfo.getSwitchSpeed();
                    tvSpeed.setText(TimeFormatUtil.formatMillisAsSeconds(switchSpeed));
                    if (sceneInfo.getSwitchMode() == 1 || sceneInfo.getSwitchMode() == 3) {
                        seekSpeed.setProgress(switchSpeed / speedFactor);
                    } else if (sceneInfo.getSwitchMode() == 2) {
                        seekSpeed.setProgress(switchSpeed / speedFactorMid);
                    }
                    break;
                case 3:
                    selectModePage(1);
                    seekRgbBright.setProgress(sceneInfo.getRgbBri());
                    break;
                case 2:
                    selectModePage(2);
                    seekCct.setProgress(sceneInfo.getCct());
                    seekCctBright.setProgress(sceneInfo.getCctBri());
                    break;
            }
            // Seeding with only the add entry lets each addColor call drop the last element and
            // append colour then entry. Saved scenes pad unused slots with 0, which addColor
            // skips, so a three-colour scene reloads as three colours. addColor's permission check
            // applies here too.
            colorList.add(new ColorInfo(10000));
            for (ColorInfo c : sceneInfo.getColors()) {
                addColor(c.colorValue);
            }
        }
        // Both picker colours restart at the same resource colour, but an edited RGB scene keeps
        // its saved colour until the RGB picker moves.
        colorOne = getResources().getColor(R.color.bi);
        colorTwo = sceneInfo != null && sceneInfo.getSceneType() == 3 ? sceneInfo.getRgb() : getResources().getColor(R.color.bi);
    }

    /**
     * An empty name scrolls up, focuses the name field and shows a toast without starting the pool
     * task. Otherwise the task reads the controls of the current page, sends the scene to the
     * device in timed steps, builds the new PackageSceneInfo and posts 101.
     */
    private void saveScene() {
        String name = editName.getText().toString();
        if (TextUtil.isEmpty(name)) {
            svSceneinfo.fullScroll(ScrollView.FOCUS_UP);
            editName.setFocusable(true);
            editName.setFocusableInTouchMode(true);
            editName.requestFocus();
            editName.findFocus();

            showToast(R.string.ag7);
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int mode = 1;//1:动态 2:色温 3:rgb
                    // Defaults for values a page does not set: CCT 50 for the dynamic and RGB
                    // pages, black RGB and CCT from the bar for the CCT page.
                    int cct = 50;
                    int r = 0, g = 0, b = 0;
                    int brightness = 100;
                    switch (sceneMode) {
                        case 0:
                            LogUtil.logError("=saveScene="+colorList.size());
                            // One is subtracted for the add entry; a grid of one colour plus the
                            // entry gives 2 - 1 = 1 < 2, so the save stops. This happens before
                            // showLoading, so no spinner is left open.
                            if((colorList.size()-1)<minColorCount){
                                showToast(R.string.ag8);
                                return;
                            }
                            mode = 1;
                            r = Color.red(colorOne);
                            g = Color.green(colorOne);
                            b = Color.blue(colorOne);
                            brightness = seekBrightness.getProgress();
                            break;
                        case 1:
                            mode = 3;
                            r = Color.red(colorTwo);
                            g = Color.green(colorTwo);
                            b = Color.blue(colorTwo);
                            brightness = seekRgbBright.getProgress();
                            break;
                        case 2:
                            mode = 2;
                            cct = seekCct.getProgress();
                            brightness = seekCctBright.getProgress();
                            break;
                    }
                    showLoading();
                    int speed = 0;
                    if (mode==1){
                        // Each real colour is sent with its list index as the slot, a fixed CCT of
                        // 50 and the dynamic brightness, with 300 ms between frames.
                        for (int i = 0; i <colorList.size()-1 ; i++) {
                            int color = colorList.get(i).colorValue;
                            GatewayCommand.sendPacketFrame8(meshAddress, sceneId, i, Color.red(color),
                                    Color.green(color), Color.blue(color), 50, seekBrightness.getProgress(),
                                    device.isDeviceOnLine(), device.isGatewayOnLine());
                            Thread.sleep(300);
                        }
                        int progress = seekSpeed.getProgress();
                        // Speed stays 0 for RGB and CCT scenes and is saved that way.
                        if (switchMode == 1 || switchMode == 3) {
                            speed = progress * speedFactor;
                        } else if (switchMode == 2) {
                            speed = progress * speedFactorMid;
                        }
                        GatewayCommand.sendColorTemp(meshAddress, sceneId, switchMode, colorList.size()-1,
                                speed, device.isDeviceOnLine(), device.isGatewayOnLine());
                        Thread.sleep(300);
                    }else {
                        // Non-dynamic scenes announce a SceneLoadEvent, then send value40 and
                        // delay mode with 500 ms and 2000 ms pauses.
                        EventBus.getDefault().post(new SceneLoadEvent());
                        GatewayCommand.sendValue40(meshAddress, sceneId, device.isDeviceOnLine(), device.isGatewayOnLine());
                        Thread.sleep(500);
                        GatewayCommand.sendDelayMode(meshAddress,sceneId,device.isDeviceOnLine(),device.isGatewayOnLine());
                        Thread.sleep(2000);
                    }

                    // Only dynamic scenes pass their own id as lightId; the other types pass 0.
                    int lightId = mode == 1 ? sceneId : 0;
                    GatewayCommand.sendPacketFrame(meshAddress, sceneId, brightness, r, g, b, cct, lightId,
                            device.isDeviceOnLine(), device.isGatewayOnLine());
                    Thread.sleep(500);
                    GatewayCommand.sendRefresh(meshAddress, sceneId, device.isDeviceOnLine(), device.isGatewayOnLine());
                    // Spreads the colours into seven fixed slots, leaving unused ones at 0. Three
                    // colours give c0, c1, c2, 0, 0, 0, 0, and addColor's cap keeps real indices
                    // within 0 to 6.
                    int r0 = 0,r1 = 0,r2 = 0,r3 = 0,r4 = 0,r5 = 0,r6 = 0;
                    for (int i = 0; i < colorList.size()-1; i++) {
                        int color = colorList.get(i).colorValue;
                        switch (i){
                            case 0:
                                r0 = color;
                                break;
                            case 1:
                                r1 = color;
                                break;
                            case 2:
                                r2 = color;
                                break;
                            case 3:
                                r3 = color;
                                break;
                            case 4:
                                r4 = color;
                                break;
                            case 5:
                                r5 = color;
                                break;
                            case 6:
                                r6 = color;
                                break;
                            case 7:
                                r0 = color;
                                break;
                        }
                    }
                    List<ColorInfo> colorInfoList=new ArrayList<>();
                    colorInfoList.add(new ColorInfo(r0));
                    colorInfoList.add(new ColorInfo(r1));
                    colorInfoList.add(new ColorInfo(r2));
                    colorInfoList.add(new ColorInfo(r3));
                    colorInfoList.add(new ColorInfo(r4));
                    colorInfoList.add(new ColorInfo(r5));
                    colorInfoList.add(new ColorInfo(r6));
                    // The scene stores the values of all three pages whatever the mode, so a later
                    // edit restores every page.
                    CommonLightScenesInfo order = new CommonLightScenesInfo();
                    sceneInfo = order.new PackageSceneInfo(mode, sceneId, sceneIconIndex, name, switchMode, colorInfoList,
                            speed, seekBrightness.getProgress(), colorTwo, seekRgbBright.getProgress(), cct,
                            seekCctBright.getProgress(), lightId, 0, false);
                    handler.sendEmptyMessage(101);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Runs after an InterruptedException as well, but not after the early return for
                // too few colours.
                dismissLoading();
            }
        });
    }

    /**
     * Releasing either picker sends a restart. While dragging, each change is stored in colorOne
     * or colorTwo by picker id, and sendRgbColor goes out only when sendIntervalMs has passed:
     * changes at 0, 200 and 600 ms send at 0 and 600.
     */
    private LinearColorPicker.OnColorChangeListener colorChangeListener = new LinearColorPicker.OnColorChangeListener() {
        @Override
        public void onStartTrackingTouch(LinearColorPicker color) {
        }

        @Override
        public void onStopTrackingTouch(LinearColorPicker color) {
            clearDeleteFlags();
            GatewayCommand.sendRestart(meshAddress, device.isDeviceOnLine(), device.isGatewayOnLine());
        }

        @Override
        public void onColorChanged(LinearColorPicker color, int value) {
            long current = System.currentTimeMillis();
            if ((current - lastSendTime) >= sendIntervalMs) {
                lastSendTime = current;
                GatewayCommand.sendRgbColor(meshAddress, value, device.isDeviceOnLine(), device.isGatewayOnLine());
            }
            int colorId = color.getId();
            switch (colorId) {
                case R.id.ke:
                    colorOne = value;
                    break;
                case R.id.kf:
                    colorTwo = value;
                    break;
            }
        }
    };

    /**
     * Swiping keeps sceneMode and the tab colours in step with the shown page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            selectModePage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Inserts a colour before the add entry after a permission check and clearing delete marks. It
     * accepts only while size <= maxColors, i.e. up to six colours plus the entry, so the list
     * tops out at seven colours; a full list shows a toast. A colour of 0 is ignored, but the grid
     * is still redrawn.
     */
    private void addColor(int color) {
        if (!DeviceHelper.checkControlPermission(device, this)) {
            return;
        }
        for (ColorInfo ColorInfo : colorList) {
            ColorInfo.isDelete = false;
        }
        if (colorList.size() <= maxColors) {
            if (color != 0) {
                // the last item (value 10000) is the add-color entry, keep it at the end
                if (colorList.size() > 0) {
                    colorList.remove(colorList.size() - 1);
                }
                ColorInfo ColorInfo = new ColorInfo(color);
                ColorInfo.colorValue = color;
                colorList.add(ColorInfo);
                colorList.add(new ColorInfo(10000));
            }
        } else {
            ToastUtils.showShort(R.string.ah1);
        }
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * Tapping the add entry appends the dynamic picker's colour. While delete marks are shown,
     * tapping a colour removes it; otherwise the colour is tried on the device. A kick-out command
     * comes first when the device's brightness is 0 or above 100, followed by sendLevel with the
     * item's tempValue.
     */
    private BaseQuickAdapter.OnItemClickListener colorClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!DeviceHelper.checkControlPermission(device, LightBeltAddSceneActivity.this)) {
                return;
            }
            ColorInfo ColorInfo = colorAdapter.getItem(position);
            if (ColorInfo.colorValue == 10000) {
                addColor(colorOne);
            } else if (ColorInfo.isDelete) {
                colorList.remove(position);
                colorAdapter.notifyDataSetChanged();
            } else {
                if (ColorInfo != null) {
                    if (device.getLightBrightness() == 0 || device.getLightBrightness() > 100) {
                        GatewayCommand.sendKickOut(meshAddress, device.isDeviceOnLine(), device.isGatewayOnLine());
                    }
                    GatewayCommand.sendLevel(meshAddress, ColorInfo.tempValue, device.isDeviceOnLine(), device.isGatewayOnLine());
                }
            }
        }
    };

    /**
     * Marks every item, the add entry included, for deletion; it returns true to consume the long
     * press even when permission is refused.
     */
    private BaseQuickAdapter.OnItemLongClickListener colorLongClickListener = new BaseQuickAdapter.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            if (!DeviceHelper.checkControlPermission(device, LightBeltAddSceneActivity.this)) {
                return true;
            }
            for (ColorInfo ColorInfo : colorList) {
                ColorInfo.isDelete = true;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    /**
     * Every bar except the CCT bar is held at a minimum of 1. A move to 0 is reset to 1, which
     * calls onProgressChanged again and updates from there. Starting a touch tints the bar and
     * sends restart on the dynamic and RGB pages or kick-out on the CCT page. Stopping sends a
     * final update and restores the tint.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar.getProgress() == 0 && seekBar.getId()
                    != R.id.an6) {
                seekBar.setProgress(1);
            } else {
                onSeekBarProgress(seekBar);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            clearDeleteFlags();
            tintSeekBar(seekBar, true);
            switch (sceneMode) {
                case 0:
                case 1:
                    GatewayCommand.sendRestart(meshAddress, device.isDeviceOnLine(), device.isGatewayOnLine());
                    break;
                case 2:
                    GatewayCommand.sendKickOut(meshAddress, device.isDeviceOnLine(), device.isGatewayOnLine());
                    break;
            }

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            onSeekBarProgress(seekBar);
            tintSeekBar(seekBar, false);
        }
    };

    /**
     * The speed bar only relabels and sends nothing. The CCT bar shows Kelvin and sends its raw
     * step through sendLevel, throttled. The three brightness bars go through updateProgressLabel.
     */
    private void onSeekBarProgress(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.an5:
                switch (switchMode) {
                    case 1:
                    case 3:
                        tvSpeed.setText(TimeFormatUtil.formatMillisAsSeconds(seekBar.getProgress() * speedFactor));
                        break;
                    case 2:
                        tvSpeed.setText(TimeFormatUtil.formatMillisAsSeconds(seekBar.getProgress() * speedFactorMid));
                        break;
                }
                break;
            case R.id.an6:
                tvCctKelvin.setText(cctStart + (cctStep * seekBar.getProgress()) + "K");
                long current = System.currentTimeMillis();
                if ((current - lastSendTime) >= sendIntervalMs) {
                    lastSendTime = current;
                    GatewayCommand.sendLevel(meshAddress, seekBar.getProgress(), device.isDeviceOnLine(), device.isGatewayOnLine());
                }
                break;
            case R.id.amx:
            case R.id.amy:
            case R.id.amz:
                updateProgressLabel(seekBar.getId(), seekBar.getProgress());
                break;
        }
    }

    /**
     * Writes the percentage on the label for the given bar id and sends sendModeValue, throttled
     * by the same lastSendTime the pickers use.
     */
    private void updateProgressLabel(int id, int value) {
        switch (id) {
            case R.id.amx:
                tvCctBright.setText(String.valueOf(value) + "%");
                break;
            case R.id.amy:
                tvBrightness.setText(String.valueOf(value) + "%");
                break;
            case R.id.amz:
                tvRgbBright.setText(String.valueOf(value) + "%");
                break;
        }
        long current = System.currentTimeMillis();
        if ((current - lastSendTime) >= sendIntervalMs) {
            lastSendTime = current;
            GatewayCommand.sendModeValue(meshAddress, value, device.isDeviceOnLine(), device.isGatewayOnLine());
        }
    }

    /**
     * The CCT bar is tinted yellow and every other bar blue; isDown selects the pressed style.
     */
    private void tintSeekBar(SeekBar bar, boolean isDown) {
        if (bar.getId() == R.id.an6) {
            DeviceUtils.tintSeekBar(mContext, bar, DeviceUtils.TintColor.YELLOW, isDown);
        } else {
            DeviceUtils.tintSeekBar(mContext, bar, DeviceUtils.TintColor.BLUE, isDown);
        }
    }

    /**
     * Highlights one of the three mode options and rescales the speed label for the unchanged bar
     * step: step 4 reads 2000 ms in modes 1 and 3 and 400 ms in mode 2. A value outside 1 to 3
     * greys all three and leaves the label as it was.
     */
    private void selectSwitchMode(int mode) {
        switchMode = mode;
        if (mode == 1) {
            showModeIcon(tvModeOne, ivModeOne);
            tvSpeed.setText(TimeFormatUtil.formatMillisAsSeconds(seekSpeed.getProgress() * speedFactor));
        } else {
            hideModeIcon(tvModeOne, ivModeOne);
        }
        if (mode == 2) {
            showModeIcon(tvModeTwo, ivModeTwo);
            tvSpeed.setText(TimeFormatUtil.formatMillisAsSeconds(seekSpeed.getProgress() * speedFactorMid));
        } else {
            hideModeIcon(tvModeTwo, ivModeTwo);
        }
        if (mode == 3) {
            showModeIcon(tvModeThree, ivModeThree);
            tvSpeed.setText(TimeFormatUtil.formatMillisAsSeconds(seekSpeed.getProgress() * speedFactor));
        } else {
            hideModeIcon(tvModeThree, ivModeThree);
        }
    }

    /**
     * Handles the three switch-mode views on the dynamic page, clearing delete marks first.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clearDeleteFlags();
            switch (view.getId()) {
                case R.id.ju:
                    selectSwitchMode(1);
                    break;
                case R.id.jr:
                    selectSwitchMode(2);
                    break;
                case R.id.js:
                    selectSwitchMode(3);
                    break;
            }
        }
    };


    private void showModeIcon(TextView tv, ImageView iv) {
        tv.setTextColor(getResources().getColor(R.color.d4));
        iv.setVisibility(View.VISIBLE);
    }

    private void hideModeIcon(TextView tv, ImageView iv) {
        tv.setTextColor(getResources().getColor(R.color.bs));
        iv.setVisibility(View.INVISIBLE);
    }

    /**
     * Records sceneMode first, so saveScene follows whichever page was last chosen. It then moves
     * the pager and recolours the tabs; positions outside 0 to 2 only set sceneMode.
     */
    private void selectModePage(int position) {
        sceneMode = position;
        switch (position) {
            case 0:
                viewPager.setCurrentItem(0);
                selectTab(tvDynamic, lineDynamic);
                unselectTab(tvRgb, lineRgb);
                unselectTab(tvCct, lineCct);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                selectTab(tvRgb, lineRgb);
                unselectTab(tvDynamic, lineDynamic);
                unselectTab(tvCct, lineCct);
                break;
            case 2:
                viewPager.setCurrentItem(2);
                selectTab(tvCct, lineCct);
                unselectTab(tvDynamic, lineDynamic);
                unselectTab(tvRgb, lineRgb);
                break;
        }
    }

    private void selectTab(TextView tv, View line) {
        tv.setTextColor(getResources().getColor(R.color.c1));
        line.setBackgroundColor(getResources().getColor(R.color.c1));
    }

    private void unselectTab(TextView tv, View line) {
        tv.setTextColor(getResources().getColor(R.color.c9));
        line.setBackgroundColor(getResources().getColor(R.color.cq));
    }

    /**
     * Seeds seven hue colours and then the add entry, filling the list to maxColors, so adding
     * another shows the full toast until one is removed.
     */
    public void addDefaultColors() {
        colorList.add(new ColorInfo(ColorHelper.fromRgb(255, 0, 0)));
        colorList.add(new ColorInfo(ColorHelper.fromRgb(255, 128, 0)));
        colorList.add(new ColorInfo(ColorHelper.fromRgb(255, 255, 0)));
        colorList.add(new ColorInfo(ColorHelper.fromRgb(0, 255, 0)));
        colorList.add(new ColorInfo(ColorHelper.fromRgb(0, 255, 255)));
        colorList.add(new ColorInfo(ColorHelper.fromRgb(0, 0, 255)));
        colorList.add(new ColorInfo(ColorHelper.fromRgb(255, 0, 255)));
        colorList.add(new ColorInfo(10000));
        colorAdapter.notifyDataSetChanged();
    }

    /**
     * Hides all four selection rings, then shows the one for the chosen slot and sets the matching
     * icon and sceneIconIndex; other values leave everything hidden.
     */
    private void selectSceneIcon(int index) {
        oval1.setVisibility(View.GONE);
        oval2.setVisibility(View.GONE);
        oval3.setVisibility(View.GONE);
        oval4.setVisibility(View.GONE);
        switch (index) {
            case 1:
                sceneIconIndex = 1;
                sceneIcon.setImageResource(R.mipmap.b1);
                oval1.setVisibility(View.VISIBLE);
                break;
            case 2:
                sceneIconIndex = 2;
                sceneIcon.setImageResource(R.mipmap.b2);
                oval2.setVisibility(View.VISIBLE);
                break;
            case 3:
                sceneIconIndex = 3;
                sceneIcon.setImageResource(R.mipmap.b3);
                oval3.setVisibility(View.VISIBLE);
                break;
            case 4:
                sceneIconIndex = 4;
                sceneIcon.setImageResource(R.mipmap.c_);
                oval4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs on the main thread. 100 closes loading with a toast. 101 posts the saved scene with
     * code 1 for new or 2 for edited, then closes the screen after one second. 102 posts the
     * preview scene with code 3, then after one second closes loading and the screen.
     */
    private void handleMessage2(Message msg) {
        switch (msg.what) {
            case 100:
                dismissLoading();
                showToast(R.string.ag8);
                break;
            case 101:
                EventBus.getDefault().post(new LightBeltEditSceneEvent(sceneInfo, isNewScene ? 1 : 2));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack.getInstance().finishActivitiesOfClass(LightBeltAddSceneActivity.class);
                    }
                }, 1000);
                break;
            case 102:
                EventBus.getDefault().post(new LightBeltEditSceneEvent(previewSceneInfo, 3));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ActivityStack.getInstance().finishActivitiesOfClass(LightBeltAddSceneActivity.class);
                    }
                }, 1000);
                break;
        }
    }
}
