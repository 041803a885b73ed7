/*
 * Wires the LightBeltAddSceneActivity layout to that activity. Every view the activity uses is
 * looked up by id in the source view and written into the activity's fields, and eleven views get
 * a debounced listener that forwards the click to onViewClicked. The constructor and unbind work
 * as a pair. unbind throws if the binding was already cleared; otherwise it nulls the twenty-six
 * activity fields and then detaches the eleven stored listeners. A binding must therefore be built
 * once against an inflated layout and unbound at most once.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hle.mankasmart.R;

public class LightBeltAddSceneActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind clears it, and a later unbind treats the null as already unbound
   * and throws.
   */
  private LightBeltAddSceneActivity target;

  /**
   * Each clickable view is also kept here because the activity's copy is nulled before the
   * listeners are removed, and the plain View saved for clickView has no activity field at all.
   */
  private View tvRightView;

  private View editView;

  private View chooseIcon1View;

  private View chooseIcon2View;

  private View chooseIcon3View;

  private View chooseIcon4View;

  private View modeDynamicView;

  private View modeRgbView;

  private View modeCctView;

  private View saveView;

  private View clickView;

  /**
   * Runs on the UI thread. A required id that is missing from source, or that holds a view of
   * another class than the one requested, throws IllegalStateException quoting the field
   * description.
   */
  @UiThread
  public LightBeltAddSceneActivity_ViewBinding(LightBeltAddSceneActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.b4e, "field 'tvTitle'", TextView.class);
    // Binding a field and a click to the same id uses findRequiredView and then castView, so the
    // untyped View can also be saved for unbind.
    view = Utils.findRequiredView(source, R.id.b21, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.b21, "field 'tvRight'", TextView.class);
    tvRightView = view;
    // The debouncing listener drops clicks that arrive in quick succession after one it has just
    // handled. All eleven listeners forward the clicked view to the single onViewClicked, which
    // has to dispatch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editName = Utils.findRequiredViewAsType(source, R.id.oa, "field 'editName'", EditText.class);
    target.sceneIcon = Utils.findRequiredViewAsType(source, R.id.alc, "field 'sceneIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.o3, "field 'edit' and method 'onViewClicked'");
    target.edit = Utils.castView(view, R.id.o3, "field 'edit'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each of the four icon choices is a separate view with its own listener. They all reach the
    // same onViewClicked, so the activity can tell them apart only by the clicked view.
    view = Utils.findRequiredView(source, R.id.jf, "field 'chooseIcon1' and method 'onViewClicked'");
    target.chooseIcon1 = Utils.castView(view, R.id.jf, "field 'chooseIcon1'", ImageView.class);
    chooseIcon1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jg, "field 'chooseIcon2' and method 'onViewClicked'");
    target.chooseIcon2 = Utils.castView(view, R.id.jg, "field 'chooseIcon2'", ImageView.class);
    chooseIcon2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jh, "field 'chooseIcon3' and method 'onViewClicked'");
    target.chooseIcon3 = Utils.castView(view, R.id.jh, "field 'chooseIcon3'", ImageView.class);
    chooseIcon3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ji, "field 'chooseIcon4' and method 'onViewClicked'");
    target.chooseIcon4 = Utils.castView(view, R.id.ji, "field 'chooseIcon4'", ImageView.class);
    chooseIcon4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.chooseIcon = Utils.findRequiredViewAsType(source, R.id.je, "field 'chooseIcon'", LinearLayout.class);
    target.tvDynamic = Utils.findRequiredViewAsType(source, R.id.axr, "field 'tvDynamic'", TextView.class);
    // lineDynamic, lineRgb and lineCct are bound as plain View with no class check, so any view
    // type at those ids is accepted.
    target.lineDynamic = Utils.findRequiredView(source, R.id.a2h, "field 'lineDynamic'");
    // modeDynamic, modeRgb and modeCct each pair a TextView and a line view with a clickable
    // RelativeLayout. Only the RelativeLayout gets a listener.
    view = Utils.findRequiredView(source, R.id.a_3, "field 'modeDynamic' and method 'onViewClicked'");
    target.modeDynamic = Utils.castView(view, R.id.a_3, "field 'modeDynamic'", RelativeLayout.class);
    modeDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRgb = Utils.findRequiredViewAsType(source, R.id.b1y, "field 'tvRgb'", TextView.class);
    target.lineRgb = Utils.findRequiredView(source, R.id.a2i, "field 'lineRgb'");
    view = Utils.findRequiredView(source, R.id.a_6, "field 'modeRgb' and method 'onViewClicked'");
    target.modeRgb = Utils.castView(view, R.id.a_6, "field 'modeRgb'", RelativeLayout.class);
    modeRgbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCct = Utils.findRequiredViewAsType(source, R.id.avp, "field 'tvCct'", TextView.class);
    target.lineCct = Utils.findRequiredView(source, R.id.a2g, "field 'lineCct'");
    view = Utils.findRequiredView(source, R.id.a9z, "field 'modeCct' and method 'onViewClicked'");
    target.modeCct = Utils.castView(view, R.id.a9z, "field 'modeCct'", RelativeLayout.class);
    modeCctView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.akw, "field 'save' and method 'onViewClicked'");
    target.save = Utils.castView(view, R.id.akw, "field 'save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The ViewPager, the four oval images and the ScrollView are only bound, with no listener
    // attached here, so any behaviour they have is set up by the activity itself.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.b6x, "field 'viewPager'", ViewPager.class);
    target.oval1 = Utils.findRequiredViewAsType(source, R.id.ac4, "field 'oval1'", ImageView.class);
    target.oval2 = Utils.findRequiredViewAsType(source, R.id.ac5, "field 'oval2'", ImageView.class);
    target.oval3 = Utils.findRequiredViewAsType(source, R.id.ac6, "field 'oval3'", ImageView.class);
    target.oval4 = Utils.findRequiredViewAsType(source, R.id.ac7, "field 'oval4'", ImageView.class);
    target.svSceneinfo = Utils.findRequiredViewAsType(source, R.id.aqm, "field 'svSceneinfo'", ScrollView.class);
    // Only a method is bound for this id. The view is found but not cast or stored on the
    // activity, and clickView is its only reference.
    view = Utils.findRequiredView(source, R.id.w9, "method 'onViewClicked'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local so that the activity's fields can still be cleared after
    // this.target is set to null.
    LightBeltAddSceneActivity target = this.target;
    // A second unbind reaches this check with a null target and throws instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.editName = null;
    target.sceneIcon = null;
    target.edit = null;
    target.chooseIcon1 = null;
    target.chooseIcon2 = null;
    target.chooseIcon3 = null;
    target.chooseIcon4 = null;
    target.chooseIcon = null;
    target.tvDynamic = null;
    target.lineDynamic = null;
    target.modeDynamic = null;
    target.tvRgb = null;
    target.lineRgb = null;
    target.modeRgb = null;
    target.tvCct = null;
    target.lineCct = null;
    target.modeCct = null;
    target.save = null;
    target.viewPager = null;
    target.oval1 = null;
    target.oval2 = null;
    target.oval3 = null;
    target.oval4 = null;
    target.svSceneinfo = null;

    // The anonymous listeners captured the activity, so clearing them stops the views from keeping
    // it reachable. Clearing the saved references afterwards lets this binding drop the views too.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    editView.setOnClickListener(null);
    editView = null;
    chooseIcon1View.setOnClickListener(null);
    chooseIcon1View = null;
    chooseIcon2View.setOnClickListener(null);
    chooseIcon2View = null;
    chooseIcon3View.setOnClickListener(null);
    chooseIcon3View = null;
    chooseIcon4View.setOnClickListener(null);
    chooseIcon4View = null;
    modeDynamicView.setOnClickListener(null);
    modeDynamicView = null;
    modeRgbView.setOnClickListener(null);
    modeRgbView = null;
    modeCctView.setOnClickListener(null);
    modeCctView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
