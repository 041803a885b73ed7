/*
 * Runs the scene step of a remote control setup: four buttons stand for scene keys, and a long
 * press on one opens MeshRemoteSceneSettingActivity. The bind list comes from the bundle in
 * onGetBundle. It goes out with each launch and is passed with every bind event from the event bus
 * to DeviceUtils.updateBindInfo. After a scene event, refreshSceneStates highlights each key found
 * in the list. updateSceneButton sets sceneConfigured, which makes the confirm button close the
 * setup screens instead of opening key 6.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.event.RemoteGroupBindEvent;
import cn.welnovel.lhzm.event.RemoteSceneBindEvent;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteControlConfigureSceneActivity extends BaseActivity {
    @BindView(R.id.b21)
    TextView tvRight;
    @BindView(R.id.apx)
    TextView tvStep;
    @BindView(R.id.al8)
    TextView scene1;
    @BindView(R.id.al9)
    TextView scene2;
    @BindView(R.id.al_)
    TextView scene3;
    @BindView(R.id.ala)
    TextView scene4;
    @BindView(R.id.hj)
    TextView cancelPage;
    @BindView(R.id.apy)
    TextView stepHint;
    @BindView(R.id.ahv)
    RelativeLayout rlHint;
    @BindView(R.id.fo)
    TextView btnConfirm;
    /**
     * Bindings per key, read from the bundle and sent on to the scene setting screen. It stays
     * null if the bundle had no entry, and refreshSceneStates then highlights nothing.
     */
    private ArrayList<ControllerConfigureInfo.PackageControllerInfo> bindList;
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Cleared on the first scene bind event with bind set, so the hint layout is shown at most
     * once per activity instance.
     */
    private boolean firstBind = true;
    /**
     * Only ever set to true, by updateSceneButton, so once any key is highlighted, confirm stays
     * in its finish mode for the rest of this activity.
     */
    private boolean sceneConfigured;

    /**
     * All four buttons share one long-press listener, which tells them apart by view id.
     */
    private void initListener() {
        scene1.setOnLongClickListener(sceneLongClickListener);
        scene2.setOnLongClickListener(sceneLongClickListener);
        scene3.setOnLongClickListener(sceneLongClickListener);
        scene4.setOnLongClickListener(sceneLongClickListener);
    }

    private void initStepViews() {
        tvStep.setText(R.string.a5k);
        stepHint.setText(TextUtil.fromHtml(String.format(getString(R.string.a5m))));
        // Cancel is visible until the first scene bind event hides it.
        cancelPage.setVisibility(View.VISIBLE);
    }

    // Scene keys 6..9 belong to scene1..scene4
    private void refreshSceneStates() {
        if (bindList != null) {
            for (ControllerConfigureInfo.PackageControllerInfo packageControllerInfo : bindList) {
                List<ControllerConfigureInfo.SceneInfo> sceneInfos = packageControllerInfo.getSceneInfos();
                if (sceneInfos != null) {
                    for (ControllerConfigureInfo.SceneInfo sceneInfo : sceneInfos) {
                        // Keymaps other than 6 to 9 match no case and change nothing. Highlighting
                        // is additive: this pass never resets a button.
                        switch (sceneInfo.getKeymap()) {
                            case 6:
                                // With isUp false, updateSceneButton touches only its last
                                // argument, so the three null arguments are never used.
                                updateSceneButton(false ,null ,null ,null ,scene1);
                                break;
                            case 7:
                                updateSceneButton(false ,null ,null ,null ,scene2);
                                break;
                            case 8:
                                updateSceneButton(false ,null ,null ,null ,scene3);
                                break;
                            case 9:
                                updateSceneButton(false ,null ,null ,null ,scene4);
                                break;
                        }
                    }
                }
            }
        }
    }

    private View.OnLongClickListener sceneLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            LogUtil.logError("=onLongClick=");
            // Without control permission the press is still consumed (returns true), so no click
            // follows and nothing opens.
            if (!DeviceHelper.checkControlPermission(deviceInfo, RemoteControlConfigureSceneActivity.this)) {
                return true;
            }
            rlHint.setVisibility(View.GONE);
            int keyNumber;
            // The default branch maps scene1 (and any other id) to key 6; scene2 to scene4 map to
            // 7 to 9.
            switch (v.getId()) {
                case R.id.al9:
                    keyNumber = 7;
                    break;
                case R.id.al_:
                    keyNumber = 8;
                    break;
                case R.id.ala:
                    keyNumber = 9;
                    break;
                default:
                    keyNumber = 6;
            }
            Bundle bundle = new Bundle();
            if (keyNumber == 6 || keyNumber == 7 ||
                    keyNumber == 8 || keyNumber == 9) {
                // The key and the whole bind list go under the same keys that onGetBundle reads
                // the list from.
                bundle.putInt("bundle_key_remotecontro_key_number", keyNumber);
                bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
                startActivity(bundle, MeshRemoteSceneSettingActivity.class);
            }
            return true;
        }
    };

    /**
     * A group bind event turns into a PackageControllerInfo with mesh address, key, name and group
     * flag, sent with mode 1. Scene buttons are not refreshed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEvent(RemoteGroupBindEvent event) {
        ControllerConfigureInfo configureInfo = new ControllerConfigureInfo();
        // PackageControllerInfo is an inner class, so it needs an outer ControllerConfigureInfo
        // instance to be created.
        ControllerConfigureInfo.PackageControllerInfo packageControllerInfo = configureInfo.new PackageControllerInfo();
        packageControllerInfo.setGroupMeshAddress(event.meshAddress);
        packageControllerInfo.setKeymap(event.groupKey);
        packageControllerInfo.setGroupName(event.groupName);
        packageControllerInfo.setGroup(event.isGroup);
        DeviceUtils.updateBindInfo(1, event.bind, bindList, packageControllerInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEvent(RemoteSceneBindEvent event) {
        // The hint appears only for a bind, not an unbind, and only on the first such event.
        if (event.bind && firstBind) {
            firstBind = false;
            rlHint.setVisibility(View.VISIBLE);
        }

        // Any scene event, bind or unbind, hides cancel.
        cancelPage.setVisibility(View.GONE);

        ControllerConfigureInfo configureInfo = new ControllerConfigureInfo();
        ControllerConfigureInfo.PackageControllerInfo packageControllerInfo = configureInfo.new PackageControllerInfo();
        packageControllerInfo.setGroupMeshAddress(event.meshAddress);
        packageControllerInfo.setKeymap(event.groupKey);
        // The entry carries a new list holding just this event's scene id and key, sent with mode
        // 2.
        packageControllerInfo.setSceneInfos(new ArrayList<>());
        ControllerConfigureInfo.SceneInfo sceneInfo = new ControllerConfigureInfo().new SceneInfo(event.sceneId, event.sceneKey);
        packageControllerInfo.getSceneInfos().add(sceneInfo);
        DeviceUtils.updateBindInfo(2, event.bind, bindList, packageControllerInfo);
        // Runs after the list update so a newly bound key is highlighted right away.
        refreshSceneStates();
    }

    @Override
    protected int getViewId() {
        return R.layout.dr;
    }

    @Override
    protected void init(Bundle bundle) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a5p);
        // Used only by the permission check on long press.
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        initListener();
        refreshSceneStates();
        initStepViews();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Unchecked cast from Serializable; it yields null when the key is missing.
        bindList = (ArrayList<ControllerConfigureInfo.PackageControllerInfo>) bundle.getSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST");
    }

    @OnClick({R.id.hj, R.id.fo})
    public void onViewClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.hj://取消
                ActivityStack.getInstance().finishActivitiesOfClass(RemoteControlConfigureGroupActivity.class);
                ActivityStack.getInstance().finishActivitiesOfClass(RemoteControlConfigureSceneActivity.class);
                break;
            case R.id.fo:
                if(sceneConfigured)
                {
                    ActivityStack.getInstance().finishActivitiesOfClass(RemoteControlConfigureGroupActivity.class);
                    ActivityStack.getInstance().finishActivitiesOfClass(RemoteControlConfigureSceneActivity.class);
                }else {
                    rlHint.setVisibility(View.GONE);
                    // With no scene configured yet, confirm acts like a long press on scene1 (key
                    // 6), but without the permission check.
                    bundle.putInt("bundle_key_remotecontro_key_number", 6);
                    bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
                    startActivity(bundle, MeshRemoteSceneSettingActivity.class);
                }
                break;
        }
    }

    // Marks a key as configured and highlights its button
    private void updateSceneButton(boolean isUp, TextView tvUp, TextView tvDown, View view, TextView tvGroup) {
        sceneConfigured=true;
        // The confirm label switches here, matching the change in what confirm does.
        btnConfirm.setText(R.string.a5t);
        if (isUp) {
            tvUp.setBackgroundResource(R.mipmap.dx);
            tvDown.setBackgroundResource(R.mipmap.du);
            tvUp.setTextColor(getResources().getColor(R.color.oc));
            tvDown.setTextColor(getResources().getColor(R.color.oc));
            view.setBackgroundColor(getResources().getColor(R.color.oc));
        } else {
            tvGroup.setTextColor(getResources().getColor(R.color.oc));
            tvGroup.setBackground(getResources().getDrawable(R.drawable.ip));
        }
    }
}
