/*
 * Shows each smart-panel Scene as an icon plus its name in layout mn.
 */
package cn.welnovel.lhzm.adapter.panel;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class SceneAdapter extends BaseQuickAdapter<SmartPanelConfigInfo.Scene, BaseViewHolder> {

    public SceneAdapter(@Nullable List<SmartPanelConfigInfo.Scene> data) {
        super(R.layout.mn, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmartPanelConfigInfo.Scene item) {

        ImageView icon = (ImageView) helper.getView(R.id.zx);
        TextView name = (TextView) helper.getView(R.id.b2g);

        // LightIcons.getIconResource turns the scene's image type into a drawable resource, so the
        // icon depends only on that code and not on the scene's name or position.
        icon.setImageResource(LightIcons.getIconResource(item.getImageType()));
        name.setText(item.getSceneName());
    }
}
