/*
 * Callback contract for taps and long presses on a video view.
 */
package cn.welnovel.lhzm.tutk.video;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击与长按事件监听
 */
public interface DownListener {
    void onLongPress(MotionEvent e, View view);

    void onClick(View view);
}
