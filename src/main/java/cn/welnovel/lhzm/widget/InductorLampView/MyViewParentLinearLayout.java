/*
 * Abstract LinearLayout base that, while it is being constructed, inflates a layout chosen by the
 * subclass into itself, binds its views with ButterKnife and then hands over to init. The
 * constructors that take an AttributeSet call initAttrs first, so attribute values are read before
 * getLayoutId and init run. The one-argument constructor skips initAttrs. release undoes the
 * binding and drops the stored context.
 */
package cn.welnovel.lhzm.widget.InductorLampView;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class MyViewParentLinearLayout extends LinearLayout {

    protected Context mContext;
    private Unbinder mUnbinder;

    public MyViewParentLinearLayout(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        this.mContext = context;
        // Passing this as root attaches the inflated views as children of this layout, and the
        // returned view is this layout, which ButterKnife binds the fields from; init runs after
        // binding so it can use those fields.
        View inflate = inflate(context, getLayoutId(), this);
        mUnbinder = ButterKnife.bind(this, inflate);
        init(context);
    }

    public abstract int getLayoutId();

    public abstract void init(Context context);

    public void release() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        mContext = null;
    }

    public MyViewParentLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
        inflateLayout(context);
    }

    public MyViewParentLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
        inflateLayout(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyViewParentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context,attrs);
        inflateLayout(context);
    }

    /**
     * Called from the constructor, so a subclass's own field initializers have not yet run when it
     * executes.
     */
    public abstract void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs);
}
