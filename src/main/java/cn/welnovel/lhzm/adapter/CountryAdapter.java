/*
 * Binds a list of country entries to a single text view, choosing the Chinese or English name by
 * the flag given at construction and colouring the checked entry differently.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.dto.ServerCountryConfigInfo;

import java.util.List;

public class CountryAdapter extends BaseQuickAdapter<ServerCountryConfigInfo.CountryInfo, BaseViewHolder> {
    public Context context;
    /**
     * Read on every bind, so changing it affects only rows bound afterwards.
     */
    public boolean useChineseName;

    public CountryAdapter(@Nullable List<ServerCountryConfigInfo.CountryInfo> data, Context context,boolean useChineseName) {
        super(R.layout.lt, data);
        this.context = context;
        this.useChineseName = useChineseName;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerCountryConfigInfo.CountryInfo item) {
        // Entries with an empty English name are skipped entirely, even when the Chinese name
        // would be the one shown.
        if(StringUtils.isNotEmpty(item.getNameEn())){
            helper.setText(R.id.lc,useChineseName?item.getNameCn():item.getNameEn());
            helper.setTextColor(R.id.lc,item.isCheck()?context.getResources().getColor(R.color.aa):context.getResources().getColor(R.color.bs));
        }

    }
}
