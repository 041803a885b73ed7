/*
 * Samples the colour at the centre of the live camera preview, reports it to the hosting
 * DownLightColorPickupActivity and tints a circle view with it. The camera opens only after the
 * TextureView's surface is available and the CAMERA permission is granted. The preview callback
 * then turns each NV21 frame into a JPEG, decodes a downsampled bitmap and reads its middle pixel.
 * Lifecycle callbacks detach and reattach that callback on pause, resume and visibility changes,
 * and onDestroyView releases the camera.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.ui.activity.mesh.DownLightColorPickupActivity;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.util.ActivityStack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import rx.functions.Action1;

public class CameraColorPickupFragment extends BaseFragment implements TextureView.SurfaceTextureListener {

    @BindView(R.id.asc)
    TextureView textureView;

    @BindView(R.id.jm)
    View circular;

    /**
     * Last visibility passed to onHiddenChanged; onResume reattaches the preview only when this is
     * false.
     */
    private boolean hidden;
    /**
     * Host activity, cast in initView, so the fragment must be hosted by
     * DownLightColorPickupActivity. It is cleared in onDestroyView so frames stop reporting to it.
     */
    private DownLightColorPickupActivity colorPickupActivity;

    private BitmapFactory.Options decodeOptions;

    /**
     * Preview size defaults to 960x720 unless chooseBestPreviewSize finds a supported preview size
     * no wider than the screen, or the camera does not support it.
     */
    private int previewWidth = 960;
    private int previewHeight = 720;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera camera;
    private Camera.Parameters cameraParameters;
    /**
     * Reused across frames and reset after each one, so every frame's JPEG starts empty instead of
     * appending to the last.
     */
    private ByteArrayOutputStream jpegStream;
    private byte[] jpegBytes;

    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Width and height must match the size set on the camera, because the NV21 buffer is
            // laid out for that size.
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21,
                    previewWidth, previewHeight, null);

            if (jpegStream == null) {
                jpegStream = new ByteArrayOutputStream();
            }
            yuvImage.compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), 100, jpegStream);

            jpegBytes = jpegStream.toByteArray();
            jpegStream.reset();
            BitmapFactory.Options options = getDecodeOptions();
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, options);
            // With inSampleSize 8, a 960x720 frame decodes to 120x90, and the pixel read is at
            // (60, 45), the frame's centre.
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);

            final int red = Color.red(pixel);
            final int green = Color.green(pixel);
            final int blue = Color.blue(pixel);
            // Recycled right after sampling, since every frame allocates a new bitmap.
            bitmap.recycle();

            // The activity receives the packed pixel and its separate channels. The circle's
            // background must be a GradientDrawable for the cast below.
            if (colorPickupActivity != null) {
                colorPickupActivity.updateColor(pixel, red, green, blue);
            }
            ((GradientDrawable) circular.getBackground()).setColor(pixel);
            com.orhanobut.logger.Logger.e("--CameraColorPickupFragment==颜色" + "==pixel：" + pixel + "==red:" + red + "==green:" + green + "==blue:" + blue, new Object[0]);
        }
    };

    /**
     * Asks for CAMERA through RxPermissions. A grant opens the camera, and a denial asks
     * ActivityStack to finish activities of class DownLightColorPickupActivity.
     */
    private void checkPermission() {
        String permissions[] = {
                Manifest.permission.CAMERA
        };
        final com.tbruyelle.rxpermissions.RxPermissions mp = new com.tbruyelle.rxpermissions.RxPermissions(getActivity());
        mp.requestEach(permissions)
                .subscribe(new Action1<com.tbruyelle.rxpermissions.Permission>() {
                    @Override
                    public void call(com.tbruyelle.rxpermissions.Permission permission) {
                        if (permission.granted) {
                            // The grant is checked again against the context, and the camera stays
                            // closed if it does not hold.
                            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                                    != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }

                            openCamera();
                        } else {
                            ActivityStack.getInstance().finishActivitiesOfClass(DownLightColorPickupActivity.class);
                        }
                    }
                });
    }

    /**
     * Built once and shared by every frame. inSampleSize 8 keeps one pixel in eight along each
     * side, which is enough for a single centre sample.
     */
    private BitmapFactory.Options getDecodeOptions() {
        if (decodeOptions == null) {
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.ALPHA_8;
            decodeOptions.inPreferQualityOverSpeed = false;
            decodeOptions.inSampleSize = 8;
        }
        return decodeOptions;
    }

    /**
     * For a 1080-pixel-wide screen with sizes 1920x1080, 1280x720 and 960x720 in that order, the
     * first loop stops at 960x720.
     */
    private void chooseBestPreviewSize() {
        int width = AndroidUtils.getScreenWidth(MyApplication.getInstance());
        List<Camera.Size> previewSizes = cameraParameters.getSupportedPreviewSizes();
        if (!ListUtils.isEmpty(previewSizes)) {
            // Takes the first supported preview size whose width fits the screen; the order of the
            // list decides which one that is.
            for (Camera.Size size : previewSizes) {
                if (size.width > width) {
                    continue;
                }
                previewWidth = size.width;
                previewHeight = size.height;
                return;
            }
            // Reached only when every supported width exceeds the screen. The current size is kept
            // if the camera lists it, and otherwise the first listed size is used. An empty list
            // leaves the size unchanged.
            for (Camera.Size size : previewSizes) {
                if (size.width == previewWidth && size.height == previewHeight) {
                    return;
                }
            }
            previewWidth = previewSizes.get(0).width;
            previewHeight = previewSizes.get(0).height;
        }
    }

    /**
     * Releases any camera already open, then opens cameraId and starts the preview on the
     * TextureView's surface with the frame callback attached. Parameters are read only when none
     * are cached, so restartCamera clears them to read the new camera's own.
     */
    private void openCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        camera = Camera.open(cameraId);
        // Rotation affects only the on-screen preview; the frame bytes the callback gets are not
        // rotated, so the centre pixel is the same either way.
        camera.setDisplayOrientation(90);

        if (cameraParameters == null) {
            cameraParameters = camera.getParameters();
        }
        chooseBestPreviewSize();

        // NV21 is set explicitly because the callback decodes every frame as NV21.
        cameraParameters.setPreviewFormat(ImageFormat.NV21);
        cameraParameters.setPreviewSize(previewWidth, previewHeight);
        try {
            camera.setParameters(cameraParameters);
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            camera.setPreviewTexture(surfaceTexture);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-registers the surface listener and, when both the surface and the camera exist,
     * reattaches the frame callback that onPause removed.
     */
    private void resumePreview() {
        textureView.setSurfaceTextureListener(this);
        if (textureView.isAvailable() && camera != null) {
            camera.setPreviewCallback(previewCallback);
        }
    }

    /**
     * Only stores the id, which takes effect on the next openCamera, for example through
     * restartCamera.
     */
    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jr;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        colorPickupActivity = (DownLightColorPickupActivity) getActivity();
        textureView.setSurfaceTextureListener(this);
    }

    /**
     * Opening waits until here because the preview texture must exist before setPreviewTexture can
     * use it.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        checkPermission();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Full reopen: releases the camera, drops the cached parameters and opens cameraId again, so a
     * camera chosen with setCameraId gets its own parameters and preview size.
     */
    public void restartCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        cameraParameters = null;
        openCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        colorPickupActivity = null;

        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        if (jpegStream != null) {
            try {
                jpegStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // The preview resumes on being shown only when the host's paused flag is false.
        if (colorPickupActivity != null && !colorPickupActivity.paused && !this.hidden) {
            resumePreview();
        }
    }

    /**
     * Pausing only stops frame processing; the camera stays open so onResume can reattach the
     * callback.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            resumePreview();
        }
    }
}
