// Stand-in for EaseUI's EaseAddressAdapter (chat kit, not served in this form): lists addresses as
// single-choice rows, the picked one checked.
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.hyphenate.easeui.model.EaseAddressDto;

import java.util.List;

public class EaseAddressAdapter extends ArrayAdapter<EaseAddressDto> {

    public EaseAddressAdapter(Context context, List<EaseAddressDto> data) {
        super(context, android.R.layout.simple_list_item_single_choice, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        EaseAddressDto item = getItem(position);
        row.setText(item.getAddress());
        row.setChecked(item.isCheck());
        return row;
    }
}
