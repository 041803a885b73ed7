/*
 * Shows a list of devices, each a ResultBean carrying device info and device user info, with a
 * logo, a name, a status text and a status icon. convert takes one of two branches. After an add
 * attempt (isResult) it reports success or failure for the device's connect model. Otherwise it
 * shows whether the device can be selected, comparing the main user code with Http.getUserCode().
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.util.DeviceHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.http.Http;
import com.library.util.TextUtil;

import java.util.List;

public class DeviceLightAdapter extends BaseQuickAdapter<DevicelightInfo.ResultBean, BaseViewHolder> {

    public DeviceLightAdapter(@Nullable List<DevicelightInfo.ResultBean> data, Context context) {
        super(R.layout.n5, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DevicelightInfo.ResultBean item) {
        DevicelightInfo.ResultBean.DeviceInfoBean deviceInfo = item.getDeviceInfo();
        DevicelightInfo.ResultBean.DeviceUserInfoBean deviceUserInfo = item.getDeviceUserInfo();

        SimpleDraweeView draweeView = helper.getView(R.id.my);
        // Logo and name are only set when non-empty, so in that case a recycled row keeps its
        // previous values.
        if (!TextUtil.isEmpty(deviceInfo.getLogo())) {
            draweeView.setImageURI(Uri.parse(deviceInfo.getLogo()));
        }
        if (!TextUtil.isEmpty(deviceInfo.getSystemName())) {
            helper.setText(R.id.n5, deviceInfo.getSystemName());
        }

        if (item.isResult()) {
            // Connect model 2 uses its own failure text and background; success looks the same in
            // both models.
            if (deviceInfo.getConnectModel() == 2) {
                helper.setText(R.id.b4y, item.isAddMeshSuccess() ? mContext.getString(R.string.wt) : mContext.getString(R.string.af_));
                helper.setBackgroundRes(R.id.wm, !item.isAddMeshSuccess() ? R.drawable.h6 : R.mipmap.he);
            } else {
                helper.setText(R.id.b4y, item.isAddMeshSuccess() ? mContext.getString(R.string.wt) : mContext.getString(R.string.adj));
                helper.setBackgroundRes(R.id.wm, !item.isAddMeshSuccess() ? R.mipmap.h1 : R.mipmap.he);
            }

        } else {
            String mainUserName = null;
            String mainUserCode = deviceUserInfo.getMainUserCode();
            helper.setImageResource(R.id.wm, item.isCheck() ? R.mipmap.he : R.mipmap.j4);

            // Connect model 2, or a product type that DeviceHelper counts as not default, always
            // shows the text and the icon. The text differs only by whether the current user is
            // the main user.
            if (deviceInfo.getConnectModel() == 2 || DeviceHelper.isNotDefaultMode(deviceInfo.getProductType())) {
                if (!TextUtil.isEmpty(mainUserCode) && mainUserCode.equals(Http.getUserCode())) {
                    helper.setText(R.id.b4y, mContext.getString(R.string.ws));
                } else {
                    helper.setText(R.id.b4y, mContext.getString(R.string.a6g));
                }
                helper.setVisible(R.id.b4y, true);
                helper.setVisible(R.id.wm, true);
            } else {
                // A device added by another party hides the icon and returns early, skipping the
                // user checks below.
                if (item.isDeviceOtherAdd()) {
                    helper.setText(R.id.b4y, mContext.getString(R.string.aie));
                    helper.setVisible(R.id.wm, false);
                    return;
                }
                if (TextUtil.isEmpty(deviceUserInfo.getUserName())) {
                    helper.setText(R.id.b4y, mContext.getString(R.string.a6g));
                    helper.setVisible(R.id.wm, true);
                    helper.setImageResource(R.id.wm, !item.isCheck() ? R.mipmap.j4 : R.mipmap.he);
                } else {
                    if (!TextUtil.isEmpty(mainUserCode) && mainUserCode.equals(Http.getUserCode())) {
                        // For the main user, status 1 leaves the device selectable; any other
                        // status shows a different text and hides the icon.
                        if (deviceUserInfo.getStatus() == 1) {
                            helper.setVisible(R.id.wm, true);
                            helper.setText(R.id.b4y, mContext.getString(R.string.a6g));
                        } else {
                            helper.setText(R.id.b4y, mContext.getString(R.string.ps));
                            helper.setVisible(R.id.wm, false);
                        }
                    } else {
                        String userName = deviceUserInfo.getUserName();
                        if (userName.contains("@")) {
                            String s = userName.replaceAll("(\\w?)(\\w+)(\\w)(@.+\\.[a-z]+(\\.[a-z]+)?)", "$1****$3$4");
                            mainUserName = String.format(String.format(mContext.getString(R.string.a6h), s));
                        } else {
                            String s = userName.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                            mainUserName = String.format(String.format(mContext.getString(R.string.a6h), s));
                        }
                        helper.setText(R.id.b4y, mainUserName);
                        helper.setVisible(R.id.wm, false);
                    }
                }
            }
        }
    }
}
