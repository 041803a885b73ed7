/*
 * Binds the fragment's ExpandableListView and LinearLayout by id when the view is created, failing
 * through Utils.findRequiredViewAsType if either is missing or of the wrong type. unbind clears
 * both fields.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class CameraPhotoFragment_ViewBinding implements Unbinder {
  private CameraPhotoFragment target;

  @UiThread
  public CameraPhotoFragment_ViewBinding(CameraPhotoFragment target, View source) {
    this.target = target;

    target.elvFiles = Utils.findRequiredViewAsType(source, R.id.oj, "field 'elvFiles'", ExpandableListView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.a42, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraPhotoFragment target = this.target;
    // A second unbind throws, because the target reference was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elvFiles = null;
    target.llEmpty = null;
  }
}
