package cn.welnovel.lhzm.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour wheel: the angle of the thumb is the hue, its distance from the middle the saturation
 * (full brightness). The colour goes to every listener added.
 */
public class ColorPickerView extends View {

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ColorPickerListener> listeners = new ArrayList<>();
    private final float[] hsv = {0f, 0f, 1f};
    private float radius;
    private float centerX;
    private float centerY;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbBorder.setColor(Color.WHITE);
        thumbBorder.setStyle(Paint.Style.STROKE);
        thumbBorder.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void addColorListener(ColorPickerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Puts the thumb on a colour (its brightness is dropped) and tells the listeners. */
    public void setInitialColor(int color) {
        Color.colorToHSV(color, hsv);
        hsv[2] = 1f;
        invalidate();
        notifyColor(false, true);
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    private void notifyColor(boolean fromUser, boolean reset) {
        int color = getColor();
        for (ColorPickerListener listener : new ArrayList<>(listeners)) {
            listener.onWheelColor(color, fromUser, reset);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float thumb = 14 * getResources().getDisplayMetrics().density;
        radius = Math.max(1, Math.min(w, h) / 2f - thumb);
        centerX = w / 2f;
        centerY = h / 2f;
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(360f / 6 * i) % 360, 1f, 1f});
        }
        Shader sweep = new SweepGradient(centerX, centerY, hues, null);
        Shader radial = new RadialGradient(centerX, centerY, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, wheelPaint);
        double angle = Math.toRadians(hsv[0]);
        float x = centerX + (float) (Math.cos(angle) * hsv[1] * radius);
        float y = centerY + (float) (Math.sin(angle) * hsv[1] * radius);
        float thumb = 12 * getResources().getDisplayMetrics().density;
        thumbPaint.setColor(getColor());
        canvas.drawCircle(x, y, thumb, thumbPaint);
        canvas.drawCircle(x, y, thumb, thumbBorder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        float dx = event.getX() - centerX;
        float dy = event.getY() - centerY;
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        hsv[0] = hue < 0 ? hue + 360 : hue;
        hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        hsv[2] = 1f;
        invalidate();
        notifyColor(true, false);
        return true;
    }
}
