/*
 * Lets the user pick and crop a photo, shows it, and samples the pixel colour under a sliding
 * circle, passing each colour to the host DownLightColorPickupActivity. initView wires the slide
 * callback and builds the image-selector config. Then onResume or onHiddenChanged opens the
 * picker. onActivityResult decodes the chosen file and samples its centre pixel, or, when no data
 * comes back, asks the activity to swap to the other picker fragment. onPositionChanged scales
 * slide coordinates from the colour area onto the bitmap and samples there.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.ui.activity.mesh.DownLightColorPickupActivity;
import cn.welnovel.lhzm.widget.SlideImageView;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.util.DensityUtils;
import com.library.glide.GlideUtil;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the slide listener so that moving the preview circle reports its position to
 * onPositionChanged.
 */
public class PhotoColorPickupFragment extends BaseFragment implements SlideImageView.OnSlidePositionListener {

    @BindView(R.id.z6)
    ImageView ivPhoto; // 显示采样图像

    @BindView(R.id.ah0)
    RelativeLayout rlColor; // 颜色预览区域

    @BindView(R.id.aog)
    SlideImageView slideImageView; // 颜色预览小圆圈

    private Bitmap bitmap; // 采样大图
    private ImgSelConfig imgSelBuilder; // 图片选择配置
    private DownLightColorPickupActivity activity; // 主界面
    /**
     * Holds the last value from onHiddenChanged, so onResume does not open the picker while this
     * fragment is hidden.
     */
    private boolean hidden;
    /**
     * Set true on each openImagePicker call and false after any activity result, so returning from
     * the picker does not reopen it on the next onResume.
     */
    private boolean autoPickEnabled = true; // 界面重新恢复时，打开图片选择

    @Override
    protected int getLayoutId() {
        return R.layout.ki;
    }

    // 显示采样颜色，拾色区域
    private void setPreviewColor(int color) {
        // Returns early when the views are not bound, for example after the binding is cleared.
        if (slideImageView == null)
            return;
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // --设置预览颜色
        GradientDrawable background = (GradientDrawable) slideImageView.getBackground();
        background.setColor(color);

        // 有效颜色采样更新
        if (activity != null) {
            // Passes the packed colour along with its channels; for example 0xFF336699 gives r=51,
            // g=102, b=153.
            activity.updateColor(color, r, g, b);
        }
    }

    // 初始图片裁剪框
    private void initImageSelector() {
        ImgSelConfig.Builder builder = new ImgSelConfig.Builder(getContext(), new com.yuyh.library.imgsel.ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                GlideUtil.loadImageDefault(path, imageView);
            }
        });
        builder.multiSelect(false);
        builder.rememberSelected(false);
        builder.btnBgColor(Color.TRANSPARENT);
        builder.btnTextColor(Color.WHITE);
        builder.statusBarColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.c1));
        builder.backResId(R.drawable.a11);
        builder.title(getString(R.string.ff)); // 标题
        builder.titleColor(Color.WHITE);
        builder.titleBgColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.c1));
        // Asks for a square 1:1 crop with an output of 300dp by 300dp, converted to pixels for the
        // current screen density.
        builder.cropSize(1, 1, DensityUtils.dp2px(getContext(), 300.0F), DensityUtils.dp2px(getContext(), 300.0F));
        builder.needCrop(true);
        builder.needCamera(true);
        builder.maxNum(9);
        imgSelBuilder = builder.build();

        // 重新清除上次选择的图片
        com.yuyh.library.imgsel.common.Constant.imageList.clear();
    }

    private void openImagePicker() {
        // Set before the permission check, so automatic opening stays enabled even when the
        // permissions are missing and nothing opens.
        autoPickEnabled = true;
        // 调用相册
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};// 读写
        // Opens the picker only if both storage permissions are already granted; no permission is
        // requested here.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            // Request code 104 is the only code that onActivityResult processes.
            ImgSelActivity.startActivity(this, imgSelBuilder, 104);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The host must be a DownLightColorPickupActivity; any other activity makes this cast
        // throw.
        activity = (DownLightColorPickupActivity) getActivity();
        // 处理滑动事件
        slideImageView.setOnSlidePositionCallback(this::onPositionChanged);
        // 创建图片选择器并设置参数
        initImageSelector();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 不再自动打开图片选择
        autoPickEnabled = false;
        // 处理后退按钮事件
        if (data == null) {
            if (activity != null) {
                activity.useCamera = !activity.useCamera; // 切换拾色界面
                activity.switchPickerFragment();
            }
            return;
        }
        // 处理背景图片选择结果
        if (requestCode == 104) {
            List<String> pathList = data.getStringArrayListExtra("result");
            if (ListUtils.isEmpty(pathList)) {
                return;
            }
            // Only single selection is configured, so only the first path is used.
            String path = pathList.get(0);

            // 路径有效时设置图片
            if (!TextUtils.isEmpty(path)) {
                // 显示图片 保存采样图像
                bitmap = BitmapFactory.decodeFile(path);
                // decodeFile returns null for an unreadable file; the image view is then cleared,
                // and sampling below is skipped.
                ivPhoto.setImageBitmap(bitmap);
                // 采样默认颜色 --- 图片中心点
                if (bitmap != null) {
                    // Samples the centre pixel as the starting colour; for example, a 1080x720
                    // bitmap is sampled at (540, 360).
                    int default_color = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    setPreviewColor(default_color);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the slide callback before the view is torn down, so no position reaches a
        // destroyed view.
        slideImageView.setOnSlidePositionCallback(null);
        super.onDestroyView();
        // Once activity is null, setPreviewColor stops reporting colours.
        activity = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Opens the picker each time the fragment becomes visible while the host is not paused,
        // whatever autoPickEnabled holds.
        if (activity != null && !activity.paused && !this.hidden) {
            openImagePicker();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden && autoPickEnabled) {
            openImagePicker();
        }
    }

    @Override
    public void onPositionChanged(int x, int y) {
        // Before layout the colour area has zero size; returning here avoids dividing by zero
        // below.
        if (bitmap == null || rlColor.getWidth() == 0 || rlColor.getHeight() == 0)
            return;
        // 计算缩放后的坐标
        int linearX = x * bitmap.getWidth() / rlColor.getWidth();
        int linearY = y * bitmap.getHeight() / rlColor.getHeight();
        // 显示范围内，采集颜色
        if (bitmap != null && linearX < bitmap.getWidth() && linearY < bitmap.getHeight()) {
            int color = bitmap.getPixel(linearX, linearY);
            setPreviewColor(color);
        }
    }
}
