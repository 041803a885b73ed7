/*
 * Binds device rows for a sharing screen. Icon and name come from the DeviceInfoBean, and a check
 * icon reflects isCheck. A status line and the check icon's visibility are decided from the
 * DeviceUserInfoBean against the current user's code from Http. The branches run in order. Devices
 * added by someone else end early. An empty user name, or the current user as main user with
 * status 1, shows a6g and keeps the check icon. The current user as main user otherwise shows ps.
 * Anyone else gets a masked email or phone number placed into a6h.
 */
package cn.welnovel.lhzm.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.DevicelightInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.http.Http;

import java.util.List;

/**
 *   @desc   设备分享适配器
 */
public class DeviceShareAdapter extends BaseQuickAdapter< DevicelightInfo.ResultBean, BaseViewHolder> {

    public DeviceShareAdapter(@Nullable List<DevicelightInfo.ResultBean> data) {
        super(R.layout.lh, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DevicelightInfo.ResultBean item) {
        DevicelightInfo.ResultBean.DeviceInfoBean deviceInfoBean = item.getDeviceInfo();
        DevicelightInfo.ResultBean.DeviceUserInfoBean userInfoBean = item.getDeviceUserInfo();
        SimpleDraweeView  ivDeviceIcon = helper.getView(R.id.mz);
        // An empty logo or name leaves that view unchanged.
        if(!TextUtils.isEmpty(deviceInfoBean.getLogo())){
            ivDeviceIcon.setImageURI(Uri.parse(deviceInfoBean.getLogo()));
        }
          if(!TextUtils.isEmpty(deviceInfoBean.getSystemName())){
              helper.setText(R.id.axc,deviceInfoBean.getSystemName());
          }
        final ImageView isSelected = helper.getView(R.id.an7);
        // The check icon is set before the early return, so every row gets the current state.
        isSelected.setImageResource(item.isCheck() ? R.mipmap.he : R.mipmap.j4);
        if(item.isDeviceOtherAdd()){
            helper.setText(R.id.b4y, mContext.getString(R.string.aie));
            isSelected.setVisibility(View.GONE);
            return ;
        }
        // A non-empty user name requires getMainUserCode to be non-null, or the equals calls
        // throw.
        if(TextUtils.isEmpty(userInfoBean.getUserName())){
            helper.setText(R.id.b4y, mContext.getString(R.string.a6g));
            isSelected.setVisibility(View.VISIBLE);
        }else if(userInfoBean.getMainUserCode().equals(Http.getUserCode()) && userInfoBean.getStatus() == 1){
            isSelected.setVisibility(View.VISIBLE);
            helper.setText(R.id.b4y, mContext.getString(R.string.a6g));
        }else if(userInfoBean.getMainUserCode().equals(Http.getUserCode())){
            helper.setText(R.id.b4y, mContext.getString(R.string.ps));
            isSelected.setVisibility(View.GONE);
        }else {
            //手机号或者邮箱
            String userName = userInfoBean.getUserName();
            String encryptionName = "";
            // A user name containing "@" is masked as an email address; any other name is treated
            // as a phone number.
            if(userName.contains("@")){
                encryptionName=userName.replaceAll("(\\w?)(\\w+)(\\w)(@.+\\.[a-z]+(\\.[a-z]+)?)", "$1****$3$4");
                encryptionName =  String.format(String.format(mContext.getString(R.string.a6h), encryptionName));
            }else {
                // For example, "13812345678" becomes "138****5678": the middle four digits of each
                // 3+4+4 digit run are replaced.
                encryptionName=userName.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
                encryptionName = String.format(String.format(mContext.getString(R.string.a6h), encryptionName));
            }
            helper.setText(R.id.b4y,encryptionName);
            isSelected.setVisibility(View.GONE);
        }
    }
}
