/*
 * Non-focusable, wrap-content popup that shows one image from the r0 layout. Each time it is
 * placed on an anchor through the RelativePopupWindow positioning, the drawable is loaded into the
 * image view with Glide. Both showing and dismissing are skipped with an error log when no content
 * view was set.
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

public class AlarmPopWindow extends RelativePopupWindow {
    private Context context;
    private ImageView imageView;

    public AlarmPopWindow(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The application context's inflater is used. If the service lookup returns null, the
        // content view stays null and the guards in showOnAnchor and dismiss take the log branch.
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = null;
        if (inflater != null) {
            contentView = inflater.inflate(R.layout.r0, null);
            imageView = (ImageView) contentView.findViewById(R.id.vt);
        }
        // This runs even when contentView is null, so getContentView() tells whether inflation
        // happened.
        setContentView(contentView);
    }

    @Override
    public void showOnAnchor(@NonNull View anchor, @VerticalPosition int vPos, @HorizontalPosition int hPos, int xOff, int yOff) {
        if (getContentView() != null) {
            super.showOnAnchor(anchor, vPos, hPos, xOff, yOff);
            // The image is loaded after the window is shown, using the context passed to the
            // constructor. DiskCacheStrategy.SOURCE has Glide cache the source data on disk.
            com.bumptech.glide.DrawableTypeRequest loadImage = Glide.with(context).load(Integer.valueOf(R.drawable.e3));
            loadImage.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
            loadImage.into(imageView);
        } else {
            com.orhanobut.logger.Logger.e("AlarmPopWindow-- showOnAnchor getContentView == null");
        }
    }

    @Override
    public void dismiss() {
        if (getContentView() != null) {
            super.dismiss();
        } else {
            com.orhanobut.logger.Logger.e("AlarmPopWindow-- dismiss getContentView == null");
        }
    }
}
