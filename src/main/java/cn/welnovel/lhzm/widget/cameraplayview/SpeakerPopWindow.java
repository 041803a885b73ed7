/*
 * Non-focusable, wrap-content popup showing one image from the r4 layout. Each time it is placed
 * on an anchor, the drawable is loaded into its image view with Glide. Showing or dismissing is
 * skipped with an error log when no content view was set.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.hle.mankasmart.R;

import com.bumptech.glide.Glide;

public class SpeakerPopWindow extends RelativePopupWindow {
    private Context context;
    private ImageView imageView;

    public SpeakerPopWindow(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = null;
        // The image view is found and the content view set only when the inflater is available;
        // otherwise getContentView() stays null.
        if (inflater != null) {
            contentView = inflater.inflate(R.layout.r4, null);
            imageView = (ImageView) contentView.findViewById(R.id.aov);
            setContentView(contentView);
        }
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, @VerticalPosition int vPos, @HorizontalPosition int hPos, int xOff, int yOff) {
        if (getContentView() != null) {
            super.showOnAnchor(anchor, vPos, hPos, xOff, yOff);
            // The image is loaded after the window is positioned, using the context passed to the
            // constructor, with Glide caching the source data on disk.
            com.bumptech.glide.DrawableTypeRequest loadImage = Glide.with(context).load(Integer.valueOf(R.drawable.by));
            loadImage.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
            loadImage.into(imageView);
        } else {
            com.orhanobut.logger.Logger.e("SpeakerAnimator-- showOnAnchor getContentView == null");
        }
    }

    @Override
    public void dismiss() {
        if (getContentView() != null) {
            super.dismiss();
        } else {
            com.orhanobut.logger.Logger.e("SpeakerAnimator-- dismiss getContentView == null");
        }
    }
}
