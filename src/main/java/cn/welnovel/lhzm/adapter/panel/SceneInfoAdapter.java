/*
 * Lists the device tasks of a scene, one SceneInfoConfig per row of layout n3, with the device and
 * room names, a dimmed row when offline, and a task description. Task type 3 gets a lamp
 * description built from the brightness plus either an RGB colour swatch or a colour temperature,
 * rendered from HTML format strings. Every other type gets a fixed label from getTaskTypeName,
 * which other classes can also call because it is static.
 */
package cn.welnovel.lhzm.adapter.panel;

import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.SceneInfoConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

public class SceneInfoAdapter extends BaseQuickAdapter<SceneInfoConfig, BaseViewHolder> {

    public SceneInfoAdapter(@Nullable List<SceneInfoConfig> data) {
        super(R.layout.n3, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneInfoConfig item) {

        helper.setText(R.id.axc, item.getDeviceName());
        helper.setText(R.id.b25, item.getRoomName());

        helper.addOnClickListener(R.id.adl);
        // Alpha is 1.0 if the device or its gateway is online, and 0.4 only when both are offline.
        boolean enable = item.isDeviceOnLine() || item.isGatewayOnLine();
        helper.setAlpha(R.id.adl, enable?1.0F:0.4F);

        TextView taskTv = (TextView) helper.getView(R.id.axi);
        ImageView statusImg = (ImageView) helper.getView(R.id.x4);

        //灯具
        if(item.getTaskType() == 3){
            // Brightness at or below zero is shown as 0, so 80 becomes "80%" and -5 becomes "0%".
            String bri = item.getBrightness() > 0?item.getBrightness()+"":0+"";
            bri+="%";

            // Both branches set statusImg visibility explicitly because rows are recycled. The
            // image is shown with the item's rgb colour for RGB lamps and hidden otherwise.
            if(item.isRGB()) {
                //RGB状态的 显示RGB颜色
                statusImg.setVisibility(View.VISIBLE);
                String taskText = String.format(MyApplication.getInstance().getResources().getString(R.string.x7),bri);

                // Assumes the status image background is a GradientDrawable; recoloring it changes
                // only this view's own copy of that drawable.
                GradientDrawable drawable = (GradientDrawable) statusImg.getBackground().mutate();
                int rgb = item.getRgb();
                drawable.setColor(rgb);

                Spanned res = TextUtil.fromHtml(taskText);
                taskTv.setText(res);
            }else{
                //冷暖状态的 显示色温
                String cct = item.getCct()+"k";
                // The colour temperature gets a k suffix, so a cct of 3000 gives "3000k" next to
                // the brightness text.
                String taskText = String.format(MyApplication.getInstance().getResources().getString(R.string.wz),bri,cct);
                Spanned res = TextUtil.fromHtml(taskText);
                taskTv.setText(res);
                statusImg.setVisibility(View.GONE);
            }
        }else{
            statusImg.setVisibility(View.GONE);

            taskTv.setText(getTaskTypeName(item.getTaskType()));
        }
    }

    /**
     * Codes 1 and 2 map to their own strings. Code 0 and every other code, including 3, fall back
     * to ak5.
     */
    public static String getTaskTypeName(int mTaskType){
        int resId = R.string.ak5;
        switch (mTaskType){
            case 0:
                resId = R.string.ak5;
                break;
            case 1:
                resId = R.string.ak7;
                break;
            case 2:
                resId = R.string.ak8;
                break;
        }
        return MyApplication.getInstance().getString(resId);
    }
}
