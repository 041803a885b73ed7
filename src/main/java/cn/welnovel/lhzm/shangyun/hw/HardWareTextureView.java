package cn.welnovel.lhzm.shangyun.hw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;

import cn.welnovel.lhzm.shangyun.api.ReadyListener;

/**
 * The surface a camera's hardware-decoded video is shown on. Once the video size is known it
 * keeps the picture's aspect ratio inside the space it is given; a single tap is reported.
 */
public class HardWareTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;
    private ReadyListener singleTapListener;
    private final GestureDetector gestureDetector;

    public HardWareTextureView(Context context) {
        this(context, null);
    }

    public HardWareTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onReady();
                }
                return true;
            }
        });
    }

    public void setOnSingleTapListener(ReadyListener listener) {
        this.singleTapListener = listener;
    }

    public void setVideoSize(int width, int height) {
        if (width == videoWidth && height == videoHeight) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Shrink one side so that width / height equals the video's.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
