/*
 * Binds a list of lighting scenes for selection, showing each scene's name and a mark when it is
 * chosen.
 */
package cn.welnovel.lhzm.adapter;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class SceneSelectAdapter extends BaseQuickAdapter<CommonLightScenesInfo.PackageSceneInfo, BaseViewHolder> {
    public SceneSelectAdapter(@Nullable List<CommonLightScenesInfo.PackageSceneInfo> data) {
        super(R.layout.ls, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonLightScenesInfo.PackageSceneInfo item) {
        helper.setText(R.id.b2g, item.getSceneName());
        // setVisible hides the mark as INVISIBLE, so chosen and unchosen rows keep the same
        // layout.
        helper.setVisible(R.id.xp, item.isChoose());
    }
}
