/*
 * Lists time zones by country name and colors the checked entry. The Chinese or English name is
 * chosen from the language saved in SharedPreferences.
 */
package cn.welnovel.lhzm.adapter;

import android.widget.TextView;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.dto.TimeZoneDto;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class TimeZoneAdapter extends BaseQuickAdapter<TimeZoneDto, BaseViewHolder> {

    public TimeZoneAdapter(List<TimeZoneDto> data) {
        super(R.layout.nc, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeZoneDto item) {
        TextView textView = helper.getView(R.id.b3x);
        //判断中英文
        String selctLanguage = com.blankj.utilcode.util.SPUtils.getInstance("language").getString("system_language");
        if (selctLanguage.equals("zh")) {
            textView.setText(item.getCnCountry());
        } else {
            textView.setText(item.getEnCountry());
        }
        // Checked entries get color aa and others get gg. Colors are resolved through the
        // application instance rather than the row's context.
        if(item.isCheck()){
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(MyApplication.getInstance(), R.color.aa));
        }else{
            textView.setTextColor(androidx.core.content.ContextCompat.getColor(MyApplication.getInstance(), R.color.gg));
        }
    }
}
