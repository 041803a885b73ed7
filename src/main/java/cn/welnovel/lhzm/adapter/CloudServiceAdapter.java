/*
 * Binds a sectioned list of cloud-service devices, where header rows show a section title and item
 * rows show one device's logo, name and subscription state. The base section adapter sends header
 * entries to convertHead and ordinary entries to convert, and each of these hands off to the
 * protected method below it. Item rendering branches on the entry's isPayOrder flag: paid entries
 * show the package name and remaining time, and unpaid ones show a fixed string in a different
 * colour.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.welnovel.lhzm.bean.CloudServiceDeviceListInfo;
import cn.welnovel.lhzm.bean.SectionEntityCloudService;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

public class CloudServiceAdapter extends BaseSectionQuickAdapter<SectionEntityCloudService, BaseViewHolder> {
    /**
     * Held for resource lookups and as the Glide load context; it is set once in the constructor.
     */
    private Context context;

    public CloudServiceAdapter(Context context, List<SectionEntityCloudService> data) {
        // The first layout is used for item rows and the second for section headers.
        super(R.layout.ll, R.layout.lm, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionEntityCloudService  item) {
        convertItem(helper, item);

    }

    protected void convertHeader(BaseViewHolder holder, SectionEntityCloudService  item){
        holder.setText(R.id.ayw,item.header);

    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntityCloudService item) {
        convertHeader(helper,item);

    }
    protected void convertItem(BaseViewHolder helper, SectionEntityCloudService item) {
        CloudServiceDeviceListInfo.CloudServiceDeviceInfo cloudServiceDeviceInfo = item.t;
        // When the logo is empty no load is started, and the image view keeps whatever it already
        // shows.
        if(!TextUtil.isEmpty(cloudServiceDeviceInfo.getLogo())) {
            ImageView imageView = (ImageView) helper.getView(R.id.my);
            com.bumptech.glide.Glide.with(context).load(cloudServiceDeviceInfo.getLogo()).into(imageView);
        }
        helper.setText(R.id.n5, "" + cloudServiceDeviceInfo.getName());
        // setGone shows the package-name view only for paid entries and removes it from the layout
        // otherwise.
        helper.setGone(R.id.anj, item.isPayOrder);


        helper.setTextColor(R.id.ann, context.getResources().getColor(item.isPayOrder ? R.color.cu : R.color.c9));

        if (item.isPayOrder) {
            helper.setText(R.id.anj, "" + cloudServiceDeviceInfo.getPackageName());

            // A remaining time of 0 is shown as "1", so 0 and 1 render the same, while 12 renders
            // as "12". The number is put into a format string and the result is passed through
            // fromHtml.
            helper.setText(R.id.ann, "" + TextUtil.fromHtml(String.format(context.getResources().getString(R.string.ab3), cloudServiceDeviceInfo.getRemainingTime() == 0 ? "1" : String.valueOf(cloudServiceDeviceInfo.getRemainingTime()))));
        } else {
            helper.setText(R.id.ann, context.getResources().getString(R.string.aba));
        }

    }
}
