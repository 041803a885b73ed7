/*
 * Four group keys, numbered 2 to 5, map to index keyNumber - 2 in the four id arrays. A long press
 * on a key opens the group chooser or the group settings for that key number and passes the shared
 * bindList. One button hands the same list to the scene step, and the other closes every open
 * instance of this screen. bindList changes only in the two EventBus handlers, which build a
 * PackageControllerInfo from the event, merge it through DeviceUtils.updateBindInfo and redraw the
 * highlights.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.event.RemoteGroupBindEvent;
import cn.welnovel.lhzm.event.RemoteSceneBindEvent;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * First step of the remote-control setup flow, where the group keys 2..5 (group 1..4, each with an
 * on and an off button) are bound; the next step, RemoteControlConfigureSceneActivity, binds the
 * scene keys. bindList comes in through the bundle and goes on to both steps.
 */
public class RemoteControlConfigureGroupActivity extends BaseActivity {
    /**
     * The four arrays are parallel: index i holds the views of the key numbered i + 2.
     */
    private static final int[] GROUP_IDS = {R.id.remote_group1, R.id.remote_group2, R.id.remote_group3, R.id.remote_group4};
    private static final int[] ON_IDS = {R.id.remote_group1_on, R.id.remote_group2_on, R.id.remote_group3_on, R.id.remote_group4_on};
    private static final int[] OFF_IDS = {R.id.remote_group1_off, R.id.remote_group2_off, R.id.remote_group3_off, R.id.remote_group4_off};
    private static final int[] LINE_IDS = {R.id.remote_group1_line, R.id.remote_group2_line, R.id.remote_group3_line, R.id.remote_group4_line};

    private ArrayList<ControllerConfigureInfo.PackageControllerInfo> bindList;
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Captured from the first on button before any highlight is applied, then used to restore the
     * look of unbound keys.
     */
    private ColorStateList defaultTextColor;

    @Override
    protected int getViewId() {
        return R.layout.activity_remote_configure_group;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        bindList = (ArrayList<ControllerConfigureInfo.PackageControllerInfo>) bundle.getSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a5p);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        // A missing list starts out empty, so no key shows as bound and the handlers have a list
        // to merge into.
        if (bindList == null) {
            bindList = new ArrayList<>();
        }
        for (int i = 0; i < GROUP_IDS.length; i++) {
            // The loop index is copied to a final local for the listener; index 0 gives key 2 and
            // index 3 gives key 5.
            final int keyNumber = i + 2;
            findViewById(GROUP_IDS[i]).setOnLongClickListener(v -> {
                openGroupSetting(keyNumber);
                return true;
            });
        }
        // finishActivitiesOfClass closes every instance of this screen on the stack, not only this
        // one.
        findViewById(R.id.hj).setOnClickListener(v -> ActivityStack.getInstance().finishActivitiesOfClass(RemoteControlConfigureGroupActivity.class));
        findViewById(R.id.fo).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
            startActivity(bundle, RemoteControlConfigureSceneActivity.class);
        });
        refreshGroupStates();
    }

    /**
     * A bound key opens its group settings, a free key the group chooser, as on the remote screen.
     */
    private void openGroupSetting(int keyNumber) {
        // Nothing opens when DeviceHelper.checkControlPermission rejects the current device.
        if (!DeviceHelper.checkControlPermission(deviceInfo, this)) {
            return;
        }
        boolean bound = false;
        // A key counts as bound as soon as any entry in bindList has its keymap, whichever handler
        // added that entry.
        for (ControllerConfigureInfo.PackageControllerInfo item : bindList) {
            if (item.getKeymap() == keyNumber) {
                bound = true;
                break;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_remotecontro_key_number", keyNumber);
        bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
        // Both target screens receive the key number and the whole list.
        startActivity(bundle, bound ? MeshRemoteGroupSettingActivity.class : MeshRemoteChooseGroupActivity.class);
    }

    /** Highlights the on and off buttons of every bound group key, as the scene step does. */
    private void refreshGroupStates() {
        // Every key is first reset to the layout's look: no background and the default text colour.
        if (defaultTextColor == null) {
            // Read only on the first refresh, before any bound key has been recoloured, so it
            // keeps the layout's own colour.
            defaultTextColor = ((TextView) findViewById(ON_IDS[0])).getTextColors();
        }
        for (int i = 0; i < GROUP_IDS.length; i++) {
            TextView tvOn = findViewById(ON_IDS[i]);
            TextView tvOff = findViewById(OFF_IDS[i]);
            tvOn.setBackground(null);
            tvOff.setBackground(null);
            tvOn.setTextColor(defaultTextColor);
            tvOff.setTextColor(defaultTextColor);
            findViewById(LINE_IDS[i]).setBackground(null);
        }
        for (ControllerConfigureInfo.PackageControllerInfo item : bindList) {
            // Keymap 2 maps to index 0 and keymap 5 to index 3; for example, keymap 4 highlights
            // the third group. Keymaps outside 2 to 5 are skipped.
            int i = item.getKeymap() - 2;
            if (i < 0 || i >= GROUP_IDS.length) continue;
            TextView tvOn = findViewById(ON_IDS[i]);
            TextView tvOff = findViewById(OFF_IDS[i]);
            tvOn.setBackgroundResource(R.mipmap.dx);
            tvOff.setBackgroundResource(R.mipmap.du);
            tvOn.setTextColor(getResources().getColor(R.color.oc));
            tvOff.setTextColor(getResources().getColor(R.color.oc));
            findViewById(LINE_IDS[i]).setBackgroundColor(getResources().getColor(R.color.oc));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEvent(RemoteGroupBindEvent event) {
        // A fresh entry is built from the event each time, and updateBindInfo decides, from
        // event.bind, how it merges into bindList. This handler passes 1 as the first argument,
        // and the scene handler passes 2.
        ControllerConfigureInfo configureInfo = new ControllerConfigureInfo();
        ControllerConfigureInfo.PackageControllerInfo packageControllerInfo = configureInfo.new PackageControllerInfo();
        packageControllerInfo.setGroupMeshAddress(event.meshAddress);
        packageControllerInfo.setKeymap(event.groupKey);
        packageControllerInfo.setGroupName(event.groupName);
        packageControllerInfo.setGroupCode(event.groupCode);
        packageControllerInfo.setGroup(event.isGroup);
        DeviceUtils.updateBindInfo(1, event.bind, bindList, packageControllerInfo);
        // Redrawn right away so that the highlights follow the merged list.
        refreshGroupStates();
    }

    /** A scene key bound on the next step: its scene is kept with the key's group here too, as that step keeps it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEvent(RemoteSceneBindEvent event) {
        // A scene entry carries only the group address, the key and a single SceneInfo built from
        // sceneId and sceneKey, with no group name or code.
        ControllerConfigureInfo.PackageControllerInfo packageControllerInfo = new ControllerConfigureInfo().new PackageControllerInfo();
        packageControllerInfo.setGroupMeshAddress(event.meshAddress);
        packageControllerInfo.setKeymap(event.groupKey);
        packageControllerInfo.setSceneInfos(new ArrayList<>());
        packageControllerInfo.getSceneInfos().add(new ControllerConfigureInfo().new SceneInfo(event.sceneId, event.sceneKey));
        DeviceUtils.updateBindInfo(2, event.bind, bindList, packageControllerInfo);
        // Group highlights are redrawn here too, since a scene entry adds a keymap that
        // refreshGroupStates reads.
        refreshGroupStates();
    }
}
