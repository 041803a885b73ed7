/*
 * Draws a round remote pad: equal pie sections around the edge, each with its own colours, an
 * optional icon and a fixed label for indices 0–3, plus an optional centre disc labelled "RGB".
 * onDraw recomputes the centre, the disc radius and the angle offset from the current size each
 * time. onTouchEvent reads those same fields to map a press to the disc, a section or nothing. The
 * result is kept in pressedIndex, which onDraw uses to highlight the pressed part; on release the
 * matching listener is called and the index is reset. Touches that arrive before the first draw
 * see a zero centre and radius.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hle.mankasmart.R;
import com.library.util.DensityUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RemoteControlCircleView extends View {
    /**
     * Set in onDraw and read by onTouchEvent for hit testing.
     */
    private int centerX;
    private int centerY;
    /**
     * Null until the first addSection. The list order gives the section index used for drawing,
     * labels and clicks.
     */
    private List<Section> sections;
    private boolean centerEnabled = false;
    private int centerColor;
    private int centerActiveColor;
    private int centerStrokeColor;
    private int centerStrokeWidth;
    /**
     * Disc radius in pixels, derived in onDraw as half the width times radiusRatio.
     */
    private int radius;
    /**
     * Fraction of half the view width, set by setCenter; it stays 0, and so does radius, until
     * then.
     */
    private double radiusRatio;
    /**
     * Encodes the press: -2 none, -1 the centre disc, -3 a second disc press within 200 ms, and 0
     * and up a section index.
     */
    private int pressedIndex = -2;
    private Bitmap centerIcon;
    private OnCircleClickListener circleClickListener;
    /**
     * Time of the last disc press, compared in ACTION_DOWN to tell a double press from a single
     * one.
     */
    private long lastClickTime = 0;
    /**
     * Receives 4 when the disc is pressed, the section index when a section is pressed, and -1 on
     * every release.
     */
    public OnTouchClickListener touchClickListener;

    public RemoteControlCircleView(Context context) {
        super(context);
    }

    public RemoteControlCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteControlCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class Section {
        public boolean useCenter = false;
        public int normalColor = 0;
        public int selectedColor = 0;
        public int strokeColor = 0;
        public int strokeWidth = 1;
        public Bitmap icon;
        /**
         * Distance of the icon centre from the view centre, as a fraction of half the width.
         */
        public double iconScale = 0.63;
        public OnClickListener clickListener;
    }

    /**
     * radius is a ratio, not pixels: with a 400 px wide view and 0.4, the disc radius becomes 200
     * * 0.4 = 80 px at the next draw.
     */
    public void setCenter(int colorNormal, int colorSelected, int strokeColor, int strokeWidth,
                          double radius, Bitmap icon, OnCircleClickListener clickListener) {
        centerEnabled = true;
        centerColor = colorNormal;
        radiusRatio = radius;
        centerActiveColor = colorSelected;
        centerStrokeColor = strokeColor;
        centerStrokeWidth = strokeWidth;
        centerIcon = icon;
        this.circleClickListener = clickListener;
        invalidate();
    }

    /**
     * Half of one section's angle. It is set in onDraw and subtracted in onTouchEvent so touch
     * angles line up with the drawn sections.
     */
    private float angleOffset;

    public void addSection(Section section) {
        if (section == null) {
            return;
        }
        if (sections == null) {
            sections = new ArrayList<>();
        }
        sections.add(section);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        radius = (int) (getWidth() / 2 * radiusRatio);
        int gradientWidth = 10;

        RectF rectF = new RectF(gradientWidth, gradientWidth,
                getWidth() - gradientWidth, getHeight() - gradientWidth);
        if (sections != null && sections.size() > 0) {
            // Integer division, so the sweep is a whole number of degrees. With 4 sections each
            // spans 90 and angleOffset is 45.
            float itemAngle = 360 / sections.size();
            angleOffset = itemAngle / 2;
            for (int i = 0; i < sections.size(); i++) {
                Section section = sections.get(i);
                Paint paint = new Paint();
                paint.setAntiAlias(true);

                Paint textPaint = new Paint();
                if(pressedIndex == i){
                    paint.setColor(section.selectedColor);
                    textPaint.setColor(getResources().getColor(R.color.oc));
                }else{
                    paint.setColor(section.normalColor);
                    textPaint.setColor(getResources().getColor(R.color.gl));
                }



                float startAngle = angleOffset;
                // Canvas angles start at 3 o'clock and run clockwise. With 4 sections, section 0
                // spans 45–135 (bottom), 1 spans 135–225 (left), 2 spans 225–315 (top) and 3 spans
                // 315–405 (right), matching the label positions below.
                canvas.drawArc(rectF, startAngle + i * itemAngle, itemAngle, true, paint);

                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStrokeWidth(section.strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(section.strokeColor);
                // Outline of the same slice; useCenter decides whether the two radii are stroked
                // as well as the arc.
                canvas.drawArc(rectF, startAngle + i * itemAngle, itemAngle, section.useCenter, paint);


                textPaint.setAntiAlias(true);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(DensityUtils.toPx(getContext(),11));
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                float fontHeight = fontMetrics.bottom - fontMetrics.top;
                float textBaseY = 0;
                float textBaseX =  0;
                String desc = "";
                // Only indices 0–3 get a label and a position; any further section draws an empty
                // string at (0, 0).
                switch (i){
                    case 0:
                        desc = getContext().getResources().getString(R.string.a43);
                        textBaseX = getWidth() / 2;
                        // (height - 2·radius) / 4 is the middle of the band between the disc and
                        // the edge. For a 400 px view and an 80 px disc this is 60, giving a
                        // baseline at y 340.
                        textBaseY = getHeight() - (getHeight() - radius * 2) / 4;
                        break;
                    case 1:
                        desc = getContext().getResources().getString(R.string.ru);
                        textBaseX = (getWidth() - radius * 2) / 4;
                        // Centres the text vertically: height minus half of (height - fontHeight),
                        // minus the descent.
                        textBaseY = getHeight() - (getHeight() - fontHeight) / 2 - fontMetrics.bottom;
                        break;
                    case 2:
                        desc = getContext().getResources().getString(R.string.a42);
                        textBaseX = getWidth() / 2;
                        textBaseY = (fontHeight / 2) + (getHeight() - radius * 2) / 4;
                        break;
                    case 3:
                        desc = getContext().getResources().getString(R.string.rt);
                        textBaseX = getWidth() - (getWidth() - radius * 2) / 4;
                        textBaseY = getHeight() - (getHeight() - fontHeight) / 2 - fontMetrics.bottom;
                        break;

                }

                canvas.drawText(desc, textBaseX, textBaseY, textPaint);


                if (section.icon != null) {
                    // Places the icon right of the centre on the horizontal axis, then rotates it
                    // by (i + 1) × itemAngle around the centre. That lands it in the middle of
                    // section i, for example at 90° (bottom) for section 0 of 4.
                    float iconX = (float) (centerX + getWidth() / 2 * section.iconScale -
                            section.icon.getWidth() / 2);
                    int iconY = centerY - section.icon.getHeight() / 2;
                    Matrix matrix = new Matrix();
                    matrix.postTranslate(iconX, iconY);
                    matrix.postRotate((i + 1) * itemAngle, centerX, centerY);
                    canvas.drawBitmap(section.icon, matrix, null);


                }
            }
        }

        // Drawn after the sections so the disc covers their inner part.
        if (centerEnabled) {
            RectF centerRect = new RectF(centerX - radius, centerY - radius,
                    centerX + radius, centerY + radius);

            Paint fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStrokeWidth(centerStrokeWidth);

            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(DensityUtils.toPx(getContext(),15));

            if (pressedIndex == -1) {
                fillPaint.setColor(centerActiveColor);
                textPaint.setColor(getResources().getColor(R.color.oc));
            } else {
                fillPaint.setColor(centerColor);
                textPaint.setColor(getResources().getColor(R.color.gl));
            }

            canvas.drawArc(centerRect, 0, 360, true, fillPaint);
            String text = "RGB";
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);

            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            int baseline = 0;
            // Centres the font box in the measured height. For a 400 px view with top -40 and
            // bottom 10: (400 - 10 + (-40)) / 2 - (-40) = 215.
            baseline = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
            float textBaseX = getWidth() / 2 ;
            float textBaseY = baseline;

            canvas.drawText(text,textBaseX , textBaseY, textPaint);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(centerStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(centerStrokeColor);
            canvas.drawArc(centerRect, 0, 360, true, paint);

            if (centerIcon != null) {
                // Drawn last, on top of the "RGB" text.
                canvas.drawBitmap(centerIcon, centerX - centerIcon.getWidth() / 2,
                        centerY - centerIcon.getHeight() / 2, null);
            }


        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long timeStart = new Date().getTime();
                float downX = event.getX();
                float downY = event.getY();
                // Distance from the centre computed in the last onDraw, truncated to whole pixels.
                int distance = (int) calcDistance(centerX, centerY, downX, downY);
                if (distance <= radius) {
                    // A disc press less than 200 ms after the previous one becomes -3, which
                    // ACTION_UP reports as a double click. Each disc press restarts the window.
                    if((System.currentTimeMillis() - lastClickTime) < 200){
                        pressedIndex = -3;
                    }else{
                        pressedIndex = -1;
                    }
                    lastClickTime = System.currentTimeMillis();
                    if(touchClickListener != null){
                        touchClickListener.onTouchClick(4);
                    }
                } else if (distance <= getWidth() / 2) {
                    float itemAngle = 360 / sections.size();
                    // calcAngle measures from 12 o'clock while drawing starts at 3 o'clock, so 90
                    // is subtracted, then angleOffset; adding 360 and taking % 360 keeps the
                    // result in 0–359. With 4 sections, a press straight below gives (360 + 180 -
                    // 90 - 45) % 360 = 45, and 45 / 90 selects section 0.
                    int angle = (360 + calcAngle(centerX, centerY, downX, downY) -
                            90 - (int) angleOffset) % 360;
                    pressedIndex = (int) (angle / itemAngle);
                    if(touchClickListener != null){
                        touchClickListener.onTouchClick(pressedIndex);
                    }
                } else {
                    // Outside the pad: no part is pressed or highlighted.
                    pressedIndex = -2;
                }
                invalidate();

                break;
            case MotionEvent.ACTION_UP:
                if (pressedIndex == -1) {
                    if (circleClickListener != null) {
                        circleClickListener.onCircleClick(false);
                    }
                }else if(pressedIndex == -3){
                    if (circleClickListener != null) {
                        circleClickListener.onCircleClick(true);
                    }
                } else if (pressedIndex >= 0 && pressedIndex < sections.size()) {
                    if (sections.get(pressedIndex).clickListener != null) {
                        sections.get(pressedIndex).clickListener.onClick(this);
                    }
                }
                // Reset on every release so the highlight clears at the next draw.
                pressedIndex = -2;
                if(touchClickListener != null){
                    touchClickListener.onTouchClick(-1);
                }
                invalidate();
                break;

        }
        // Consuming every event keeps ACTION_UP coming to this view after a press.
        return true;
    }

    /**
     * Euclidean distance, built from the absolute differences of the coordinates.
     */
    public static double calcDistance(float x1, float y1, float x2, float y2) {
        float delta = 0;
        if (x1 > x2) {
            delta = x1 - x2;
        } else {
            delta = x2 - x1;
        }
        float x = delta;

        if (y1 > y2) {
            delta = y1 - y2;
        } else if (y1 == y2) {
            delta = 0;
        } else {
            delta = y2 - y1;
        }
        float y = delta;

        return Math.sqrt(x * x + y * y);
    }

    // 以 (x1, y1) 为圆心，正上方为 0 度，顺时针计算 (x2, y2) 所在的角度
    public static int calcAngle(float x1, float y1, float x2, float y2) {

        // With x1 non-zero, k1 is 0, so A reduces to atan(|k2|) in degrees: the acute angle
        // between the horizontal and the line to (x2, y2).
        double k1 = (double) (y1 - y1) / (2 * x1 - x1);
        double k2 = (double) (y2 - y1) / (x2 - x1);
        double A = Math.atan(Math.abs(k1 - k2) / (k1 * k2 + 1)) / Math.PI * 180;
        // Screen y grows downward, so y2 < y1 means above the centre; each branch turns A into a
        // clockwise angle from the top. Example: a point 10 right and 10 up gives k2 = -1 and A =
        // 45, so the result is 90 - 45 = 45.
        if (x2 > x1 && y2 < y1) {
            A = 90 - A;
        } else if (x2 > x1 && y2 > y1) {
            A = 90 + A;
        } else if (x2 < x1 && y2 > y1) {
            A = 270 - A;
        } else if (x2 < x1 && y2 < y1) {
            A = 270 + A;
        } else if (x2 == x1 && y2 > y1) {
            A = 180;
        } else {
            A = 0;
        }
        return (int) A;
    }


    public interface OnCircleClickListener {
        /**
         * isDoubleClick is true when the release follows a -3 press.
         */
        void onCircleClick(boolean isDoubleClick);
    }

    public void setOnTouchClickListener(OnTouchClickListener listener){
        touchClickListener = listener;
    }

    public interface OnTouchClickListener {
        void onTouchClick(int type);
    }
}
