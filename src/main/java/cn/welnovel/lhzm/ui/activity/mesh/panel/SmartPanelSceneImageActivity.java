/*
 * Lets the user pick an icon for one scene of a smart panel configuration and save it to the
 * device. onGetBundle supplies the config, the scene and its current image type, and loadImageList
 * builds the names, icon ids and a per-position checked map that the grid adapter shares. Tapping
 * an item moves the checked mark. The toolbar save button writes the chosen type into the matching
 * scene, uploads the whole config as JSON, then broadcasts it and returns the type to the caller.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.panel.IconTextAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SmartPanelSceneImageActivity extends PanelBaseActivity implements BaseQuickAdapter.OnItemClickListener{
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.au6)
    TextView toolbarRight;
    @BindView(R.id.ald)
    RecyclerView sceneImageRecyclerView;

    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);

    private IconTextAdapter imageAdapter;
    /**
     * The adapter is given this same map, so changes made here show after notifyDataSetChanged; at
     * most one position is true at a time.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    private List<String> imageNames = new ArrayList<>();
    private int[] imageIds;

    private SmartPanelConfigInfo panelConfig;
    private SmartPanelConfigInfo.Scene selectedScene;
    /**
     * Holds the type received from the bundle so saving can tell whether the user changed
     * anything; it stays -1 until onGetBundle sets it.
     */
    private int initialImageType = -1;
    /**
     * Selected index into imageNames and imageIds, which is also the value stored as the scene's
     * image type; a value of -1 is replaced by the last entry in loadImageList.
     */
    private int imageType = 14;

    @Override
    protected int getViewId() {
        return R.layout.ef;
    }

    @OnClick({R.id.au5, R.id.au6})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.au6:
                //保存配置
                saveConfig();
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getString(R.string.ajy));
        toolbarRight.setText(getString(R.string.ij));

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        sceneImageRecyclerView.setLayoutManager(layoutManager);
        loadImageList();
        imageAdapter = new IconTextAdapter(imageIds, imageNames, checkedStates);
        sceneImageRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if(bundle != null) {
            panelConfig = (SmartPanelConfigInfo) bundle.getSerializable("SmartPanelConfigInfo");
            selectedScene = (SmartPanelConfigInfo.Scene) bundle.getSerializable("Scene");
            // getInt yields 0 when the key is missing, so both fields then start at 0 rather than
            // at their defaults.
            initialImageType = imageType = bundle.getInt("scene_image_type");
        }
    }

    private void saveConfig() {
        if(!checkInputValid()) {
            return;
        }
        showLoading();
        // Mutates panelConfig in place before serializing, so the uploaded JSON and the later
        // EventBus post both carry the new type.
        updateSceneImageType();
        String configJsonStr = SmartPanelUtils.toJsonString(panelConfig);
        deviceApi.setDeviceConfigItem(deviceInfo.getDeviceCode(), configJsonStr, null).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo data) {
                // The reply can arrive after the screen has closed, and in that case no UI work is
                // done.
                if(SmartPanelSceneImageActivity.this.isFinishing()){
                    return;
                }
                SmartPanelSceneImageActivity.this.dismissLoading();
                // Posts the mutated config object so subscribers can refresh, while the result
                // intent carries only the chosen type.
                EventBus.getDefault().post(panelConfig);

                Bundle bundle = new Bundle();
                bundle.putInt("scene_image_type", imageType);

                Intent intent = new Intent();
                intent.putExtras(bundle);
                SmartPanelSceneImageActivity.this.setResult(Activity.RESULT_OK, intent);
                SmartPanelSceneImageActivity.this.onBackPressed();
            }

            @Override
            public void fail(int code) {
                Logger.d("--code = " + code);
                if(SmartPanelSceneImageActivity.this.isFinishing()){
                    return;
                }
                SmartPanelSceneImageActivity.this.dismissLoading();
            }
        });
    }

    private void updateSceneImageType(){
        List<SmartPanelConfigInfo.Scene> sceneList = panelConfig.getScene();
        for (SmartPanelConfigInfo.Scene scene : sceneList){
            // Scenes are matched by id; if none matches, nothing changes and the config is
            // uploaded as it was.
            if(selectedScene.getSceneId() == scene.getSceneId()){
                scene.setImageType(imageType);
                break;
            }
        }
    }

    private void refreshCheckedStates() {
        // An out-of-range index leaves the previous marks untouched instead of clearing them all.
        if(imageType >= checkedStates.size()){
            return;
        }
        for (int i = 0; i < checkedStates.size(); i++){
            if(imageType == i){
                checkedStates.put(i,true);
            } else {
                checkedStates.put(i,false);
            }
        }
    }

    private void loadImageList(){
        String[] imgNameStrArr = getResources().getStringArray(R.array.h);
        imageNames.addAll(Arrays.asList(imgNameStrArr));
        imageIds = SmartPanelUtils.getIconResIds();
        // -1 means no type was given, so the last entry is chosen: for example, 12 names give
        // index 11.
        if(imageType == -1){
            imageType = imageNames.size()-1;
        }
        for (int i = 0; i < imageNames.size(); i++){
            if(imageType == i){
                checkedStates.put(i,true);
            } else {
                checkedStates.put(i,false);
            }
        }
    }

    private boolean checkInputValid(){
        if(deviceInfo == null || selectedScene == null || panelConfig == null){
            showToast(R.string.n8);
            return false;
        }
        // Nothing changed, so the screen closes without a network call.
        if(initialImageType == imageType){
            onBackPressed();
            return false;
        }
        if(!checkPermission()){
            return false;
        }
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the already selected item does nothing.
        if(imageType != position){
            imageType = position;
            refreshCheckedStates();
            imageAdapter.notifyDataSetChanged();
        }
    }
}
