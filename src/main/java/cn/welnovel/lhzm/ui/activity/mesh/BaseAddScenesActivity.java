/*
 * Drives a screen for adding or editing a lighting scene on the current device. The screen is in
 * edit mode when the bundle carries a chosen scene, and in add mode when it does not. init builds
 * an icon picker and then one tab page per code in the device's stored colorful page code; the
 * subclass creates each page through createFragment. Tapping submit checks the name, the icon, a
 * free scene id and, on the dynamic page, the colour count. It then shows loading with a 6-second
 * timeout and passes the current page to onFragmentChanged. The subclass reports back through
 * onSaveSuccess or onSaveFailed, which set result code 1 and finish.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.TitleFragmentPagerAdapter;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo.PackageSceneInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.bean.CommonLightDefaultIconInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.CommonLightInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.ui.fragment.base.BaseScenesCctFragment;
import cn.welnovel.lhzm.ui.fragment.base.BaseScenesDynamicFragment;
import cn.welnovel.lhzm.ui.fragment.base.BaseScenesRgbFragment;
import cn.welnovel.lhzm.ui.fragment.base.BaseScenesWhiteLightFragment;
import cn.welnovel.lhzm.widget.ScenesDefaultIconView;
import cn.welnovel.lhzm.widget.dialog.TwoButtonDialog;

import com.flyco.tablayout.SlidingTabLayout;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseAddScenesActivity extends BaseActivity
        implements ScenesDefaultIconView.OnIconClickListener {

    @BindView(R.id.me)
    ScenesDefaultIconView defaulticonView;
    @BindView(R.id.ar9)
    SlidingTabLayout tabTitle;
    @BindView(R.id.b6t)
    ViewPager viewPager;
    @BindView(R.id.oe)
    EditText editScenesName;
    @BindView(R.id.b21)
    TextView tvRight;

    /**
     * Parallel to fragments: entry i is the tab title for page i, because addFragmentByType
     * appends to both lists together.
     */
    public List<Integer> titleResIds;
    public List<Fragment> fragments;
    /**
     * Each of these four fields holds the page created for its scene type, or null if the device's
     * page code has no such type; getPageIndexBySceneType looks pages up through them.
     */
    public BaseScenesDynamicFragment dynamicFragment;
    public BaseScenesRgbFragment rgbFragment;
    public BaseScenesCctFragment cctFragment;
    public BaseScenesWhiteLightFragment whiteLightFragment;
    public DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Only cleared here, by saveFailRunnable; other code is expected to set it.
     */
    public boolean saving;
    /**
     * Id chosen by the latest submitScene call, kept so the subclass can read it while saving.
     */
    public int sceneId;
    /**
     * Created during construction on the UI thread, so posted runnables run there and may touch
     * views.
     */
    public Handler handler = new Handler();

    /**
     * Non-null means edit mode: it fills the name, icon, starting tab and page arguments, and
     * keeps its own id on save.
     */
    public PackageSceneInfo chosenScenes;
    /**
     * Built by submitScene and returned to the caller by onSaveSuccess.
     */
    public PackageSceneInfo newScenes;
    public ArrayList<PackageSceneInfo> scenesList;

    public TwoButtonDialog confirmDialog;
    public ColorfulPageStyle colorfulPageStyle;

    @Override
    protected int getViewId() {
        return R.layout.az;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Both extras are optional; a missing key leaves the field null.
        chosenScenes = (PackageSceneInfo) bundle.get("choose_scenes_info");
        scenesList = (ArrayList<PackageSceneInfo>) bundle.get("scenes_list_info");
        colorfulPageStyle = (ColorfulPageStyle) bundle.getSerializable("bundle_key_choose_color_style");
    }

    @Override
    protected void init(Bundle bundle) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.ag9);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        // Without a device there are no icons or pages, and fragments stays null.
        if (deviceInfo == null) {
            return;
        }
        initIconList();
        initFragments();

        if (chosenScenes != null) {
            // The right-hand text appears only when editing; tapping it opens the confirm dialog.
            tvRight.setText(R.string.wh);
            tvRight.setVisibility(View.VISIBLE);
            showSceneName(chosenScenes);
        } else {
            tvRight.setVisibility(View.GONE);
        }

    }

    /**
     * Must return the page class matching the type (1 dynamic, 2 CCT, 3 RGB, 4 white light),
     * because addFragmentByType casts the result to that class.
     */
    protected abstract Fragment createFragment(int sceneType);

    private void showConfirmDialog() {
        // Built lazily once and reused; the show check avoids opening it twice on repeated taps.
        if (confirmDialog == null) {
            confirmDialog = new TwoButtonDialog(this, null, null, null,
                    new TwoButtonDialog.TwoButtonListener() {
                        @Override
                        public void onConfirm() {
                            onDialogConfirmed();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    protected abstract void onDialogConfirmed();

    /**
     * Editing keeps the scene's own id. Otherwise this returns the lowest free id from 1 to 19;
     * with ids 1, 2 and 4 taken it returns 3. It returns 0 when all nineteen are used, and
     * scenesList from the bundle must be present in that case.
     */
    private int nextSceneId() {
        if (chosenScenes != null) {
            return chosenScenes.getSceneId();
        } else {
            int id = 1;
            for (; id < 20; id++) {
                boolean exist = false;
                for (PackageSceneInfo sceneInfo : scenesList) {
                    if (sceneInfo.getSceneId() == id) {
                        exist = true;
                    }
                }
                if (!exist) {
                    return id;
                }
            }
        }
        return 0;
    }

    public boolean isReservedIconId(int iconId) {
        // Membership test against a fixed set of eight ids; boxed Integer equality makes contains
        // work for the int argument.
        Integer[] reservedIconIds = {224, 225, 226, 227, 228, 229, 230, 231};
        List<Integer> reservedList = Arrays.asList(reservedIconIds);
        return reservedList.contains(iconId);
    }

    private void initFragments() {
        titleResIds = new ArrayList<>();
        fragments = new ArrayList<>();

        DBHelper dbHelper = DBHelper.getInstance();
        // Pages come from the stored light info for this device; if there is no record or no page
        // code, the pager gets no adapter and fragments stays empty.
        CommonLightInfo commonLightInfo = dbHelper.getCommonLightInfo(DeviceUtils.getIdentity(deviceInfo));
        if (commonLightInfo != null) {
            String colorfulPageCode = commonLightInfo.getColorfulPageCode();
            if (!TextUtil.isEmpty(colorfulPageCode)) {
                setupViewPager(colorfulPageCode);
            }
        }
    }

    private void initIconList() {
        int selectedIconId = 0;
        // A new scene preselects nothing, so the user must tap an icon before submitting. When
        // editing, the stored icon is marked; for example, icon id 5 marks the sixth entry.
        if (chosenScenes != null) {
            selectedIconId = chosenScenes.getIconId();
        }
        List<CommonLightDefaultIconInfo> deviceIconInfos = new ArrayList<>();
        deviceIconInfos.add(new CommonLightDefaultIconInfo(R.mipmap.b1, 0, chosenScenes ==
                null ? false : selectedIconId == 0));
        deviceIconInfos.add(new CommonLightDefaultIconInfo(R.mipmap.b2, 1, chosenScenes ==
                null ? false : selectedIconId == 1));
        deviceIconInfos.add(new CommonLightDefaultIconInfo(R.mipmap.b3, 2, chosenScenes ==
                null ? false : selectedIconId == 2));
        deviceIconInfos.add(new CommonLightDefaultIconInfo(R.mipmap.b4, 3, chosenScenes ==
                null ? false : selectedIconId == 3));
        deviceIconInfos.add(new CommonLightDefaultIconInfo(R.mipmap.b5, 4, chosenScenes ==
                null ? false : selectedIconId == 4));
        deviceIconInfos.add(new CommonLightDefaultIconInfo(R.mipmap.b6, 5, chosenScenes ==
                null ? false : selectedIconId == 5));
        deviceIconInfos.add(new CommonLightDefaultIconInfo(R.mipmap.b7, 6, chosenScenes ==
                null ? false : selectedIconId == 6));
        deviceIconInfos.add(new CommonLightDefaultIconInfo(R.mipmap.b8, 7, chosenScenes ==
                null ? false : selectedIconId == 7));
        defaulticonView.setIcons(deviceIconInfos);
        defaulticonView.setIconClickListener(this);

    }

    private void showSceneName(PackageSceneInfo packageSceneInfo) {
        if (packageSceneInfo != null) {
            editScenesName.setText(packageSceneInfo.getSceneName());
        }
    }

    private void addFragmentByType(String sceneType) {
        if (TextUtil.isEmpty(sceneType)) {
            return;
        }
        Bundle bundle = new Bundle();
        // Each code must be a plain integer, since Integer.parseInt throws on text such as " 3".
        // Codes outside 1 to 4 add no page.
        switch (Integer.parseInt(sceneType)) {
            case 1:
                // Only the page whose type matches the edited scene receives it, so the other tabs
                // open blank.
                if (chosenScenes != null && chosenScenes.getSceneType() == 1) {
                    bundle.putSerializable("common_light_edit_scene", chosenScenes);
                }
                // The colour style goes only to the dynamic page.
                bundle.putSerializable("bundle_key_choose_color_style", colorfulPageStyle);
                dynamicFragment = (BaseScenesDynamicFragment) createFragment(1);
                dynamicFragment.setArguments(bundle);
                fragments.add(dynamicFragment);
                titleResIds.add(R.string.ag5);
                break;
            case 2:
                if (chosenScenes != null && chosenScenes.getSceneType() == 2) {
                    bundle.putSerializable("common_light_edit_scene", chosenScenes);
                }
                cctFragment = (BaseScenesCctFragment) createFragment(2);
                cctFragment.setArguments(bundle);
                fragments.add(cctFragment);
                titleResIds.add(R.string.agp);
                break;
            case 3:
                if (chosenScenes != null && chosenScenes.getSceneType() == 3) {
                    bundle.putSerializable("common_light_edit_scene", chosenScenes);
                }
                rgbFragment = (BaseScenesRgbFragment) createFragment(3);
                rgbFragment.setArguments(bundle);
                fragments.add(rgbFragment);
                titleResIds.add(R.string.agf);
                break;
            case 4:
                if (chosenScenes != null && chosenScenes.getSceneType() == 4) {
                    bundle.putSerializable("common_light_edit_scene", chosenScenes);
                }
                whiteLightFragment =
                        (BaseScenesWhiteLightFragment) createFragment(4);
                whiteLightFragment.setArguments(bundle);
                fragments.add(whiteLightFragment);
                titleResIds.add(R.string.a6b);
                break;
        }

    }

    private void setupViewPager(String colorfulPageCode) {
        if (TextUtil.isEmpty(colorfulPageCode)) {
            return;
        }
        // Page order follows the code order. For example, "1,3" gives a dynamic tab at index 0 and
        // an RGB tab at index 1.
        String[] splitCodes = colorfulPageCode.split(",");
        for (String splitCode : splitCodes) {
            addFragmentByType(splitCode);
        }

        viewPager.setAdapter(new TitleFragmentPagerAdapter(mContext,
                getSupportFragmentManager(), titleResIds, fragments));
        tabTitle.setViewPager(viewPager);
        int initItem = 0;
        if (chosenScenes != null) {
            // With "1,3" and an edited scene of type 3, the pager opens on index 1.
            initItem = getPageIndexBySceneType(chosenScenes.getSceneType());
        }
        viewPager.setCurrentItem(initItem);
    }

    /**
     * 根据情景类型确定对应的fragment在当前界面的位置
     */
    private int getPageIndexBySceneType(int sceneType) {
        Fragment page = null;
        switch (sceneType) {
            case 1:
                page = dynamicFragment;
                break;
            case 2:
                page = cctFragment;
                break;
            case 3:
                page = rgbFragment;
                break;
            case 4:
                page = whiteLightFragment;
                break;
            default:
                break;
        }
        // This covers an unknown type and a type whose page was not created; both fall back to the
        // first tab.
        if (page == null) {
            return 0;
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (page.equals(fragments.get(i))) {
                return i;
            }
        }
        return 0;
    }


    @OnClick({R.id.b21, R.id.akw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.akw:
                submitScene();
                break;
            case R.id.b21:
                showConfirmDialog();
                break;
            default:
                break;
        }
    }

    protected abstract void onFragmentChanged(Fragment fragment);

    @Override
    public void onIconClick(CommonLightDefaultIconInfo iconInfo) {

    }


    private void submitScene() {
        // Checks run in order, and each failure shows its own toast and stops: name, then icon,
        // then a free id, then pages, then colours.
        String sceneName = editScenesName.getText().toString().trim();
        if (TextUtil.isEmpty(sceneName)) {
            showToast(R.string.ag7);
            return;
        }
        CommonLightDefaultIconInfo defaultIcon = defaulticonView.getIcon();
        if (defaultIcon == null) {
            showToast(R.string.ahf);
            return;
        }

        sceneId = nextSceneId();
        if (sceneId == 0) {
            showToast(R.string.adj);
            return;
        }

        // Without any page there is no scene data to save.
        if (fragments.isEmpty()) {
            return;
        }
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        // Only one dynamic page can exist, so when the current page is dynamic it is the same
        // object as dynamicFragment. A dynamic scene needs at least two colour blocks.
        if (fragment instanceof BaseScenesDynamicFragment && dynamicFragment.colorBlockListView.getColorInfos().size() < 2) {
            showToast(R.string.ag8);
            return;
        }

        showLoading();
        // If neither save callback arrives within 6 seconds, timeoutRunnable hides loading and
        // shows a toast.
        handler.postDelayed(timeoutRunnable, 6000);
        this.newScenes = new CommonLightScenesInfo().new PackageSceneInfo(sceneName,
                defaultIcon.getIconId(), sceneId);
        // The subclass performs the actual save for this page and must then call onSaveSuccess or
        // onSaveFailed.
        onFragmentChanged(fragment);
    }

    public void onSaveSuccess() {
        dismissLoading();
        handler.removeCallbacks(timeoutRunnable);
        showToast(R.string.a3y);
        onSaveFinished();
        // newScenes is only null if submitScene never got this far; only then does the screen stay
        // open.
        if (newScenes != null) {
            Intent intent = new Intent();
            intent.putExtra("operate_scenes_success", newScenes);
            intent.putExtra("is_add_scenes_success", true);
            setResult(1, intent);
            ActivityStack.getInstance().finishActivitySimple(this);
        }
    }

    protected abstract void onSaveFinished();

    public void onSaveFailed() {
        dismissLoading();
        handler.removeCallbacks(saveFailRunnable);
        showToast(R.string.j2);
        // When editing, the caller gets back the unchanged original scene with the flag false.
        // When adding, the screen stays open so the user can retry.
        if (chosenScenes != null) {
            Intent intent = new Intent();
            intent.putExtra("operate_scenes_success", chosenScenes);
            intent.putExtra("is_add_scenes_success", false);
            setResult(1, intent);
            ActivityStack.getInstance().finishActivitySimple(this);
        }
    }

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            showToast(R.string.adj);
        }
    };

    public Runnable saveFailRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted by other code, so it may run after the activity is destroyed; the check then
            // skips the view updates.
            if (mDestroy) {
                return;
            }
            saving = false;
            dismissLoading();
            showToast(R.string.r1);
        }
    };

}
