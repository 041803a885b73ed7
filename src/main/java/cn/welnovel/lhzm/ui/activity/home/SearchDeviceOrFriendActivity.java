/*
 * Lets the user type a code, sends it to DeviceApi.infoSearch, and either shows the matched device
 * in a result panel or, for a user result, opens AddFriendActivity. A device series can also
 * arrive in the launch bundle, and init then fills the panel without a search. The series field is
 * shared by the search result and the confirm button, which stores the series and picks the setup
 * screen from its product type. A search starts from the search button or the keyboard's search
 * action. A result whose type differs from addType counts as not found.
 */
package cn.welnovel.lhzm.ui.activity.home;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.bean.SearchUserOrDeviceInfo;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.util.CountryUtil;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.ui.activity.camera.CameraPowerActivity;
import cn.welnovel.lhzm.ui.activity.mesh.ResetMeshLightActivity;
import cn.welnovel.lhzm.ui.activity.socket.ConfigureDefaultModeActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.PermissionUtils;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.widget.ClearEditText;

import java.util.List;

public class SearchDeviceOrFriendActivity extends BaseActivity {

    @BindView(R.id.q1)
    ClearEditText etSno;
    @BindView(R.id.b2p)
    TextView tvSearch;
    @BindView(R.id.xi)
    SimpleDraweeView ivDevicePic;
    @BindView(R.id.n5)
    TextView deviceName;
    @BindView(R.id.ko)
    TextView confirm;
    @BindView(R.id.alz)
    LinearLayout searchSuccess;
    @BindView(R.id.b1w)
    TextView tvResultTip;
    @BindView(R.id.aly)
    LinearLayout searchFail;
    @BindView(R.id.w1)
    ImageView ivBack;

    /**
     * Expected search type from the bundle, default "2"; it also chooses the input hint in
     * updateHint.
     */
    private String addType;
    /**
     * The device currently shown, set from the bundle or a successful device search and read by
     * the confirm button; null means there is nothing to confirm.
     */
    private ProSeriesInfo.ProSeries series;
    private DeviceApi deviceApi;


    public SearchDeviceOrFriendActivity() {
        deviceApi = Http.http.createApi(DeviceApi.class);
    }

    @Override
    protected int getViewId() {
        return R.layout.e2;
    }

    @OnClick({R.id.ko, R.id.b2p})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ko:
                Bundle bd = new Bundle();
                // Confirm does nothing until a device has been found.
                if (null == series) {
                    return;
                }
                // The picture and the series are saved to SPUtils and MyApplication before the
                // next screen starts, so they are stored even for screens launched without a
                // bundle.
                com.blankj.utilcode.util.SPUtils.getInstance().put("mesh_light_check_picture", series.getSeriesPicture());
                MyApplication.getInstance().setProSeries(series);
                // Type 1 with series category 3 and each listed type go to ResetMeshLightActivity
                // with the series under "PROSERIESINFO"; other type 1 goes to CameraPowerActivity;
                // 6 and 13 go to ConfigureDefaultModeActivity; 7 goes to
                // ResetRemoteControlActivity under the separate key "series_info"; any other type
                // goes to ConnectPowerActivity. Placing default first does not change which case
                // matches.
                switch (series.getProductType()) {
                    default:
                        startActivity(ConnectPowerActivity.class);
                        break;
                    case 1:
                        if (series.getSeriesCategory() == 3) {
                            bd.putSerializable("PROSERIESINFO", series);
                            startActivity(bd, ResetMeshLightActivity.class);
                        } else {
                            startActivity(CameraPowerActivity.class);
                        }
                        break;
                    case 2:
                    case 4:
                    case 5:
                    case 12:
                    case 8:
                    case 10:
                    case 11:
                    case 9:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                        bd.putSerializable("PROSERIESINFO", series);
                        startActivity(bd, ResetMeshLightActivity.class);
                        break;
                    case 6:
                    case 13:
                        startActivity(ConfigureDefaultModeActivity.class);
                        break;
                    case 7:
                        bd.putSerializable("series_info", series);
                        startActivity(bd, ResetRemoteControlActivity.class);
                        break;
                }
                // Removed through ActivityStack after whichever setup screen was started.
                ActivityStack.getInstance().finishActivitySimple(this);
                break;
            case R.id.b2p:
                startSearch();
                break;
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        addType = bundle.getString("add_type", "2");
        // A series passed in by ScanQRCodeActivity makes init show the result straight away.
        series = (ProSeriesInfo.ProSeries) bundle.getSerializable("device_proseries");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(SearchDeviceOrFriendActivity.this);

