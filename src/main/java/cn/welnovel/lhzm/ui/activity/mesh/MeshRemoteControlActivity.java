/*
 * Runs the control screen of a mesh light remote. init reads the current device, parses its mesh
 * address, styles the ring buttons, wires the listeners and starts two chained server requests:
 * related devices, then stored key configuration. Their results pass through ConfigCallback and
 * end in sendBindList. Most button handlers first check control permission, then send key commands
 * through MeshLightCommands with the gateway's enabled and connected flags. bindList is the shared
 * per-key binding state: the load path rebuilds it, event-bus bind events edit and upload it, and
 * it is passed to the binding and configuration screens.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.MeshLightCommands;
import cn.welnovel.lhzm.api.gateway.GatewayShadowManager;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.RemoteInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DeviceRelatedInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.event.MeshLightRemoteEvent;
import cn.welnovel.lhzm.event.PaymentSuccessEvent;
import cn.welnovel.lhzm.event.RemoteGroupBindEvent;
import cn.welnovel.lhzm.event.RemoteNightBindEvent;
import cn.welnovel.lhzm.event.RemoteSceneBindEvent;
import cn.welnovel.lhzm.event.RemoteTimingBindEvent;
import cn.welnovel.lhzm.manger.MeshTaskExecutor;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.PromptUtils;
import cn.welnovel.lhzm.util.color.ColorUtils;
import cn.welnovel.lhzm.widget.RemoteControlCircleView;
import cn.welnovel.lhzm.widget.RemoteGroupButton;

import com.blankj.utilcode.util.SPUtils;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.util.ThreadPool;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeshRemoteControlActivity extends BaseActivity {
    @BindView(R.id.jn)
    RemoteControlCircleView circleBut;
    @BindView(R.id.a11)
    ImageView ivTiming15;
    @BindView(R.id.a14)
    ImageView ivTiming30;
    @BindView(R.id.b47)
    TextView tvTiming15;
    @BindView(R.id.b4_)
    TextView tvTiming30;
    @BindView(R.id.ab0)
    LinearLayout night;
    @BindView(R.id.asv)
    LinearLayout timing15;
    @BindView(R.id.asy)
    LinearLayout timing30;
    @BindView(R.id.d8)
    ImageView allClose;
    @BindView(R.id.d_)
    ImageView allOpen;
    @BindView(R.id.al8)
    TextView scene1;
    @BindView(R.id.al9)
    TextView scene2;
    @BindView(R.id.al_)
    TextView scene3;
    @BindView(R.id.ala)
    TextView scene4;
    @BindView(R.id.anq)
    RemoteGroupButton settingGroup1;
    @BindView(R.id.anr)
    RemoteGroupButton settingGroup2;
    @BindView(R.id.ans)
    RemoteGroupButton settingGroup3;
    @BindView(R.id.ant)
    RemoteGroupButton settingGroup4;
    @BindView(R.id.ae7)
    TextView prompt;
    @BindView(R.id.yo)
    ImageView ivLightNight;
    @BindView(R.id.w1)
    ImageView ivBack;
    @BindView(R.id.a_o)
    ImageView more;
    /**
     * Stroke width shared by the four ring sections and the centre button.
     */
    private int circleWidth = 5;
    /**
     * Selector sent as the first argument of the ring-section commands. It is 1 by default and
     * after all-on or all-off, and 2 to 5 while the matching group button is switched on, so ring
     * presses follow the group opened last.
     */
    private int mode = 1;
    /**
     * Bindings of this remote's keys, one entry per bound target. It is package-private so
     * ConfigCallback can rebuild it, and it is passed as a Serializable extra to the binding and
     * configuration pages opened here.
     */
    ArrayList<ControllerConfigureInfo.PackageControllerInfo> bindList = new ArrayList<>();
    /**
     * The remote's own mesh address, parsed in init; every command and bind message sent here uses
     * it as the remote.
     */
    private int meshAddress;
    private Dialog dialog;
    /**
     * Time of the last timing-button press and the window for a repeat press; sendSwitchCommand
     * compares the two.
     */
    private long lastClickTime = 0;
    private long clickIntervalMs = 500;
    /**
     * Server API used for related devices, the stored configuration and binding relations.
     */
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * True when DeviceUtils reports a timing-type remote. It is set in initCircleView and picks
     * icons, levels and key numbers.
     */
    private Boolean productFlag;
    /**
     * Shared with ConfigCallback to parse the stored configuration, and passed to DeviceUtils for
     * uploads.
     */
    Gson gson = new Gson();
    @BindView(butterknife.R.id.title)
    TextView title;
    /**
     * Position in ColorUtils.DES of the next colour the centre button sends.
     */
    private int loopIndex;
    /**
     * Existing group bindings that the server also reports. syncRelatedDevices refills it and
     * sendBindList replays it to the mesh.
     */
    private List<ControllerConfigureInfo.PackageControllerInfo> pendingList = new ArrayList<>();
    private ConfirmDialog progressDialog;
    /**
     * Delivers messages to handleResultMessage. The handler is also given to PromptUtils, and
     * ConfigCallback posts 101 to it when the configuration request fails.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleResultMessage(msg);
        }
    };

    /**
     * Creates the dialog once and reuses it. Showing is skipped while the activity is finishing or
     * when the dialog is already visible, so repeated calls never stack dialogs.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ConfirmDialog(this);
            progressDialog.setContentRes(R.string.ale);
            progressDialog.setShowCancel(false);
            progressDialog.setConfirmText(getString(R.string.a3w));
        }
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.cv;
    }


    /**
     * All-on and all-off get only clicks. The scene, night and timing buttons also get long
     * clicks, which open settings pages, and touch feedback. This must run after init has set
     * deviceInfo and meshAddress, which every handler reads.
     */
    private void initListener() {
        allOpen.setOnClickListener(clickListener);
        allClose.setOnClickListener(clickListener);
        scene1.setOnClickListener(clickListener);
        scene2.setOnClickListener(clickListener);
        scene3.setOnClickListener(clickListener);
        scene4.setOnClickListener(clickListener);
        night.setOnClickListener(clickListener);
        timing15.setOnClickListener(clickListener);
        timing30.setOnClickListener(clickListener);
        scene1.setOnLongClickListener(longClickListener);
        scene2.setOnLongClickListener(longClickListener);
        scene3.setOnLongClickListener(longClickListener);
        scene4.setOnLongClickListener(longClickListener);
        night.setOnLongClickListener(longClickListener);
        timing15.setOnLongClickListener(longClickListener);
        timing30.setOnLongClickListener(longClickListener);
        night.setOnTouchListener(touchListener);
        timing15.setOnTouchListener(touchListener);
        timing30.setOnTouchListener(touchListener);
        scene1.setOnTouchListener(touchListener);
        scene2.setOnTouchListener(touchListener);
        scene3.setOnTouchListener(touchListener);
        scene4.setOnTouchListener(touchListener);
        // Switching a group button on makes its group number, 2 to 5, the target of later ring
        // presses; switching it off returns to 1. The same number is also the level argument of
        // the command sent right away.
        settingGroup1.setButtonClickListener(new RemoteGroupButton.OnButtonClickListener() {
            @Override
            public void onButtonClick(boolean isOpen) {
                if (isOpen) {
                    mode = 2;
                } else {
                    mode = 1;
                }
                sendGroupCommand(settingGroup1, 2, isOpen);
            }
        });

        settingGroup2.setButtonClickListener(new RemoteGroupButton.OnButtonClickListener() {
            @Override
            public void onButtonClick(boolean isOpen) {
                if (isOpen) {
                    mode = 3;
                } else {
                    mode = 1;
                }
                sendGroupCommand(settingGroup2, 3, isOpen);
            }
        });

        settingGroup3.setButtonClickListener(new RemoteGroupButton.OnButtonClickListener() {
            @Override
            public void onButtonClick(boolean isOpen) {
                if (isOpen) {
                    mode = 4;
                } else {
                    mode = 1;
                }
                sendGroupCommand(settingGroup3, 4, isOpen);
            }
        });

        settingGroup4.setButtonClickListener(new RemoteGroupButton.OnButtonClickListener() {
            @Override
            public void onButtonClick(boolean isOpen) {
                if (isOpen) {
                    mode = 5;
                } else {
                    mode = 1;
                }
                sendGroupCommand(settingGroup4, 5, isOpen);
            }
        });

        // Long-pressing a group button opens the settings for its key number, 2 to 5.
        settingGroup1.setButtonLongClickListener(new RemoteGroupButton.OnButtonLongClickListener() {
            @Override
            public void onButtonLongClick() {
                openGroupSetting(2);
            }
        });
        settingGroup2.setButtonLongClickListener(new RemoteGroupButton.OnButtonLongClickListener() {
            @Override
            public void onButtonLongClick() {
                openGroupSetting(3);
            }
        });
        settingGroup3.setButtonLongClickListener(new RemoteGroupButton.OnButtonLongClickListener() {
            @Override
            public void onButtonLongClick() {
                openGroupSetting(4);
            }
        });
        settingGroup4.setButtonLongClickListener(new RemoteGroupButton.OnButtonLongClickListener() {
            @Override
            public void onButtonLongClick() {
                openGroupSetting(5);
            }
        });

    }

    /**
     * Without control permission nothing is sent. All-off and all-on reset mode to 1 and send key
     * 0 or 1. The four scenes send levels 6 to 9 and the night light sends level 10, all with key
     * 8 through sendSceneCommand. The two timing buttons go through sendSwitchCommand.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!DeviceHelper.checkControlPermission(deviceInfo, MeshRemoteControlActivity.this)) {
                return;
            }
            switch (v.getId()) {
                case R.id.d8:
                    mode = 1;
                    MeshLightCommands.getInstance().sendTimedOff(mode, meshAddress, 0, GatewayShadowManager.getInstance().isManagerEnabled(), GatewayShadowManager.getInstance().isClientConnected());
                    break;
                case R.id.d_:
                    mode = 1;
                    MeshLightCommands.getInstance().sendTimedOff(mode, meshAddress, 1, GatewayShadowManager.getInstance().isManagerEnabled(), GatewayShadowManager.getInstance().isClientConnected());
                    break;
                case R.id.al8:
                    sendSceneCommand(6);
                    break;
                case R.id.al9:
                    sendSceneCommand(7);
                    break;
                case R.id.al_:
                    sendSceneCommand(8);
                    break;
                case R.id.ala:
                    sendSceneCommand(9);
                    break;
                case R.id.ab0:
                    sendSceneCommand(10);
                    break;
                case R.id.asv:
                    sendSwitchCommand(true);
                    break;
                case R.id.asy:
                    sendSwitchCommand(false);
                    break;
            }

        }
    };
    /**
     * Opens the binding page for the pressed button, but only on the main server with control
     * permission, and only when at least one binding exists. Returning true in every branch
     * consumes the long press, so Android does not also deliver the click and no command is sent.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (!DeviceHelper.isMainServer(deviceInfo) || !DeviceHelper.checkControlPermission(deviceInfo, MeshRemoteControlActivity.this)) {
                showToast(R.string.ft);
            } else {
                if(bindList.size()==0){
                    showToast(R.string.a5y);
                    return true;
                }
                Bundle bundle = new Bundle();
                switch (v.getId()) {
                    case R.id.ab0:
                        //小夜灯
                        bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
                        startActivity(bundle, MeshRemoteNightLightActivity.class);
                        break;
                    // Clears the pressed highlight set by the touch listener before leaving the
                    // screen. The scene pages get the key number 6 to 9, matching the click
                    // commands.
                    case R.id.al8:
                        resetButtonStyle(v);
                        bundle.putInt("bundle_key_remotecontro_key_number", 6);

                        bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
                        startActivity(bundle, MeshRemoteSceneSettingActivity.class);
                        break;
                    case R.id.al9:
                        resetButtonStyle(v);
                        bundle.putInt("bundle_key_remotecontro_key_number", 7);
                        bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
                        startActivity(bundle, MeshRemoteSceneSettingActivity.class);
                        break;
                    case R.id.al_:
                        resetButtonStyle(v);
                        bundle.putInt("bundle_key_remotecontro_key_number", 8);
                        bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
                        startActivity(bundle, MeshRemoteSceneSettingActivity.class);
                        break;
                    case R.id.ala:
                        resetButtonStyle(v);
                        bundle.putInt("bundle_key_remotecontro_key_number", 9);
                        bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
                        startActivity(bundle, MeshRemoteSceneSettingActivity.class);
                        break;
                    // page_form tells the timing page which button opened it: 1 for the first, 2
                    // for the second.
                    case R.id.asv:
                        bundle.putInt("page_form", 1);
                        bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
                        startActivity(bundle, MeshRemoteTimingActivity.class);
                        break;
                    case R.id.asy:
                        bundle.putInt("page_form", 2);
                        bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
                        startActivity(bundle, MeshRemoteTimingActivity.class);
                        break;
                }
            }


            return true;
        }
    };


    /**
     * 长按解除高亮显示
     */
    private void resetButtonStyle(View v) {
        // Only the four scene TextViews change. Night and timing views pass through untouched, so
        // the cast only ever meets scene buttons.
        if (v.getId() == R.id.al8 || v.getId() == R.id.al9 || v.getId() == R.id.al_
                || v.getId() == R.id.ala) {
            ((TextView) v).setTextColor(getResources().getColor(R.color.gl));
            v.setBackgroundResource(R.mipmap.e4);
        }
    }

    /**
     * 按下的时候设置高亮背景
     */
    private void highlightButton(View v) {
        if (v.getId() == R.id.al8 || v.getId() == R.id.al9 || v.getId() == R.id.al_
                || v.getId() == R.id.ala) {
            ((TextView) v).setTextColor(getResources().getColor(R.color.oc));
            v.setBackground(getResources().getDrawable(R.drawable.ip));
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        deviceInfo = MyApplication.getInstance().getCurrentDevice();
        // With no current device the screen stays inert: no address, no listeners and no loading.
        if (deviceInfo == null)
            return;
        // Parsed before the views and listeners are set up, because their handlers send it. A
        // non-numeric address makes parseInt throw NumberFormatException.
        meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
        initCircleView();
        initListener();
        // Starts the two-request load chain last, once the views it updates exist.
        loadRelatedDevices();
    }

    /**
     * Returns false in every case so the view's own click and long-click handling still runs. It
     * only adds the pressed highlight on down and removes it on up, and does nothing without
     * control permission.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!DeviceHelper.checkControlPermission(deviceInfo, MeshRemoteControlActivity.this)) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    resetButtonStyle(v);
                    break;
                case MotionEvent.ACTION_DOWN:
                    highlightButton(v);
                    break;
            }
            return false;
        }
    };

    /**
     * On success the loading indicator stays up; LoadedAction hides it later, or message 101 hides
     * it when the configuration request fails. Results that arrive after the activity has started
     * finishing are dropped.
     */
    private void loadRelatedDevices() {
        showLoading();
        deviceApi.getDeviceRelated(deviceInfo.getDeviceCode()).enqueue(new CallBack<DeviceRelatedInfo>() {
            @Override
            public void success(DeviceRelatedInfo deviceRelatedInfo) {
                if (isFinishing())
                    return;
                loadDeviceConfig(deviceRelatedInfo);
            }

            @Override
            public void fail(int code) {
                if (isFinishing())
                    return;
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    /**
     * Returns a new Section on each call, so the four ring sections never share one object.
     */
    private RemoteControlCircleView.Section buildCircleStyle() {
        RemoteControlCircleView.Section section = new RemoteControlCircleView.Section();
        section.normalColor = getResources().getColor(R.color.dr);
        section.selectedColor = getResources().getColor(R.color.c1);
        section.strokeColor = getResources().getColor(R.color.dk);
        section.strokeWidth = circleWidth;
        return section;
    }

    private void initCircleView() {
        productFlag = DeviceUtils.isTimingRemote(deviceInfo.getProductNum());
        if (!productFlag) {
            ivTiming15.setBackground(getResources().getDrawable(R.drawable.i6));
            ivTiming30.setBackground(getResources().getDrawable(R.drawable.i0));
            tvTiming15.setText(R.string.a6b);
            tvTiming30.setText(R.string.ads);
        } else {
            ivTiming15.setBackground(getResources().getDrawable(R.drawable.i3));
            ivTiming30.setBackground(getResources().getDrawable(R.drawable.i5));
            tvTiming15.setText(R.string.a45);
            tvTiming30.setText(R.string.a46);
        }

        // The square side is 30% of the screen height; for example, a 2400 px tall screen gives
        // 720 px.
        int minSize = (int) (getResources().getDisplayMetrics().heightPixels * 0.3);
        circleBut.getLayoutParams().width = minSize;
        circleBut.getLayoutParams().height = minSize;
        RemoteControlCircleView.Section section1 = buildCircleStyle();
        circleBut.addSection(section1);
        RemoteControlCircleView.Section section2 = buildCircleStyle();
        circleBut.addSection(section2);
        RemoteControlCircleView.Section section3 = buildCircleStyle();
        circleBut.addSection(section3);
        RemoteControlCircleView.Section section4 = buildCircleStyle();
        circleBut.addSection(section4);

        // The ring sections send keys 2, 4, 3 and 5 in the order they were added, so the second
        // section is key 4 and the third is key 3. Each sends the current mode.
        section1.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceHelper.checkControlPermission(deviceInfo, MeshRemoteControlActivity.this))
                    return;
                MeshLightCommands.getInstance().sendTimedOff(mode, meshAddress, 2, GatewayShadowManager.getInstance().isManagerEnabled(), GatewayShadowManager.getInstance().isClientConnected());
            }
        };

        section2.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceHelper.checkControlPermission(deviceInfo, MeshRemoteControlActivity.this))
                    return;
                MeshLightCommands.getInstance().sendTimedOff(mode, meshAddress, 4, GatewayShadowManager.getInstance().isManagerEnabled(), GatewayShadowManager.getInstance().isClientConnected());
            }
        };

        section3.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceHelper.checkControlPermission(deviceInfo, MeshRemoteControlActivity.this))
                    return;
                MeshLightCommands.getInstance().sendTimedOff(mode, meshAddress, 3, GatewayShadowManager.getInstance().isManagerEnabled(), GatewayShadowManager.getInstance().isClientConnected());
            }
        };

        section4.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceHelper.checkControlPermission(deviceInfo, MeshRemoteControlActivity.this))
                    return;
                MeshLightCommands.getInstance().sendTimedOff(mode, meshAddress, 5, GatewayShadowManager.getInstance().isManagerEnabled(), GatewayShadowManager.getInstance().isClientConnected());
            }
        };

        circleBut.setCenter(getResources().getColor(R.color.dr), getResources().getColor(R.color.c1)
                , getResources().getColor(R.color.dk), circleWidth, 0.43, null, new RemoteControlCircleView.OnCircleClickListener() {
                    @Override
                    public void onCircleClick(boolean isOn) {
                        if (!DeviceHelper.checkControlPermission(deviceInfo, MeshRemoteControlActivity.this))
                            return;

                        // Turning on sends key 7 with selector 1. Turning off shows prompt 2
                        // through PromptUtils and sends the next colour from ColorUtils.DES with
                        // key 16, also with selector 1 whatever the mode.
                        if (isOn) {
                            MeshLightCommands.getInstance().sendTimedOff(1, meshAddress, 7, GatewayShadowManager.getInstance().isManagerEnabled(), GatewayShadowManager.getInstance().isClientConnected());
                        } else {
                            PromptUtils.showPromptOnce(mContext, handler, 2, deviceInfo.getDeviceCode(),prompt);
                            // Wraps before reading, so the index is always in range: with three
                            // colours, presses use 0, 1, 2, 0, 1 and so on.
                            if (loopIndex >= ColorUtils.DES.length)
                                loopIndex = 0;
                            int color = ColorUtils.DES[loopIndex];
                            MeshLightCommands.getInstance().sendColor(1, meshAddress, 16, color, GatewayShadowManager.getInstance().isManagerEnabled(), GatewayShadowManager.getInstance().isClientConnected());
                            loopIndex++;
                        }
                    }
                });
    }

    /**
     * Runs on MeshTaskExecutor and sends one bind command per pendingList entry, using the entry's
     * mesh address and key. An InterruptedException from any send ends the loop, so later entries
     * are not sent. LoadedAction calls this at the end of the load chain.
     */
    final void sendBindList() {
        MeshTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (ControllerConfigureInfo.PackageControllerInfo item : pendingList) {
                        DeviceUtils.sendBindCommand(item.getGroupMeshAddress(), meshAddress, Integer.valueOf(item.getKeymap()), GatewayShadowManager.getInstance().isManagerEnabled(),
                                GatewayShadowManager.getInstance().isClientConnected(), productFlag, item);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * A Bluetooth-off event opens a dialog that leads to the system Bluetooth settings and stores
     * it in dialog, so a later on event can close it. Each off event creates a new dialog and
     * replaces the reference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        if (isFinishing()) {
            return;
        }
        if (event != null) {
            if (event.getBlueState() == BluetoothAdapter.STATE_OFF) {
                dialog = DialogUtils.showConfirmDialog(mContext, getString(R.string.a5_),
                        getString(R.string.a3w), new DialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                            }

                            @Override
                            public void onCancel() {

                            }

                        });
            } else if (event.getBlueState() == BluetoothAdapter.STATE_ON) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Keeps the shared device object's name current; null events and empty names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRenameEvent(DeviceRenameEvent event) {
        if (event == null) {
            return;
        }
        if (TextUtils.isEmpty(event.getDeviceName())) {
            return;
        }
        deviceInfo.setDeviceName(event.getDeviceName());
    }

    /**
     * Builds the binding from the event on a ThreadPool thread, then syncBindState writes it to
     * the server and, on success, to bindList and the uploaded configuration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEvent(RemoteGroupBindEvent event) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                ControllerConfigureInfo.PackageControllerInfo packageControllerInfo = new ControllerConfigureInfo().new PackageControllerInfo();
                packageControllerInfo.setGroupMeshAddress(event.meshAddress);
                packageControllerInfo.setKeymap(event.groupKey);
                packageControllerInfo.setGroupName(event.groupName);
                packageControllerInfo.setGroupCode(event.groupCode);
                packageControllerInfo.setGroupLogo(event.groupLogo);
                packageControllerInfo.setRoomName(event.roomName);
                packageControllerInfo.setRoomCode(event.roomCode);
                packageControllerInfo.setGroup(event.isGroup);
                packageControllerInfo.setGroupAddressList(event.groupAddressList);
                syncBindState(packageControllerInfo, event.bind);
            }
        });

    }

    /**
     * Scene bindings go straight to saveBindInfo with tip code 2, with the chosen scene wrapped in
     * a new single-item list; no server relation call is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEvent(RemoteSceneBindEvent event) {
        ControllerConfigureInfo.PackageControllerInfo packageControllerInfo = new ControllerConfigureInfo().new PackageControllerInfo();
        packageControllerInfo.setGroupMeshAddress(event.meshAddress);
        packageControllerInfo.setKeymap(event.groupKey);
        packageControllerInfo.setSceneInfos(new ArrayList<ControllerConfigureInfo.SceneInfo>());

        ControllerConfigureInfo.SceneInfo sceneInfo = new ControllerConfigureInfo().new SceneInfo(event.sceneId,
                event.sceneKey, event.sceneName);
        packageControllerInfo.getSceneInfos().add(sceneInfo);
        saveBindInfo(2, event.bind, packageControllerInfo);
    }

    /**
     * Night-light bindings are saved with tip code 3; the entry carries only the target mesh
     * address and the night settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEvent(RemoteNightBindEvent event) {
        ControllerConfigureInfo.PackageControllerInfo packageControllerInfo = new ControllerConfigureInfo().new PackageControllerInfo();
        packageControllerInfo.setGroupMeshAddress(event.meshAddress);
        packageControllerInfo.setNightLight(new ControllerConfigureInfo().new SceneInfo(241, event.brightness, event.temperature));
        saveBindInfo(3, event.bind, packageControllerInfo);
    }

    /**
     * Timing bindings use tip code 4 for the first timing button and 5 for the second, with the
     * white-light settings and countdown from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEvent(RemoteTimingBindEvent event) {
        LogUtil.logError("=RemoteTimingBindEvent=" + event.toString());
        ControllerConfigureInfo.PackageControllerInfo packageControllerInfo = new ControllerConfigureInfo().new PackageControllerInfo();
        packageControllerInfo.setGroupMeshAddress(event.meshAddress);
        packageControllerInfo.setWhiteLight(new ControllerConfigureInfo().new SceneInfo(event.brightness, event.temperature));
        packageControllerInfo.setCountdown(event.countdown);
        saveBindInfo(event.timing15 ? 4 : 5, event.bind, packageControllerInfo);
    }

    /**
     * what 100 only hides loading. what 101 also hides loading and, on the main server only, opens
     * the group configuration page while no binding exists and the flag stored under this device
     * code is unset. The flag is saved before the page opens, so this happens at most once per
     * device.
     */
    private void handleResultMessage(Message msg) {
        switch (msg.what) {
            case 100:
                dismissLoading();
                break;
            case 101:
                dismissLoading();
                if (!DeviceHelper.isMainServer(deviceInfo))
                    return;
                if (!SPUtils.getInstance().getBoolean("mesh_remotecontrol_configure"+deviceInfo.getDeviceCode()) && bindList.size() == 0) {
                    SPUtils.getInstance().put("mesh_remotecontrol_configure"+deviceInfo.getDeviceCode(),true);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
                    startActivity(bundle, RemoteControlConfigureGroupActivity.class);
                }
                break;
        }
    }

    /**
     * Applies the change to bindList through DeviceUtils, then uploads the whole list. tipCode
     * passes through unchanged: this class uses 1 for groups, 2 for scenes, 3 for the night light,
     * and 4 and 5 for timing.
     */
    private void saveBindInfo(int tipCode, boolean bind, ControllerConfigureInfo.PackageControllerInfo packageControllerInfo) {
        DeviceUtils.updateBindList(tipCode, bind, bindList, packageControllerInfo);
        DeviceUtils.uploadBindList(bindList, deviceInfo, deviceApi, gson);
    }

    /**
     * Reconciles bindList with the server's related devices and groups. Entries arrive with
     * contain false; addBindItem sets it on each entry the server still reports and appends the
     * ones the list lacks. Entries still false get sendLevel and are removed. The list is uploaded
     * even if unchanged, and the result says whether anything was removed. Null input returns
     * false with no upload.
     */
    boolean syncRelatedDevices(DeviceRelatedInfo deviceRelatedInfo) {
        if (deviceRelatedInfo == null)
            return false;
        boolean needSync = false;
        pendingList.clear();
        List<DeviceRelatedInfo.MeshDeviceInfo> devices = deviceRelatedInfo.getDevice();
        List<DeviceRelatedInfo.GroupDeviceInfo> groupDevices = deviceRelatedInfo.getDeviceGroup();
        //当前遥控器绑定了的灯
        ArrayList<ControllerConfigureInfo.PackageControllerInfo> tempList = bindList;
        if (devices != null) {
            for (DeviceRelatedInfo.MeshDeviceInfo device : devices) {
                addBindItem(false, device.getMeshAddress(), device.getDeviceCode(), device.getRoomCode(), device.getKey());
            }
        }

        if (groupDevices != null) {
            for (DeviceRelatedInfo.GroupDeviceInfo group : groupDevices) {
                addBindItem(true, group.getMeshAddress(), group.getDeviceGroupCode(), group.getRoomCode(), group.getKey());
            }
        }

        // Example: bindList holds codes A and B, and the server reports device A and group C. A is
        // marked, C is appended, B gets sendLevel and is removed, and the result is true.
        // pendingList stays empty because A is a device and C is new.
        Iterator<ControllerConfigureInfo.PackageControllerInfo> iterator = tempList.iterator();
        ControllerConfigureInfo.PackageControllerInfo packageControllerInfo;
        while (iterator.hasNext()) {
            packageControllerInfo = iterator.next();
            LogUtil.logError("-PackageControllerInfo-" + packageControllerInfo.toString());
            if (!packageControllerInfo.isContain()) {
                needSync = true;
                MeshLightCommands.getInstance().sendLevel(packageControllerInfo.getGroupMeshAddress(), Integer.parseInt(deviceInfo.getMeshAddress()), GatewayShadowManager.getInstance().isManagerEnabled(), GatewayShadowManager.getInstance().isClientConnected());
                // Removing through the iterator keeps the loop valid while the list shrinks.
                iterator.remove();
            }
        }
        DeviceUtils.uploadBindList(tempList, deviceInfo, deviceApi, gson);
        return needSync;
    }

    /**
     * Looks up bindList by code, and the first match wins. A match is marked contained and, if it
     * is a group, queued in pendingList to be resent. Otherwise a new contained entry is built
     * from the server values, with name, logo and room name copied from the local device list when
     * the code is found there. key must be a decimal integer string, or Integer.valueOf throws.
     */
    private void addBindItem(boolean isGroup, int meshAddress, String groupCode, String roomCode, String key) {
        Iterator<ControllerConfigureInfo.PackageControllerInfo> iterator = bindList.iterator();
        ControllerConfigureInfo.PackageControllerInfo packageControllerInfo = null;
        while (iterator.hasNext()) {
            packageControllerInfo = iterator.next();
            if (groupCode.equals(packageControllerInfo.getGroupCode())) {
                packageControllerInfo.setContain(true);
                if (isGroup) {
                    pendingList.add(packageControllerInfo);
                }
                break;
            }
            // Reset after each miss, so a non-null value after the loop means a match.
            packageControllerInfo = null;
        }
        if (packageControllerInfo == null) {
            packageControllerInfo = new ControllerConfigureInfo().new PackageControllerInfo();
            packageControllerInfo.setContain(true);
            DevicelistInfo.DeviceInfo deviceInfo = null;
            if (isGroup) {
                deviceInfo = DeviceHelper.getFirstGroupDevice(groupCode);
            } else {
                deviceInfo = DeviceHelper.findDeviceByCode(groupCode);
            }
            if (deviceInfo != null) {
                packageControllerInfo.setGroupName(deviceInfo.getDeviceName());
                packageControllerInfo.setGroupLogo(deviceInfo.getLogo());
                packageControllerInfo.setRoomName(deviceInfo.getRoomName());
            }
            packageControllerInfo.setGroupCode(groupCode);
            packageControllerInfo.setGroupMeshAddress(meshAddress);
            packageControllerInfo.setRoomCode(roomCode);
            packageControllerInfo.setKeymap(Integer.valueOf(key));
            packageControllerInfo.setGroup(isGroup);
            bindList.add(packageControllerInfo);
        }
    }

    /**
     * 发送开关命令
     */
    private void sendSwitchCommand(boolean isOpen) {
        // Level and key depend on the remote type. Opening sends level 11 with key 9 on a timing
        // remote, otherwise level 17 with key 1. Closing sends level 12 with key 9 on a timing
        // remote, otherwise level 11 with key 9.
        int level = 0;
        int keyNumber = 0;
        if (isOpen) {
            level = productFlag == true ? 11 : 17;
            keyNumber = productFlag == true ? 9 : 1;
        } else {
            level = productFlag == true ? 12 : 11;
            keyNumber = productFlag == true ? 9 : 9;
        }
        PromptUtils.showPromptOnce(mContext,handler, 5,deviceInfo.getDeviceCode(),prompt);
        // 间隔内连续点击时发送按键15
        if ((System.currentTimeMillis() - lastClickTime) < clickIntervalMs) {
            MeshLightCommands.getInstance().sendTimedOff(level, meshAddress, 15, GatewayShadowManager.getInstance().isManagerEnabled(), GatewayShadowManager.getInstance().isClientConnected());
        } else {
            MeshLightCommands.getInstance().sendTimedOff(level, meshAddress, keyNumber, GatewayShadowManager.getInstance().isManagerEnabled(), GatewayShadowManager.getInstance().isClientConnected());
        }
        // Updated on every press of either button. Presses at 0, 300 and 1000 ms send the normal
        // key, then key 15 (300 < 500), then the normal key again (700 is not below 500).
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * 设置分组
     */
    private void openGroupSetting(int keyNumber) {
        if (!DeviceHelper.isMainServer(deviceInfo) || !DeviceHelper.checkControlPermission(deviceInfo, MeshRemoteControlActivity.this)) {
            showToast(R.string.ft);
            return;
        }
        // A key that already has a binding opens its settings page; an unbound key opens the group
        // picker. The first entry with that key number wins.
        ControllerConfigureInfo.PackageControllerInfo info = null;
        for (ControllerConfigureInfo.PackageControllerInfo item : bindList) {
            if (item.getKeymap() == keyNumber) {
                info = item;
                break;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_remotecontro_key_number", keyNumber);
        bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
        if (info != null) {
            startActivity(bundle, MeshRemoteGroupSettingActivity.class);
        } else {
            startActivity(bundle, MeshRemoteChooseGroupActivity.class);
        }
    }

    /**
     * Sends the scene level with key 8 whether or not any binding exists; an empty bindList only
     * adds prompt 4.
     */
    private void sendSceneCommand(int level) {
        if(bindList.size()==0){
            PromptUtils.showPromptOnce(mContext,handler,4,deviceInfo.getDeviceCode(),prompt);
        }
        MeshLightCommands.getInstance().sendTimedOff(level, meshAddress, 8, GatewayShadowManager.getInstance().isManagerEnabled(), GatewayShadowManager.getInstance().isClientConnected());

    }

    /**
     * Reports missing permission with a toast. Prompt 3 shows when bindings exist and prompt 4
     * otherwise. The group number goes out as the level, with key 1 for on and 0 for off.
     */
    private void sendGroupCommand(RemoteGroupButton groupButton, int key, boolean isOpen) {
        if (!DeviceHelper.checkControlPermission(deviceInfo, MeshRemoteControlActivity.this)) {
            showToast(R.string.ft);
            return;
        }
        PromptUtils.showPromptOnce(mContext,handler,bindList.size()>0?3:4,deviceInfo.getDeviceCode(),prompt);
        MeshLightCommands.getInstance().sendTimedOff(key, meshAddress, isOpen ? 1 : 0, GatewayShadowManager.getInstance().isManagerEnabled(), GatewayShadowManager.getInstance().isClientConnected());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightRemoteEvent event) {
        RemoteInfo remoteInfo = event.getInfo();
        if (remoteInfo != null) {
            if (remoteInfo.getRemoteAddr() != meshAddress)
                return;
        }
    }

    /**
     * Second request of the load chain; ConfigCallback receives the related-device data so it
     * travels with the configuration result.
     */
    private void loadDeviceConfig(DeviceRelatedInfo deviceRelatedInfo) {
        deviceApi.getDeviceConfigItem(deviceInfo.getDeviceCode()).enqueue(new ConfigCallback(this, deviceRelatedInfo));
    }

    /**
     * 同步绑定状态到服务器
     */
    private void syncBindState(ControllerConfigureInfo.PackageControllerInfo controllerInfo, boolean bind) {
        if (controllerInfo == null) return;
        ArrayList<ControllerConfigureInfo.PackageControllerInfo> list = bindList;
        // The existing entry on the same key, if any, is the binding being replaced; its code
        // fills the old-device or old-group slot.
        ControllerConfigureInfo.PackageControllerInfo oldItem = null;
        String oldYaokongDeviceCode = null;
        String oldGroupCode = null;
        if (list != null) {
            for (ControllerConfigureInfo.PackageControllerInfo item : list) {
                if (item.getKeymap() == controllerInfo.getKeymap()) {
                    oldItem = item;
                    break;
                }
            }
        }
        // A code is sent as a device code or a group code depending on isGroup, with null in the
        // other slot. Example: binding group G to key 3, which held device D, sends new device
        // null, old device D, new group G and old group null.
        String newYaokongDeviceCode = controllerInfo.isGroup() ? null : controllerInfo.getGroupCode();
        String newGroupCode = controllerInfo.isGroup() ? controllerInfo.getGroupCode() : null;
        if (oldItem != null) {
            oldYaokongDeviceCode = oldItem.isGroup() ? null : oldItem.getGroupCode();
            oldGroupCode = oldItem.isGroup() ? oldItem.getGroupCode() : null;
        }
        // Binding uses addDeviceRelated and unbinding uses deleteDeviceRelated. In both cases
        // bindList and the uploaded configuration change only after the server succeeds, through
        // saveBindInfo with tip code 1.
        if (bind) {
            deviceApi.addDeviceRelated(deviceInfo.getDeviceCode(), newYaokongDeviceCode,
                    oldYaokongDeviceCode, newGroupCode, oldGroupCode, String.valueOf(controllerInfo.getKeymap())).
                    enqueue(new CallBack<EmptyInfo>() {
                        // A bind success is dropped once the activity is finishing; an unbind
                        // success always updates.
                        @Override
                        public void success(EmptyInfo emptyInfo) {
                            if (isFinishing())
                                return;
                            saveBindInfo(1, bind, controllerInfo);
                        }

                        @Override
                        public void fail(int code) {
                            LogUtil.logError("-addDeviceRelated-code = " + code);
                            if (isFinishing())
                                return;
                            ErrorToastUtils.handleErrorCode(mContext, code);
                        }
                    });
        } else {
            deviceApi.deleteDeviceRelated(deviceInfo.getDeviceCode(), controllerInfo.isGroup() ? null : controllerInfo.getGroupCode(),
                    controllerInfo.isGroup() ? controllerInfo.getGroupCode() : null).enqueue(new CallBack<EmptyInfo>() {
                @Override
                public void success(EmptyInfo emptyInfo) {
                    saveBindInfo(1, bind, controllerInfo);
                }

                @Override
                public void fail(int code) {
                    ErrorToastUtils.handleErrorCode(mContext, code);
                }
            });
        }
    }

    /**
     * The configure-group button needs only main-server status and passes bindList. The more
     * button needs control permission and main-server status, shows a toast otherwise, and opens
     * the light settings with an empty bundle.
     */
    @OnClick({R.id.mo, R.id.a_o})
    public void onViewClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.mo:
                if (!DeviceHelper.isMainServer(deviceInfo))
                    return;
                bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
                startActivity(bundle, RemoteControlConfigureGroupActivity.class);
                break;
            case R.id.a_o:
                if (!DeviceHelper.checkControlPermission(deviceInfo, MeshRemoteControlActivity.this)) {
                    return;
                }
                if (DeviceHelper.isMainServer(deviceInfo)) {
                    startActivity(bundle, MeshLightSetActivity.class);
                } else {
                    showToast(R.string.ft);
                }
                break;
        }
    }

    /**
     * Marks the current device as purchased when the event names it; events for other devices, or
     * with an empty code, change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paymentSuccessEvent(PaymentSuccessEvent event) {
        if (isFinishing())
            return;
        if (deviceInfo != null && !TextUtil.isEmpty(event.deviceCode) && deviceInfo.getDeviceCode().equals(event.deviceCode)) {
            deviceInfo.setUserBuyOrder(1);
        }
    }
}
