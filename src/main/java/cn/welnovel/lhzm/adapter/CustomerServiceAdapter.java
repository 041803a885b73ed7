/*
 * Feeds a list view with customer-service contacts. It reuses recycled rows and fills each one
 * with the contact's name and a picture loaded by GlideUtil. A null list is replaced with an empty
 * one, so the count and item lookups never see null.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.lhzm.bean.CustomerServiceInfo;

import com.hle.mankasmart.R;
import com.library.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-service contacts of the user centre's pop-up list: picture and name.
 */
public class CustomerServiceAdapter extends BaseAdapter {

    private final Context context;
    private final List<CustomerServiceInfo.ListBean> list;

    public CustomerServiceAdapter(Context context, List<CustomerServiceInfo.ListBean> list) {
        this.context = context;
        // With a null list, getCount returns 0 and the view shows no rows.
        this.list = list == null ? new ArrayList<CustomerServiceInfo.ListBean>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CustomerServiceInfo.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the contact's own id, not from its position.
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a missing one is inflated. Name and picture
        // are set on every call, so no stale contact remains.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_customer_service, parent, false);
        }
        CustomerServiceInfo.ListBean item = getItem(position);
        ImageView avatar = view.findViewById(R.id.iv_customer_service_avatar);
        TextView name = view.findViewById(R.id.tv_customer_service_name);
        name.setText(item.getCsName());
        // The given mipmap is passed as the image GlideUtil shows in place of the contact's
        // picture.
        GlideUtil.loadImage(item.getCsHeadImg(), avatar, R.mipmap.bj);
        return view;
    }
}
