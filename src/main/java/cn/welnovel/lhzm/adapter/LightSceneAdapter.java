/*
 * Binds a list of lighting scenes, each showing an icon chosen by its icon id and the scene name.
 * Scene id 1000 is rendered as a special entry whose icon and name are hidden and another view is
 * shown instead. Every entry reports taps and long presses on the same container, and a touch
 * listener recolours the name while a finger is down.
 */
package cn.welnovel.lhzm.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class LightSceneAdapter extends BaseQuickAdapter<CommonLightScenesInfo.PackageSceneInfo, BaseViewHolder> {
    public LightSceneAdapter(@Nullable List<CommonLightScenesInfo.PackageSceneInfo> data) {
        super(R.layout.mg, data);
    }

    /**
     * Restores the visibility used by ordinary scenes; this is needed because holders are recycled
     * between normal and special entries.
     */
    private void showNormalItem(BaseViewHolder helper) {
        helper.setVisible(R.id.yf, true);
        helper.setVisible(R.id.b0h, true);
        helper.setVisible(R.id.vr, false);
    }

    private void showDefaultItem(BaseViewHolder helper) {
        helper.setVisible(R.id.yf, false);
        helper.setVisible(R.id.b0h, false);
        helper.setVisible(R.id.vr, true);
        // Colour and background are reset so that a recycled holder does not keep a normal entry's
        // pressed colour or background.
        helper.setTextColor(R.id.b0h, mContext.getResources().getColor(R.color.bs));
        helper.setBackgroundRes(R.id.ah3, 0);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonLightScenesInfo.PackageSceneInfo item) {
        //场景1000显示特殊条目
        if (item.getSceneId() == 1000) {
            showDefaultItem(helper);
        } else {
            showNormalItem(helper);
            //设置图标
            switch (item.getIconId()) {
                case 1:
                    helper.setImageResource(R.id.yf, R.mipmap.b2);
                    break;
                case 2:
                    helper.setImageResource(R.id.yf, R.mipmap.b3);
                    break;
                case 3:
                    helper.setImageResource(R.id.yf, R.mipmap.b4);
                    break;
                case 4:
                    helper.setImageResource(R.id.yf, R.mipmap.b5);
                    break;
                case 5:
                    helper.setImageResource(R.id.yf, R.mipmap.b6);
                    break;
                case 6:
                    helper.setImageResource(R.id.yf, R.mipmap.b7);
                    break;
                case 7:
                    helper.setImageResource(R.id.yf, R.mipmap.b8);
                    break;
                default:
                    helper.setImageResource(R.id.yf, R.mipmap.b1);
                    break;
            }
            helper.setText(R.id.b0h, item.getSceneName());
            helper.setTextColor(R.id.b0h, mContext.getResources().getColor(R.color.bs));
            helper.setBackgroundRes(R.id.ah3, R.drawable.kc);
        }
        helper.addOnClickListener(R.id.ah3);
        helper.addOnLongClickListener(R.id.ah3);
        // A new listener is attached on every bind and replaces the previous one on this view.
        helper.getView(R.id.ah3).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView textView = (TextView) helper.getView(R.id.b0h);
                // DOWN and MOVE paint the name in the highlight colour, and UP and CANCEL restore
                // the normal colour, so a gesture that ends in CANCEL still resets it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        textView.setTextColor(mContext.getResources().getColor(R.color.oc));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        textView.setTextColor(mContext.getResources().getColor(R.color.bs));
                        break;
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners registered above still fire.
                return false;
            }
        });
    }
}
