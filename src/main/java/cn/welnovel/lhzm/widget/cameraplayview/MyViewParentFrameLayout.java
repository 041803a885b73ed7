/*
 * Base frame layout that inflates a subclass's layout into itself, binds its views with
 * ButterKnife and then lets the subclass set them up. All four constructors end in init, and only
 * the one taking just a Context skips initAttributes. release undoes the binding and drops the
 * context.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StyleRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import rx.Subscription;

public abstract class MyViewParentFrameLayout extends FrameLayout {
    protected Context context;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initViews(Context context);

    public abstract void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs);

    public MyViewParentFrameLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MyViewParentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        init(context);
    }

    public MyViewParentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        init(context);
    }

    @RequiresApi(api = 21)
    public MyViewParentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
        init(context);
    }

    /**
     * Runs inside the superclass constructor, so getLayoutId and initViews execute before subclass
     * field initialisers, which would then overwrite anything set there.
     */
    private void init(Context context) {
        this.context = context;
        // Inflating before bind lets ButterKnife find the layout's views, and initViews runs last
        // so the bound fields are already set.
        inflate(context, getLayoutId(), this);
        this.unbinder = ButterKnife.bind(this);
        initViews(context);
    }

    /**
     * Null or already ended subscriptions are skipped.
     */
    public void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Unbinds and drops the context.
     */
    public void release() {
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
        this.context = null;
    }
}
