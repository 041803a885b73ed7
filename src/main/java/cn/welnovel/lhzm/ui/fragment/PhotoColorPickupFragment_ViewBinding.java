/*
 * Fills the three view fields of PhotoColorPickupFragment by id and expected type, and clears them
 * again in unbind. findRequiredViewAsType throws, naming the field, if a view is missing or has
 * the wrong type. unbind nulls target first, so a second call throws.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.welnovel.lhzm.widget.SlideImageView;

import com.hle.mankasmart.R;

public class PhotoColorPickupFragment_ViewBinding implements Unbinder {
    private PhotoColorPickupFragment target;

    @UiThread
    public PhotoColorPickupFragment_ViewBinding(PhotoColorPickupFragment target, View source) {
        this.target = target;

        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.z6, "field 'ivPhoto'", ImageView.class);
        target.rlColor = Utils.findRequiredViewAsType(source, R.id.ah0, "field 'rlColor'", RelativeLayout.class);
        target.slideImageView = Utils.findRequiredViewAsType(source, R.id.aog, "field 'slideImageView'", SlideImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoColorPickupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPhoto = null;
        target.rlColor = null;
        target.slideImageView = null;
    }
}
