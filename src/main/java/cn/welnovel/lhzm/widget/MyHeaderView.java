/*
 * Serves as a SmartRefreshLayout pull-to-refresh header made of a spinning progress image and a
 * status text, inflated into the view itself. onStateChanged changes the text as the user pulls,
 * passes the release threshold, and refreshes. The layout's release and start callbacks both start
 * the spin, which is guarded so it starts only once. onFinish stops and hides the image, shows a
 * success or failure text, and returns 500 to the layout.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.hle.mankasmart.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class MyHeaderView extends InternalAbstract {

    protected ImageView progressImage;
    protected TextView statusText;
    /**
     * Kept only to look up the status strings.
     */
    private Context context;

    public MyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Passing this as the root attaches the inflated layout to this view, so the lookups below
        // search this view's children.
        View view = inflater.inflate(R.layout.t1, this);

        progressImage = view.findViewById(R.id.ys);
        statusText = view.findViewById(R.id.b4e);


    }

    public void setProgressDrawable(Drawable drawable) {
        progressImage.setImageDrawable(drawable);
    }

    public void setProgressResource(@DrawableRes int resId) {
        progressImage.setImageResource(resId);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        ImageView progress = progressImage;
        final Drawable drawable = progress.getDrawable();
        // An Animatable drawable is stopped; otherwise the rotation started in onStartAnimator is
        // replaced by a zero-length rotation to 0, which resets the angle.
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            }
        } else {
            progress.animate().rotation(0).setDuration(0);
        }
        // Hiding the image is what allows the next onStartAnimator to restart the spin, since that
        // method acts only while the image is not VISIBLE.
        progress.setVisibility(View.GONE);


        if (success) {
            statusText.setText(context.getString(R.string.a_n));
        } else {
            statusText.setText(context.getString(R.string.a_o));
        }

        super.onFinish(layout, success);
        // The refresh layout receives this value as the finish delay, here 500 ms, which keeps the
        // result text visible.
        return 500;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        ImageView progress = progressImage;
        // This guard stops onReleased and a later onStartAnimator call from starting the animation
        // twice.
        if (progress.getVisibility() != VISIBLE) {
            progress.setVisibility(VISIBLE);
            final Drawable drawable = progress.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                // 36000 degrees over 100000 ms is 100 turns at 0.36 degrees per ms, about one turn
                // per second.
                progress.animate().rotation(36000).setDuration(100000);
            }
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        onStartAnimator(layout, height, maxDragHeight);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Other states leave the current text unchanged.
        switch (newState) {
            case PullDownToRefresh:
                statusText.setText(context.getString(R.string.a_l));
                break;
            case ReleaseToRefresh:
                statusText.setText(context.getString(R.string.a_m));
                break;
            case Refreshing:
                statusText.setText(context.getString(R.string.a_7));
                break;
            default:
                break;
        }
    }

}
