/*
 * Binds the list of controller keys, showing for each key its label, the group or device it is
 * bound to and the scene assigned to the adapter's key map. Each entry wraps an optional
 * controller configuration and a group number, and entries with no configuration render as
 * unassigned. The keymap passed to the constructor is fixed for the adapter's lifetime and selects
 * which scene name is displayed.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.bean.ControllerConfigureInfoExpent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

public class ControllerSceneAdapter extends BaseQuickAdapter<ControllerConfigureInfoExpent, BaseViewHolder> {
    /**
     * Matched against each scene's keymap to choose the scene name shown.
     */
    int keymap;
    public ControllerSceneAdapter(@Nullable List<ControllerConfigureInfoExpent> data, int keymap, Context context) {
        super(R.layout.mr, data);
        this.keymap = keymap;
    }

    @Override
    protected void convert(BaseViewHolder helper, ControllerConfigureInfoExpent item) {
        ControllerConfigureInfo.PackageControllerInfo controllerInfo = item.getControllerInfo();
        int groupNumber = item.getGroupNumber();
        // Group numbers 2 to 5 pick a key label; any other number keeps this default, which is the
        // same as the label for 2.
        String keyStr = mContext.getString(R.string.a4b);
        switch (groupNumber) {
            case 2:
                keyStr = mContext.getString(R.string.a4b);
                break;
            case 3:
                keyStr = mContext.getString(R.string.a5g);
                break;
            case 4:
                keyStr = mContext.getString(R.string.a5h);
                break;
            case 5:
                keyStr = mContext.getString(R.string.a5i);
                break;
        }
        helper.setText(R.id.t6, keyStr);
        // Cleared before branching so that a recycled row never shows a previous scene name.
        helper.setText(R.id.al7, "");
        // Unassigned rows hide the scene views with setVisible, which keeps their space in the
        // layout, and show a placeholder text.
        if (controllerInfo == null) {
            helper.setVisible(R.id.al7, false);
            helper.setVisible(R.id.vf, false);
            helper.setTextColor(R.id.t6, mContext.getResources().getColor(R.color.c9));
            helper.setText(R.id.aan, R.string.a69);
        } else {
            helper.setVisible(R.id.al7, true);
            helper.setVisible(R.id.vf, true);
            helper.setTextColor(R.id.t6, mContext.getResources().getColor(R.color.bs));
            if (!TextUtil.isEmpty(controllerInfo.getGroupName())) {
                helper.setText(R.id.aan, controllerInfo.getGroupName());
            }

            String sceneStr = mContext.getString(R.string.abs);
            List<ControllerConfigureInfo.SceneInfo> sceneInfos = controllerInfo.getSceneInfos();
            if (sceneInfos != null) {
                // The first scene whose keymap matches wins; a match with an empty name still
                // stops the search and keeps the default text.
                for (ControllerConfigureInfo.SceneInfo scene : sceneInfos) {
                    if (scene.getKeymap() == keymap) {
                        if (!TextUtil.isEmpty(scene.getSceneName())) {
                            sceneStr = scene.getSceneName();
                        }
                        break;
                    }
                }
            }
            helper.setText(R.id.al7, sceneStr);
        }
    }
}
