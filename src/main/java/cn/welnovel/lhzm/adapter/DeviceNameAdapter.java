/*
 * Lists devices as editable name rows. Each bound row fills an EditText with the device's system
 * name and writes every edit straight back into that item's DeviceInfoBean. It then posts a
 * ModifyDeviceNameEvent carrying the device's code and the EditText itself, so an EventBus
 * subscriber can reach the live field. Rows are marked non-recyclable, so each holder keeps its
 * listeners for a single item.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.event.ModifyDeviceNameEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * @desc   设备名字 修改适配器
 */
public class DeviceNameAdapter extends BaseQuickAdapter<DevicelightInfo.ResultBean, BaseViewHolder> {

    /**
     * The context argument is not stored; the base class supplies the context.
     */
    public DeviceNameAdapter(@Nullable List<DevicelightInfo.ResultBean> data, Context context) {
        super(R.layout.mk, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, DevicelightInfo.ResultBean item) {
        // addTextChangedListener adds a watcher on every bind. If the holder were reused, old
        // watchers would keep writing into an earlier item's bean.
        helper.setIsRecyclable(false);
        final DevicelightInfo.ResultBean.DeviceInfoBean deviceInfo = item.getDeviceInfo();
        item.getDeviceUserInfo();

        final EditText nameEdit = helper.getView(R.id.oh);
        final ImageView dele = helper.getView(R.id.xl);
        nameEdit.setText(deviceInfo.getSystemName());
        dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.requestFocus();
                // Clearing the text fires onTextChanged, so the bean's system name also becomes
                // empty.
                nameEdit.setText("");
            }
        });
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On focus the cursor moves to the end of the current name.
                    nameEdit.setSelection(nameEdit.getText().length());
                }
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke updates the model, so the edited name is already in the bean
                // with no separate save step.
                deviceInfo.setSystemName(nameEdit.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The filter is set after setText, so an initial name longer than 40 characters is not
        // cut; only new input is limited to 40.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        // This is posted on each bind, so a rebind of the list posts again for the same device.
        EventBus.getDefault().post(new ModifyDeviceNameEvent(deviceInfo.getOnlyCode(), nameEdit));
    }
}
