/*
 * Binds a sectioned list of priced packages, where header rows show a section title and item rows
 * fill a CloudSetmealItemView with check state, labels and a composed price string. The base
 * adapter sends headers and items to convertHead and convert, and each of these hands off to the
 * method below it. The price text is built from the package's price unit, its discount or regular
 * price, its duration and a localized time-unit string.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.CloudSetmealInfo;
import cn.welnovel.lhzm.bean.SectionEntityCloudSetmeal;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.widget.CloudSetmealItemView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class CloudSetmealAdapter extends BaseSectionQuickAdapter<SectionEntityCloudSetmeal, BaseViewHolder> {

    Context context;
    /**
     * The context is kept only to read the time-unit strings during binding.
     */
    public CloudSetmealAdapter(@Nullable List<SectionEntityCloudSetmeal> data, Context context) {
        super(R.layout.lk, R.layout.ln, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionEntityCloudSetmeal item) {
        convertItem(helper, item);
    }

    protected void convertHeader(BaseViewHolder holder, SectionEntityCloudSetmeal item){
        holder.setText(R.id.ayw,item.header);

    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntityCloudSetmeal item) {
        convertHeader(helper,item);
    }

    protected void convertItem(BaseViewHolder helper, SectionEntityCloudSetmeal item) {
        final CloudSetmealItemView cloudSetMealItem = (CloudSetmealItemView) helper.getView(R.id.k5);
        CloudSetmealInfo.CloudSetmeal dataT = item.t;
        // Rows without package data or without the custom item view return at once, so nothing on
        // them is reset.
        if (dataT == null || cloudSetMealItem == null) {
            return;
        }
        cloudSetMealItem.setVisibility(View.VISIBLE);
        cloudSetMealItem.setCheckStatus(dataT.isCheck());
        cloudSetMealItem.setDiscount(dataT.getDiscountDescription());
        cloudSetMealItem.setLabelLeft(dataT.getRecommendDescription());
        cloudSetMealItem.setLabelRight(dataT.getPackageLabel());
        String timeUnit = "";
        // Unit codes 1 to 4 each select a string; any other code leaves the unit empty.
        switch (dataT.getPackageTimeUnit()){
            case 1:
                timeUnit = context.getResources().getString(R.string.aaq);
                break;
            case 2:
                timeUnit = context.getResources().getString(R.string.vx);
                break;
            case 3:
                timeUnit = context.getResources().getString(R.string.na);
                break;
            case 4:
                timeUnit = context.getResources().getString(R.string.n_);
                break;
        }

        // Durations of 1 or less are left out, so a one-unit package reads as price per unit.
        String validTime = dataT.getPackageTime() > 1 ? String.valueOf(dataT.getPackageTime()) : "";
        // The discount price is used unless it is empty or exactly "0". For example, price unit
        // "$", discount "0", price "30", duration 3 and code 2 give "$30/3" followed by the code-2
        // unit string, while discount "25" with duration 1 gives "$25/" followed by the unit.
        String price =  StringUtils.isNotEmpty(dataT.getDiscountPrice()) && !dataT.getDiscountPrice().equals("0") ? dataT.getDiscountPrice() : dataT.getPrice();
        cloudSetMealItem.setPrice(dataT.getPriceUnit() + price + "/" + validTime + timeUnit);
    }
}
