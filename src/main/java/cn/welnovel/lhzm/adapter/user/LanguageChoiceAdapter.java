/*
 * Lists selectable languages in rows of layout nu: the language name, a mark icon chosen by
 * isChoice, and a divider hidden on the final row.
 */
package cn.welnovel.lhzm.adapter.user;

import cn.welnovel.lhzm.dto.LanguageChoiceDto;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

/**
 * 描述: 语言选择
 */

public class LanguageChoiceAdapter extends BaseQuickAdapter<LanguageChoiceDto, BaseViewHolder> {

    public LanguageChoiceAdapter(List<LanguageChoiceDto> data) {
        super(R.layout.nu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageChoiceDto item) {

        helper.setText(R.id.azh, item.getLanguage());

        // Chosen rows use mipmap p and others use q; both branches set the icon, so a recycled row
        // never keeps a stale mark.
        if (item.isChoice()) {

            helper.setImageDrawable(R.id.yf, mContext.getResources().getDrawable(R.mipmap.p));

        } else {
            helper.setImageDrawable(R.id.yf, mContext.getResources().getDrawable(R.mipmap.q));
        }

        // Only the last row (position size-1, e.g. 4 of 5 items) hides a2b; every other row shows
        // it again.
        if (helper.getLayoutPosition() == getData().size() - 1){
            helper.setVisible(R.id.a2b,false);
        }else {
            helper.setVisible(R.id.a2b,true);
        }


    }
}
