/*
 * Lets the user view, draw and delete a camera's detection region over a saved image, translating
 * between the 1920x1080 coordinates sent to the camera and screen pixels. The region taken from
 * the bundle or from an EventBus area event is kept in areaEvent. showArea puts a clone of it in
 * cloneEvent, and crop-view drags then update that clone. Submitting or deleting sends cloneEvent
 * through the CameraController, and the set-result event decides whether to revert, hide the
 * editor or finish. Leaving compares the two copies and asks for confirmation when they differ.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.event.SYCameraAreaDetectionEvent;
import cn.welnovel.lhzm.event.SYCameraSetResultEvent;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.shangyun.api.CameraController;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.widget.PhotoCropView;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.util.ActivityStack;

import com.orhanobut.logger.Logger;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SYCameraAreaDetectionActivity extends BaseActivity {
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.ad4)
    PhotoCropView photoCropView;
    @BindView(R.id.ru)
    FrameLayout frameLayout;
    @BindView(R.id.lg)
    ImageView cropBtn;//裁剪按钮
    @BindView(R.id.mj)
    ImageView deleteBtn;// 删除按钮

    private CameraController cameraApi;
    private int screenWidth, screenHeight;
    /**
     * Device units per screen pixel on each axis, set by computeRatios: dividing a device
     * coordinate by them gives a screen pixel, and multiplying goes back.
     */
    private float widthRatio, heightRatio;
    private SYCameraAreaDetectionEvent areaEvent;//从设备获系的裁剪区域
    /**
     * showArea always replaces this with a clone of areaEvent, so drags never change areaEvent,
     * and prepareExit compares the two to detect an edit.
     */
    private SYCameraAreaDetectionEvent cloneEvent;//当前操作裁剪区域
    private DevicelistInfo.DeviceInfo deviceInfo;

    /**
     * Only confirming finishes the activity; the dialog is not shown at all if the activity is
     * already finishing.
     */
    private void showExitDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(R.string.a9r);
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityStack.getInstance().finishActivitySimple(SYCameraAreaDetectionActivity.this);
            }
        });
        if (!isFinishing()) {
            confirmDialog.show();
        }
    }

    /**
     * Zeroes every coordinate of the working region, creating it first if none exists; an all-zero
     * region is what isEmptyArea treats as no region.
     */
    private void clearArea() {
        if (cloneEvent == null) {
            cloneEvent = new SYCameraAreaDetectionEvent();
        }
        cloneEvent.setStart_x(0);
        cloneEvent.setStart_y(0);
        cloneEvent.setEnd_x(0);
        cloneEvent.setEnd_y(0);
    }

    /**
     * A region is deleted by sending the zeroed region to the camera; the success branch of
     * onSYCameraSetResultEvent then hides the crop view because the region is empty.
     */
    private void deleteArea() {
        clearArea();
        submitArea();
    }

    private boolean isEmptyArea(SYCameraAreaDetectionEvent event) {
        return event.getStart_x() == 0 && event.getStart_y() == 0
                && event.getEnd_x() == 0 && event.getEnd_y() == 0;
    }

    // Ratios between the 1920x1080 device coordinates and the screen
    private void computeRatios() {
        // For a 2400x1080 screen, widthRatio is 0.8 and heightRatio is 1.0. showArea divides by
        // these, so they must be set before it runs.
        widthRatio = 1920f / screenWidth;
        heightRatio = 1080f / screenHeight;
    }

    /**
     * Leaves at once when no region was loaded or edited, or when the working copy still equals
     * the loaded one by the event's equals; otherwise it asks before discarding the edit.
     */
    private void prepareExit() {
        if (areaEvent == null || cloneEvent == null || areaEvent.equals(cloneEvent)) {
            ActivityStack.getInstance().finishActivitySimple(this);
            return;
        }
        Logger.d("--prepareEdit--mAreaDetectionEvent = " + areaEvent);
        Logger.d("--prepareEdit--cloneAreaDetectionEvent = " + cloneEvent);
        showExitDialog();
    }

    /**
     * Sends the working region only when a connected controller exists, otherwise shows a toast;
     * the outcome is handled later in onSYCameraSetResultEvent.
     */
    private void submitArea() {
        if (cameraApi == null) {
            showToast(R.string.n8);
            return;
        }

        if (!cameraApi.isConnected()) {
            showToast(R.string.nq);
            return;
        }
        Logger.d("--setAreaDetection--cloneAreaDetectionEvent = " + cloneEvent);
        cameraApi.setDetectionRegion(cloneEvent.getStart_x(), cloneEvent.getStart_y(),
                cloneEvent.getEnd_x(), cloneEvent.getEnd_y());
    }

    @OnClick({R.id.au5, R.id.au6, R.id.lg, R.id.mj})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.au6:
                Logger.d("--toolbar_right--");
                // The right toolbar action submits only while the crop view is shown; when the
                // view is hidden there is nothing to send, so it acts like back.
                if (photoCropView.getVisibility() == View.GONE || photoCropView.getVisibility() == View.INVISIBLE) {
                    onBackPressed();
                } else {
                    submitArea();
                }
                break;
            case R.id.lg:
                Logger.d("--crop_btn--");
                // showArea overwrites areaEvent with the zeroed region, so the loaded region is
                // saved here and restored, and prepareExit keeps comparing edits against it. With
                // no loaded region, areaEvent stays the zeroed one.
                SYCameraAreaDetectionEvent shownEvent = areaEvent;
                clearArea();
                showArea(cloneEvent);
                if (shownEvent != null) {
                    areaEvent = shownEvent;
                }
                photoCropView.setVisibility(View.VISIBLE);
                break;
            case R.id.mj:
                Logger.d("--delete_btn--");
                deleteArea();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getViewId() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.ew;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        cameraApi = MyApplication.getInstance().getShangyunApi();

        screenWidth = AndroidUtils.getScreenWidth(this);
        screenHeight = AndroidUtils.getScreenHeight(this);
        if (deviceInfo != null) {
            // The image stored under this user and device id is used as the background behind the
            // crop view, but only if the file exists and is non-empty.
            String filePath = StoragePaths.LHZM_DIR + File.separator + Http.getUserCode() + File.separator + deviceInfo.getDeviceUiid() + ".png";
            File file = new File(filePath);
            if (file.exists() && file.length() > 0) {
                frameLayout.setBackground(Drawable.createFromPath(file.getAbsolutePath()));
            }
        }

        // The ratios must exist before any showArea call. A region that is already set, for
        // example by onGetBundle, is drawn right away; otherwise the camera is queried with
        // sendRequest61493, and drawing waits for an area event.
        computeRatios();
        if (areaEvent == null) {
            if (cameraApi != null) {
                cameraApi.sendRequest61493();
            }
        } else {
            showArea(areaEvent);
        }

        photoCropView.setLocationListener(locationListener);
    }

    @Override
    public void onBackPressed() {
        prepareExit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the listener stops the crop view from calling back into this destroyed
        // activity; the null check covers a view field that has already been cleared.
        if (photoCropView != null) {
            photoCropView.setLocationListener(null);
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            // The region passed under the key area_detection becomes the loaded baseline.
            areaEvent = (SYCameraAreaDetectionEvent) bundle.getSerializable("area_detection");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraAreaDetectionEvent(SYCameraAreaDetectionEvent event) {
        // Events that arrive while the activity is finishing are ignored; otherwise each region
        // replaces both the baseline and the working copy through showArea.
        if (isFinishing()) {
            return;
        }

        if (event != null) {
            showArea(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraSetResultEvent(SYCameraSetResultEvent event) {
        Logger.d("SYCameraAreaDetectionAc--onSYCameraSetResultEvent--");
        if (isFinishing()) {
            return;
        }

        int result = event.getResult();
        int code = event.getCode();
        // Only results carrying code 61492 are handled. A negative result counts as failure, and
        // redrawing from areaEvent throws away the unsent edit.
        if (code == 61492) {
            if (result < 0) {
                showToast(R.string.n8);
                showArea(areaEvent);
            } else {
                // On success the new region is posted to subscribers of its type. An all-zero
                // region means it was deleted, so the crop view is hidden and the crop button is
                // re-enabled for drawing a new one; any other region closes the editor.
                EventBus.getDefault().post(cloneEvent);
                if (isEmptyArea(cloneEvent)) {
                    showToast(R.string.j2);
                    photoCropView.setVisibility(View.GONE);
                    cropBtn.setEnabled(true);
                } else {
                    showToast(R.string.n7);
                    ActivityStack.getInstance().finishActivitySimple(this);
                }
            }
        }
    }

    private void showArea(SYCameraAreaDetectionEvent event) {
        // The event becomes the baseline and a clone becomes the working copy. The crop button
        // stays disabled while a region is shown, and delete is enabled only for a non-empty
        // region.
        areaEvent = event;
        cloneEvent = (SYCameraAreaDetectionEvent) areaEvent.clone();
        cropBtn.setEnabled(false);
        deleteBtn.setEnabled(!isEmptyArea(areaEvent));
        // With widthRatio 0.8, end_x 1920 maps to 2400 screen pixels. Only the end point is
        // clamped to the screen; the start point passes through unchanged.
        float sx = areaEvent.getStart_x() / widthRatio;
        float sy = areaEvent.getStart_y() / heightRatio;
        float ex = areaEvent.getEnd_x() / widthRatio;
        float ey = areaEvent.getEnd_y() / heightRatio;

        if (ex > screenWidth) {
            ex = screenWidth;
        }

        if (ey > screenHeight) {
            ey = screenHeight;
        }
        Logger.d("SYCameraAreaDetectionAc--sx = " + sx + ", sy = " + sy + ", ex = " + ex + ", ey = " + ey);
        Logger.d("SYCameraAreaDetectionAc--widthRatio = " + widthRatio + ", heightRatio = " + heightRatio);
        photoCropView.setRectF(sx, sy, ex, ey);
    }

    /**
     * Converts each crop-rectangle change from screen pixels to device coordinates and stores it
     * in the working copy; nothing is sent until submitArea.
     */
    private PhotoCropView.OnCropRectChangedListener locationListener = new PhotoCropView.OnCropRectChangedListener() {
        @Override
        public void onCropRectChanged(float startX, float startY, float endX, float endY) {
            Logger.d("SYCameraAreaDetectionAc--startX = " + startX + ", startY = " + startY);
            Logger.d("SYCameraAreaDetectionAc--endX = " + endX + ", endY = " + endY);

            if (cloneEvent == null) {
                cloneEvent = new SYCameraAreaDetectionEvent();
            }
            // Example with ratios 0.8 and 1.0: endX 2500 becomes 2000 and is clamped to 1920,
            // while endY 200 stays 200 and is raised to 256.
            startX *= widthRatio;
            startY *= heightRatio;
            endX *= widthRatio;
            endY *= heightRatio;

            //超过最大宽高时,就取最大宽高
            if (endX > 1920) {
                endX = 1920;
            }
            if (endX < 256) {
                endX = 256;
            }

            if (endY > 1080) {
                endY = 1080;
            }
            if (endY < 256) {
                endY = 256;
            }
            // The int cast truncates, so 799.9 is stored as 799; the start point is stored without
            // any clamping.
            cloneEvent.setStart_x((int) startX);
            cloneEvent.setStart_y((int) startY);
            cloneEvent.setEnd_x((int) endX);
            cloneEvent.setEnd_y((int) endY);
        }
    };
}
