/*
 * Shows the scene bindings for one remote-control key and lets the user pick a binding to edit.
 * onGetBundle supplies the key number and the existing bindings, and init, which reads both, turns
 * them into four rows for keymaps 2 to 5. Each row holds the matching binding or is left empty.
 * Tapping a row that holds a binding opens CommonLightChoonseSceneActivity with that binding and
 * the key number. A RemoteSceneBindEvent, delivered on the main thread, is turned into a one-scene
 * binding and passed with the original list to DeviceUtils.sendControllerBind.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.welnovel.lhzm.adapter.ControllerSceneAdapter;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.bean.ControllerConfigureInfoExpent;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.event.RemoteSceneBindEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeshRemoteSceneSettingActivity extends BaseActivity {


    @BindView(R.id.akp)
    RecyclerView rvList;
    @BindView(R.id.ate)
    TextView titleHint;
    /**
     * Rows handed to the adapter in keymap order 2, 3, 4, 5; each holds its keymap and a binding,
     * or null when none exists.
     */
    private ArrayList<ControllerConfigureInfoExpent> expentInfos = new ArrayList<>();
    /**
     * Bindings read from the launching bundle; when null, every row starts empty.
     */
    private ArrayList<ControllerConfigureInfo.PackageControllerInfo> controllerInfos;

    private ControllerSceneAdapter adapter;
    /**
     * Key number from the bundle; init maps 6 to 9 to a title and page number, and it is also
     * passed to the adapter and to the next screen.
     */
    private int keyNumber;


    /**
     * Rows without a binding ignore taps, so only keymaps that already have a binding lead to the
     * scene chooser.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            ControllerConfigureInfoExpent item = (ControllerConfigureInfoExpent) adapter.getItem(position);
            if (item.getControllerInfo() != null) {
                LogUtil.logError("---getControllerInfo---" + item.getControllerInfo());
                Bundle bundle = new Bundle();
                bundle.putSerializable("bind_info_item", item.getControllerInfo());
                bundle.putInt("page_form", 1);
                bundle.putInt("key_number", keyNumber);
                startActivity(bundle, CommonLightChoonseSceneActivity.class);
            }
        }
    };


    /**
     * Returns the first binding with a matching keymap and, as a side effect, appends its row to
     * expentInfos. When the list is null or nothing matches, it returns null without appending,
     * and the caller adds the empty row. Calling it twice for one keymap would append two rows.
     */
    private ControllerConfigureInfo.PackageControllerInfo findControllerInfo(int keymap) {
        if (controllerInfos == null) return null;
        for (ControllerConfigureInfo.PackageControllerInfo item : controllerInfos
        ) {

            if (item.getKeymap() == keymap) {
                expentInfos.add(new ControllerConfigureInfoExpent(keymap, item));
                return item;
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEvent(RemoteSceneBindEvent event) {
        LogUtil.logError("-RemoteSceneBindEvent-" + event);
        // PackageControllerInfo and SceneInfo are inner classes, so each is created from a
        // ControllerConfigureInfo instance.
        ControllerConfigureInfo.PackageControllerInfo packageControllerInfo = new ControllerConfigureInfo().new PackageControllerInfo();
        packageControllerInfo.setGroupMeshAddress(event.meshAddress);
        packageControllerInfo.setKeymap(event.groupKey);

        packageControllerInfo.setSceneInfos(new ArrayList<>());

        ControllerConfigureInfo.SceneInfo sceneInfo = new ControllerConfigureInfo().new SceneInfo(event.sceneId, event.sceneKey,event.sceneName);
        packageControllerInfo.getSceneInfos().add(sceneInfo);
        // adapter is created in init, so this handler expects init to have run before an event
        // arrives.
        adapter.notifyDataSetChanged();
        // Neither controllerInfos nor expentInfos is modified here; the new binding is passed as a
        // separate argument.
        DeviceUtils.sendControllerBind(2, event.bind, controllerInfos, packageControllerInfo);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        String title = null;
        int pageNumber = 1;
        // Keys 6, 7, 8 and 9 map to pages 1 to 4, each with its own title string. Any other value
        // keeps the default title and page 1. For example, keyNumber 8 gives page 3.
        switch (keyNumber) {
            case 6:
                title = getString(R.string.a5c);
                pageNumber = 1;
                break;

            case 7:
                title = getString(R.string.a5d);
                pageNumber = 2;
                break;

            case 8:
                title = getString(R.string.a5e);
                pageNumber = 3;
                break;

            case 9:
                title = getString(R.string.a5f);
                pageNumber = 4;
                break;
        }
        if (!TextUtil.isEmpty(title)) {
            setTitle(title);
        }
        // The page number fills the format slot of the hint string, and the result is parsed as
        // HTML.
        titleHint.setText(TextUtil.fromHtml(String.format(getString(R.string.a68), pageNumber)));

        // Each lookup either adds the found binding's row itself or returns null so the empty row
        // is added here, which keeps the order 2, 3, 4, 5. For example, bindings for keymaps 3 and
        // 5 give the rows (2, empty), (3, binding), (4, empty), (5, binding).
        if (controllerInfos != null) {
            ControllerConfigureInfo.PackageControllerInfo clickControllerInfo = findControllerInfo(2);

            if (clickControllerInfo == null) {
                expentInfos.add(new ControllerConfigureInfoExpent(2, null));
            }
            clickControllerInfo = findControllerInfo(3);

            if (clickControllerInfo == null) {
                expentInfos.add(new ControllerConfigureInfoExpent(3, null));
            }
            clickControllerInfo = findControllerInfo(4);

            if (clickControllerInfo == null) {
                expentInfos.add(new ControllerConfigureInfoExpent(4, null));
            }
            clickControllerInfo = findControllerInfo(5);
            if (clickControllerInfo == null) {
                expentInfos.add(new ControllerConfigureInfoExpent(5, null));
            }
        } else {
            expentInfos.add(new ControllerConfigureInfoExpent(2, null));
            expentInfos.add(new ControllerConfigureInfoExpent(3, null));
            expentInfos.add(new ControllerConfigureInfoExpent(4, null));
            expentInfos.add(new ControllerConfigureInfoExpent(5, null));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        adapter = new ControllerSceneAdapter(expentInfos, keyNumber, this);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);


    }


    @Override
    protected int getViewId() {
        return R.layout.cx;
    }

    /**
     * init relies on both values set here. A missing key number reads as 0, which matches no case
     * in init's switch, and a missing list leaves controllerInfos null.
     */
    @Override
    protected void onGetBundle(Bundle bundle) {
        keyNumber = bundle.getInt("bundle_key_remotecontro_key_number");
        controllerInfos = (ArrayList<ControllerConfigureInfo.PackageControllerInfo>) bundle.getSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST");

    }
}
