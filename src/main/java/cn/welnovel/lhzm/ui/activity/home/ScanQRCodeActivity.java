/*
 * Scans a QR code, either live through a camera capture fragment or from a picked gallery image,
 * and looks the decoded text up through DeviceApi.infoSearch. Every onResume posts a permission
 * check. Once the camera is allowed, that check replaces the fragment container with a fresh
 * scanner. Both scan paths remove the "lhzm_friend_" text and call searchCode. A result whose
 * search type equals addType opens the device or friend screen and leaves this one. Any failure
 * shows a dialog whose buttons restart the scanner.
 */
package cn.welnovel.lhzm.ui.activity.home;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.bean.SearchUserOrDeviceInfo;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.util.BitmapUtils;
import cn.welnovel.lhzm.util.CameraUtils;
import cn.welnovel.lhzm.util.DeviceBrandUtils;
import cn.welnovel.lhzm.util.DialogUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.DensityUtils;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import com.orhanobut.logger.Logger;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ScanQRCodeActivity extends BaseActivity {

    @BindView(R.id.b21)
    TextView tvRight;
    @BindView(R.id.zp)
    ImageView mIvRight;
    @BindView(R.id.b4b)
    TextView mTvTip;

    /**
     * Search type the caller expects, read in onGetBundle with "2" as the default;
     * handleSearchInfo treats results of any other type as a failure.
     */
    private String addType;
    private DeviceApi deviceApi;

    /**
     * The API proxy is created at construction, before onCreate, so it exists before any search
     * can start.
     */
    public ScanQRCodeActivity() {
        deviceApi = Http.http.createApi(DeviceApi.class);
    }

    @Override
    protected int getViewId() {
        return R.layout.e0;
    }

    /**
     * Opens the system image picker inside a chooser; the pick comes back to onActivityResult
     * under request code 0xC9, which must match the case there.
     */
    @OnClick(R.id.b21)
    public void UIClick(View v) {
        switch (v.getId()) {
            case R.id.b21:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.hn)), 0xC9);
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(ScanQRCodeActivity.this);
        setTitle(getString(R.string.er));
        mTvTip.setText(R.string.hb);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.n3);

        // Halves the screen height left after subtracting 48 dp, the status bar height and 171.983
        // dp; e.g. if these come to 144, 72 and 516 px on a 2000 px tall screen, topMargin is
        // (2000 - 144 - 72 - 516) / 2 = 634.
        int topMargin = (getResources().getDisplayMetrics().heightPixels - DensityUtils.dp2px(mContext, 48) - DensityUtils.getStatusBarHeight(mContext) - DensityUtils.dp2px(mContext, 171.983f)) / 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvTip.getLayoutParams();
        // The tip's top margin is that offset less two more fixed dp amounts, written into the
        // LayoutParams object the view already holds.
        layoutParams.topMargin = topMargin - DensityUtils.dp2px(mContext, 24.569f) - DensityUtils.dp2px(mContext, 13.758f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any result other than RESULT_OK, is ignored and leaves the scanner
        // as it was.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0xC9:
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                // Resolves the picked content URI to a file path through the DATA column, because
                // decodeQrFromPath reads from a path; a null cursor or a missing column shows the
                // generic failure dialog.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = cr.query(uri, proj, null, null, null);
                if (cursor == null) {
                    showResultDialog(null);
                    break;
                }
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column < 0) {
                    showResultDialog(null);
                } else if (cursor.moveToFirst()) {
                    String path = cursor.getString(column);
                    String result = BitmapUtils.decodeQrFromPath(path);
                    if (!TextUtils.isEmpty(result)) {
                        // replace removes the friend text, so "lhzm_friend_12345" is searched as
                        // "12345", while codes without it pass unchanged; an empty decode result
                        // shows the failure dialog.
                        searchCode(result.contains("lhzm_friend_") ? result.replace("lhzm_friend_", "") : result);
                    } else {
                        showResultDialog(null);
                    }
                }
                // Reached on every path that got a non-null cursor, after the search or dialog has
                // been started.
                cursor.close();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from ActivityStack before the default back handling;
        // handleSearchInfo also calls this to leave after starting the next screen.
        ActivityStack.getInstance().finishActivitySimple(ScanQRCodeActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        addType = bundle.getString("add_type", "2");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to EasyPermissions with this activity as the receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, ScanQRCodeActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs 100 ms after every resume, so returning from the picker or the system permission
        // prompt builds and attaches a new scanner fragment whenever permission is held.
        new Handler().postDelayed(() -> checkPermission(), 100);
    }

    private void checkPermission() {
        if (CameraUtils.checkCameraPermission(this)) {
            startScanner();
        } else if (DeviceBrandUtils.isMeizuDevice() || DeviceBrandUtils.isMiuiDevice()) {
            ActivityStack.getInstance().finishActivitiesOfClass(ScanQRCodeActivity.class);
        } else {
            new com.tbruyelle.rxpermissions.RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new rx.functions.Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        startScanner();
                    } else {
                        ActivityStack.getInstance().finishActivitiesOfClass(ScanQRCodeActivity.class);
                    }
                }
            });
        }
    }

    private void showResultDialog(String msg) {
        // A null or empty msg falls back to the generic failure text; both buttons restart the
        // scanner, so the dialog is the only pause between scans.
        DialogUtils.showAlertDialog(mContext, TextUtil.isEmpty(msg) ? getString(R.string.o0) : msg, getString(R.string.ii), getString(R.string.il), new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm() {
                startScanner();
            }

            @Override
            public void onCancel() {
                startScanner();
            }
        });
    }

    private void startScanner() {
        CaptureFragment fragment = new CaptureFragment();
        // The capture fragment is given its layout through CodeUtils arguments before it is
        // attached.
        CodeUtils.setFragmentArgs(fragment, R.layout.od);
        fragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                Logger.d("--扫描---result--" + result);
                if (!TextUtils.isEmpty(result)) {
                    // Strip the friend-code prefix before searching
                    result = result.contains("lhzm_friend_") ? result.replace("lhzm_friend_", "") : result;
                    searchCode(result);
                } else {
                    showResultDialog(null);
                }
            }

            // Analysis failures are left unhandled here, so no dialog appears for them.
            @Override
            public void onAnalyzeFailed() {
            }
        });

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out any scanner already in the container, so repeated calls leave one
        // fragment.
        transaction.replace(R.id.r7, fragment);
        transaction.commit();
    }

    private void searchCode(String result) {
        showLoading();
        // Sends the user code, a fixed comma-separated list and the scanned code; loading is
        // dismissed on every callback path, through handleSearchError for fail and onEmpty.
        deviceApi.infoSearch(Http.getUserCode(), "10001,10004,10002,10003,10005", result).enqueue(new CallBack<SearchUserOrDeviceInfo>() {
            @Override
            public void success(SearchUserOrDeviceInfo searchUserOrDeviceInfo) {
                dismissLoading();
                if (searchUserOrDeviceInfo != null) {
                    handleSearchInfo(searchUserOrDeviceInfo);
                } else {
                    showResultDialog(null);
                }
            }

            @Override
            public void fail(int errorCode) {
                handleSearchError(errorCode);
            }

            @Override
            public void onEmpty(int errorCode) {
                super.onEmpty(errorCode);
                handleSearchError(errorCode);
            }
        });
    }

    private void handleSearchError(int errorCode) {
        dismissLoading();
        String msg = getString(R.string.o0);
        // Two specific codes get their own messages; any other code shows the generic failure
        // text.
        switch (errorCode) {
            case 100010:
                msg = getString(R.string.jq);
                break;
            case 100011:
                msg = getString(R.string.jr);
                break;
            default:
                break;
        }
        showResultDialog(msg);
    }

    private void handleSearchInfo(SearchUserOrDeviceInfo searchInfo) {
        String searchType = searchInfo.getSearchType();
        // A result of the wrong kind, e.g. a device result "1" when addType is "2", is reported as
        // a failure.
        if (!searchType.equals(addType)) {
            showResultDialog(null);
            return;
        }
        if (searchType.equals("1")) {
            Bundle bundle = new Bundle();
            List<ProSeriesInfo.ProSeries> list = searchInfo.getList();
            // The first series is passed only when the list has a non-null first entry; without it
            // SearchDeviceOrFriendActivity opens with no found device shown.
            if (list != null && list.size() > 0 && list.get(0) != null) {
                bundle.putSerializable("device_proseries", list.get(0));
            }
            bundle.putString("add_type", addType);
            startActivity(bundle, SearchDeviceOrFriendActivity.class);
            // Leaving through onBackPressed also removes this activity from ActivityStack.
            onBackPressed();
        } else if (searchType.equals("2")) {
            Bundle bundle = new Bundle();
            UserDetailInfo.UserInfo userInfo = searchInfo.getUserInfo();
            if (userInfo != null) {
                // AddFriendActivity gets user_info only when it is present; a search type that
                // matches addType but is neither "1" nor "2" does nothing further.
                bundle.putSerializable("user_info", userInfo);
            }
            startActivity(bundle, AddFriendActivity.class);
            onBackPressed();
        }
    }
}