        // Without a bundled series, neither panel's visibility is changed here, so the layout's
        // own visibility settings stay.
        if (series != null) {
            showSearchResult(true);
            ivDevicePic.setImageURI(Uri.parse(series.getSeriesPicture()));
            deviceName.setText(series.getSeriesName() + "");
        }

        initListener();
        updateHint();
    }

    private void searchDevice(String code) {
        showLoading();
        // Same request as the scan screen; every callback dismisses loading, and the failure
        // callbacks also toast the error code and show the fail panel.
        deviceApi.infoSearch(Http.getUserCode(), "10001,10004,10002,10003,10005", code).enqueue(new CallBack<SearchUserOrDeviceInfo>() {
            @Override
            public void success(SearchUserOrDeviceInfo searchUserOrDeviceInfo) {
                dismissLoading();
                if (searchUserOrDeviceInfo != null) {
                    handleSearchInfo(searchUserOrDeviceInfo, code);
                } else {
                    showSearchResult(false);
                }
            }

            @Override
            public void fail(int errorCode) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, errorCode);
                showSearchResult(false);
            }

            @Override
            public void onEmpty(int errorCode) {
                super.onEmpty(errorCode);
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, errorCode);
                showSearchResult(false);
            }
        });
    }

    private void handleSearchInfo(SearchUserOrDeviceInfo info, String sno) {
        String searchType = info.getSearchType();
        // A result whose type differs from addType shows the fail panel, as does a device result
        // with a null or empty list.
        if (!searchType.equals(addType)) {
            showSearchResult(false);
            return;
        }
        if (searchType.equals("1")) {
            List<ProSeriesInfo.ProSeries> list = info.getList();
            if (list != null && list.size() > 0) {
                series = list.get(0);
                // The typed code is recorded on the series before it is shown, so the confirm path
                // carries it onward.
                series.setSeriesNum(sno);
                showSearchResult(true);
                ivDevicePic.setImageURI(Uri.parse(series.getSeriesPicture()));
                deviceName.setText(series.getSeriesName() + "");
            } else {
                showSearchResult(false);
            }
        } else if (searchType.equals("2")) {
            Bundle bundle = new Bundle();
            UserDetailInfo.UserInfo userInfo = info.getUserInfo();
            if (userInfo != null) {
                bundle.putSerializable("user_info", userInfo);
            }
            startActivity(bundle, AddFriendActivity.class);
            // A friend result opens AddFriendActivity, then finishes every
            // AreaSearchDeviceActivity and this screen.
            ActivityStack.getInstance().finishActivitiesOfClass(AreaSearchDeviceActivity.class);
            ActivityStack.getInstance().finishActivitySimple(this);
        }
    }

    private void showSearchResult(boolean success) {
        // Exactly one of the two panels is visible after each call.
        searchSuccess.setVisibility(success ? View.VISIBLE : View.GONE);
        searchFail.setVisibility(success ? View.GONE : View.VISIBLE);
    }

    private void initListener() {
        etSno.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                }
                // Returning false lets the keyboard's own handling of the action continue after
                // the search starts.
                return false;
            }
        });
        // The soft keyboard is requested 200 ms after the listeners are set, as an implicit
        // request.
        etSno.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSno, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);

        etSno.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Resources resources = getResources();
                // The search text takes one color when the field has text and another when it is
                // empty; it stays clickable either way, and startSearch ignores blank input.
                tvSearch.setTextColor(charSequence.length() > 0 ?
                        resources.getColor(R.color.bs) :
                        resources.getColor(R.color.c9));
            }
        });
    }


    private void startSearch() {
        String sno = etSno.getText().toString().trim();
        // Input is trimmed first, so "  ab12 " searches "ab12"; input that isBlank reports blank
        // returns without a request.
        if (PermissionUtils.isBlank(sno)) {
            return;
        }
        //搜索设备
        searchDevice(sno);
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(SearchDeviceOrFriendActivity.this);
        super.onBackPressed();
    }

    /**
     * When addType is "2" the hint is one text, swapped for another when CountryUtil reports a
     * non-China country; any other addType uses a third text.
     */
    public void updateHint() {
        CharSequence text = getText(R.string.ha);
        if (addType.equals("2")) {
            if (!CountryUtil.isChinaCountry()) {
                text = getText(R.string.abo);
            }
        } else {
            text = getText(R.string.b);
        }
        etSno.setHint(text);
    }
}
