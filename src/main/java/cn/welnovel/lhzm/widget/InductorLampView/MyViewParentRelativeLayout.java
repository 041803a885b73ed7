/*
 * Abstract RelativeLayout base with the same construction order as the LinearLayout variant:
 * initAttrs for the constructors that take attributes, then inflation of getLayoutId into this
 * view, ButterKnife binding, and init. It also offers a helper for ending RxJava 1 subscriptions,
 * which release does not call.
 */
package cn.welnovel.lhzm.widget.InductorLampView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class MyViewParentRelativeLayout extends RelativeLayout {

    protected Context mContext;
    private Unbinder mUnbinder;

    public MyViewParentRelativeLayout(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        this.mContext = context;
        View inflate = inflate(context, getLayoutId(), this);
        mUnbinder = ButterKnife.bind(this, inflate);
        init(context);
    }

    public abstract int getLayoutId();

    public abstract void init(Context context);

    /**
     * After this the ButterKnife-bound view fields are null, so methods that touch bound views
     * must not be called afterwards.
     */
    public void release() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        mContext = null;
    }

    public MyViewParentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
        inflateLayout(context);
    }

    /**
     * Ignores null and skips subscriptions that are already unsubscribed, so it can be called
     * repeatedly on the same field.
     */
    public void unsubscribe(rx.Subscription subscription){
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    public MyViewParentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
        inflateLayout(context);
    }

    public MyViewParentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context,attrs);
        inflateLayout(context);
    }

    public abstract void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs);
}
