/*
 * Draws a rounded gradient bar, horizontal or vertical, with a circular indicator that the user
 * drags along it, and reports the color under the indicator. Layout caches padding-adjusted edges,
 * sizes the track and indicator, rebuilds the shader from the color array (a rainbow by default)
 * and allocates offscreen bitmaps. onDraw paints those bitmaps lazily when their dirty flags are
 * set, then copies them to the screen. Touch moves the indicator, samples the gradient bitmap
 * under it and notifies the listener. Position, colors and bitmaps are kept across instance-state
 * saving by a parcelable that must be read back in the order it is written.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.R;

import com.library.util.LogUtil;

public class LinearColorPicker extends View {
    /**
     * Callbacks fired from onTouchEvent: start on ACTION_DOWN, stop on ACTION_UP (also when the up
     * lands outside the track), and a color change on every in-range event.
     */
    public interface OnColorChangeListener {
        /**
         * Notification that the color has changed.
         *
         * @param picker The colorPicker view whose color has changed.
         * @param color  The current color int the form of 0xAARRGGBB.
         */
        void onColorChanged(LinearColorPicker picker, int color);

        void onStartTrackingTouch(LinearColorPicker picker);

        void onStopTrackingTouch(LinearColorPicker picker);

    }
    private OnColorChangeListener listener;
    /**
     * Track rectangle in view coordinates, set by computeBounds; its left and top are subtracted
     * to map the indicator onto a gradient-bitmap pixel.
     */
    private final Rect gradientBounds = new Rect();
    /**
     * Recomputed in every onDraw around the indicator center, so the field is reused instead of
     * allocating a Rect per frame.
     */
    private final Rect indicatorBounds = new Rect();
    /**
     * When true, onDraw repaints the gradient bitmap first; set by setColors, setOrientation and
     * state restore, cleared only by buildGradientBitmap.
     */
    private boolean gradientDirty = true;
    private boolean indicatorDirty = true;
    /**
     * Last array given to setColors; while null, onLayout installs the rainbow colors. Kept so
     * each layout can rebuild the shader for the new track length.
     */
    private int[] colors = null;

    private final Paint gradientPaint;
    private final Paint indicatorPaint; // Paint for the indicator.

    /**
     * Cached in onLayout for isWithinRange and computeBounds; they hold the values from the last
     * layout.
     */
    private int paddingTop;
    private int paddingLeft;
    /**
     * Measured height minus bottom padding.
     */
    private int contentBottom;

    /**
     * Measured width minus right padding.
     */
    private int contentRight;

    /**
     * @return Indicator color.
     */
    public int getIndicatorColor() {
        return indicatorColor;
    }

    /**
     * Doesn't modify color range, only change the color of indicator.
     *
     * @param color Color to apply.
     */
    public void setIndicatorColor(int color) {
        // A later in-range touch overwrites this with the color sampled under the indicator.
        indicatorColor = color;

        indicatorDirty = true;
        invalidate();
    }

    public LinearColorPicker(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        // MAX_VALUE marks the indicator as not yet placed, so the first onLayout centers it.
        indicatorX = indicatorY = Integer.MAX_VALUE;
        orientation = Orientation.HORIZONTAL;
        showIndicator = true;
        indicatorColor = Color.WHITE;
    }
    private LinearGradient gradient;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event before normal dispatch, so ancestors such as scroll containers
        // cannot take over a drag on the picker.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
    private int indicatorColor;
    /**
     * Samples the gradient bitmap under the indicator, so the result reflects the last painted
     * gradient; it also updates selectedColor.
     */
    public int getColor() {
        return getColorAtIndicator();
    }

    private int indicatorX;
    private int indicatorY;
    /**
     * Last pixel read by getColorAtIndicator or getPixelColorAt; onTouchEvent passes it to the
     * listener and copies it into indicatorColor.
     */
    private int selectedColor;
    /**
     * Ensure it's in seek bar range.
     *
     * @param x Position x
     * @param y Position y.
     * @return Whether the coordinate along the orientation lies inside the gradient.
     */
    private boolean isWithinRange(int x, int y) {
        // Only the coordinate along the orientation counts, and both limits are exclusive and
        // inset by the indicator radius: with paddingLeft 0, radius 10 and contentRight 420,
        // accepted x runs from 11 to 409.
        if (orientation == Orientation.HORIZONTAL) {
            return x > paddingLeft + indicatorRadius &&
                    x < contentRight - indicatorRadius;
        } else {
            return y > paddingTop + indicatorRadius &&
                    y < contentBottom - indicatorRadius;
        }
    }

    // The indicator to inform what color it's currently selecting.
    private boolean showIndicator;

    private Orientation orientation;

    public enum Orientation {
        HORIZONTAL,
        VERTICAL,
    }

    /**
     * Sizes everything from one element length split into 9 units: indicator diameter 7 units,
     * track thickness 3. Normally the element is the shorter content side; if that side lies along
     * the bar (a horizontal bar no wider than tall), a sixth of it is used instead. Example:
     * horizontal 420x70 content gives element 70, unit 7, diameter 49, radius 24 and thickness 21.
     */
    private void computeBounds() {
        int height = contentBottom - paddingTop;
        int width = contentRight - paddingLeft;
        int element = Math.min(width, height);
        if (orientation == Orientation.HORIZONTAL) {
            if (width <= height) {
                element = width / 6;
            }
        } else {
            if (width >= height) {
                element = height / 6;
            }
        }

        int unit = element / 9;

        // The indicator diameter spans 7 units.
        int indicatorRadius = unit * 7;
        // Integer halving, so a 49-pixel diameter gives radius 24.
        this.indicatorRadius = indicatorRadius / 2; // Radius of 3.5
        int gradientThickness = unit * 3;

        int left, right, top, bottom;
        if (orientation == Orientation.HORIZONTAL) {
            // Insetting by the radius keeps a fully drawn indicator inside the content area at
            // either end of the track.
            left = paddingLeft + this.indicatorRadius;
            right = contentRight - this.indicatorRadius;
            // Centered on the full view height rather than the padded area, matching the
            // indicatorY that onLayout and onTouchEvent assign. Odd thickness loses a pixel: 21/2
            // = 10 gives a track 20 high.
            top = getHeight() / 2 - gradientThickness / 2;
            bottom = getHeight() / 2 + gradientThickness / 2;
        } else {
            top = paddingTop + this.indicatorRadius;
            bottom = contentBottom - this.indicatorRadius;
            left = getWidth() / 2 - gradientThickness / 2;
            right = getWidth() / 2 + gradientThickness / 2;
        }

        gradientBounds.set(left, top, right, bottom);
    }

    /**
     * Radius of indicator
     */
    private int indicatorRadius;

    /**
     * 1x1 placeholders keep both fields non-null before the first layout; createBitmaps replaces
     * them.
     */
    private Bitmap gradientBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private Bitmap indicatorBitmap =
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    /**
     * Allocates bitmaps matching the current track size and the indicator diameter, recycling the
     * old ones first. It must run after computeBounds; Bitmap.createBitmap throws for a zero width
     * or height, so the bounds must be non-empty. The new bitmaps start blank and are filled by
     * onDraw through the dirty flags.
     */
    private void createBitmaps() {
        int h = gradientBounds.height();
        int w = gradientBounds.width();
        int r = indicatorRadius * 2;

        // Release the previous bitmaps before recreating them.
        if (gradientBitmap != null && !gradientBitmap.isRecycled()) {
            gradientBitmap.recycle();
            gradientBitmap = null;
        }
        if (indicatorBitmap != null && !indicatorBitmap.isRecycled()) {
            indicatorBitmap.recycle();
            indicatorBitmap = null;
        }

        gradientBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        indicatorBitmap = Bitmap.createBitmap(r, r, Bitmap.Config.ARGB_8888);
    }

    /**
     * Paints the track at the bitmap origin with a corner radius of half its thickness, which
     * gives fully rounded ends. A black round rect is drawn first, then the same shape with the
     * shader on top. The shader is removed afterwards because onDraw reuses gradientPaint to copy
     * both bitmaps.
     */
    private void buildGradientBitmap() {
        Canvas c = new Canvas(gradientBitmap);
        RectF drawRect = new RectF(0, 0, gradientBitmap.getWidth(), gradientBitmap.getHeight());
        int r;
        if (orientation == Orientation.HORIZONTAL) {
            r = gradientBitmap.getHeight() / 2;
        } else {
            r = gradientBitmap.getWidth() / 2;
        }
        // draw mask.
        gradientPaint.setColor(Color.BLACK);
        c.drawRoundRect(drawRect, r, r, gradientPaint);

        // draw color.
        gradientPaint.setShader(gradient);
        c.drawRoundRect(drawRect, r, r, gradientPaint);
        gradientPaint.setShader(null);

        gradientDirty = false;
    }

    /**
     * The circle is inset 3 pixels from the bitmap edge to leave room for the 3-pixel white
     * shadow.
     */
    private void drawIndicatorBitmap() {
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setShadowLayer(3, 0, 0, Color.WHITE);

        Canvas c = new Canvas(indicatorBitmap);
        int r = this.indicatorRadius;
        c.drawCircle(r, r, r - 3, indicatorPaint);
    }

    /**
     * Returns the default of rainbow color, start on r, y, g, c, b, p, r.
     *
     * @return Rainbow color.
     */
    public int[] getRainbowColors() {
        // Seven evenly spaced stops with red at both ends, so the two extremes of the bar give the
        // same color.
        return new int[]{
                Color.rgb(0xFF, 0x00, 0x00),
                Color.rgb(0xFF, 0xFF, 0x00),
                Color.rgb(0x00, 0xFF, 0x00),
                Color.rgb(0x00, 0xFF, 0xFF),
                Color.rgb(0x00, 0x00, 0xFF),
                Color.rgb(0xFF, 0x00, 0xFF),
                Color.rgb(0xFF, 0x00, 0x00),
        };
    }

    /**
     * Constructor
     *
     * @param context  Context
     * @param attrs    Attributes defined in xml.
     * @param defStyle Default style.
     */
    public LinearColorPicker(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorX = indicatorY = Integer.MAX_VALUE;
        // Attributes are read by styleable index: 0 is the indicator color (default white), 1 the
        // show-indicator flag (default true), and 2 the orientation, where 0 means horizontal and
        // any other value vertical.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.color_picker_linear, defStyle, 0);

        indicatorColor = a.getColor(0, Color.WHITE);
        int orientation = a.getInteger(2, 0);
        this.orientation = orientation == 0 ?
                Orientation.HORIZONTAL : Orientation.VERTICAL;
        showIndicator = a.getBoolean(1, true);

        a.recycle();
    }
    public LinearColorPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (gradientDirty) {
            buildGradientBitmap();
        }
        // A null source rectangle copies the whole bitmap into gradientBounds, which is 1:1 when
        // the bitmap was created from those same bounds.
        canvas.drawBitmap(gradientBitmap, null, gradientBounds, gradientPaint);

        if (showIndicator) {
            if (indicatorDirty) {
                drawIndicatorBitmap();
            }
            // Square of side twice the radius centered on the indicator, matching the size of the
            // indicator bitmap.
            indicatorBounds.set(indicatorX - indicatorRadius,
                    indicatorY - indicatorRadius,
                    indicatorX + indicatorRadius,
                    indicatorY + indicatorRadius);
            canvas.drawBitmap(indicatorBitmap, null, indicatorBounds, gradientPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Determine padding in this state.
        paddingTop = getPaddingTop();
        paddingLeft = getPaddingLeft();
        contentBottom = getMeasuredHeight() - getPaddingBottom();
        contentRight = getMeasuredWidth() - getPaddingRight();
        // Both coordinates start at MAX_VALUE, which passes this test, so the first layout centers
        // the indicator in the view.
        if (indicatorX == indicatorY || indicatorY == Integer.MAX_VALUE) {
            // Indicator not positioned yet: place it in the center.
            indicatorX = getWidth() / 2;
            indicatorY = getHeight() / 2;
        }
        // Update rect.
        computeBounds();
        // Colors from an earlier setColors call or from restored state are kept; otherwise the
        // rainbow is used.
        if (colors == null) {
            setColors(getRainbowColors());
        } else {
            setColors(colors);
        }

        createBitmaps();

        if (showIndicator) {
            indicatorDirty = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY sizes are taken as given; any other mode gets padding plus the suggested
        // minimum. A floor of 420 along the orientation and 70 across it is then applied, even to
        // EXACTLY sizes, so a horizontal wrap_content bar measures at least 420x70.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else {
            width = getPaddingLeft() + getSuggestedMinimumWidth() + getPaddingRight();
        }

        int height;
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            height = getPaddingTop() + getSuggestedMinimumHeight() + getPaddingBottom();
        }

        // set bound.
        width = Math.max(width, orientation == Orientation.HORIZONTAL ? 420 : 70);
        height = Math.max(height, orientation == Orientation.HORIZONTAL ? 70 : 420);
        setMeasuredDimension(width, height);
    }

    /**
     * Written in this order: x, y, gradient bitmap, colors, then the indicator bitmap, or null
     * when there is none. Any reader must consume them in the same order.
     */
    private static class SavedState extends BaseSavedState {
        int indicatorX;
        int indicatorY;
        int colors[];
        Bitmap gradientBitmap;
        Bitmap indicatorBitmap = null;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; a missing indicator bitmap
         * comes back as null.
         */
        SavedState(Parcel in) {
            super(in);
            indicatorX = in.readInt();
            indicatorY = in.readInt();
            gradientBitmap = in.readParcelable(Bitmap.class.getClassLoader());
            colors = in.createIntArray();
            indicatorBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        }

        /**
         * Required by Parcelable so the framework can rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(indicatorX);  // 位置
            dest.writeInt(indicatorY); // 位置
            dest.writeParcelable(gradientBitmap, flags); // bitmap

            dest.writeIntArray(colors); // color array

            dest.writeParcelable(indicatorBitmap, flags); // indicator
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            indicatorX = ss.indicatorX;
            indicatorY = ss.indicatorY;
            colors = ss.colors;
            gradientBitmap = ss.gradientBitmap;
            if(showIndicator) {
                indicatorBitmap = ss.indicatorBitmap;
                indicatorDirty = true;
            }
            gradientDirty = true;

        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        ss.indicatorX = indicatorX;
        ss.indicatorY = indicatorY;
        ss.gradientBitmap = gradientBitmap;
        ss.colors = colors;
        if(showIndicator) {
            ss.indicatorBitmap = indicatorBitmap;
        }

        return ss;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.logError("--------onTouchEvent-------------"+event.getActionMasked());
        // Coordinates are truncated to ints. Events outside the track are consumed without moving
        // the indicator; there only ACTION_UP reports stop tracking, with no color change.
        int x = (int) event.getX();
        int y = (int) event.getY();

        if(!isWithinRange(x, y)) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                listener.onStopTrackingTouch(this);
            }
            return true;
        }

        // The indicator snaps to the center line across the orientation and follows the finger
        // along it.
        if (orientation == Orientation.HORIZONTAL) {
            indicatorX = x;
            indicatorY = getHeight()/2;
        } else {
            indicatorX = getWidth()/2;
            indicatorY = y;
        }
        // Start and stop callbacks fire before the color callback, and getColorAtIndicator
        // refreshes selectedColor just before it is passed on.
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onStartTrackingTouch(this);
                getColorAtIndicator();
                listener.onColorChanged(this, selectedColor);
            }
        }else if(event.getActionMasked() == MotionEvent.ACTION_UP){
            if (listener != null) {
                listener.onStopTrackingTouch(this);
                getColorAtIndicator();
                listener.onColorChanged(this, selectedColor);
            }
        }else if(listener != null) {
            getColorAtIndicator();
            listener.onColorChanged(this, selectedColor);
        }
        // selectedColor is re-read above only when a listener is set; otherwise the value from the
        // last read is used here.
        indicatorColor = selectedColor;
        LogUtil.logError("-mIndicatorColor-"+ indicatorColor);
        invalidate();
        return true;
    }

    /**
     * Sets the color range of the gradient.
     *
     * @param colors Array of colors along the gradient.
     */
    public void setColors(int... colors) {
        gradient = null;
        this.colors = colors;
        Rect rect = gradientBounds;
        if (this.orientation == Orientation.HORIZONTAL) {
            gradient = new LinearGradient(0, 0,
                    rect.width(), 0,
                    colors, null, Shader.TileMode.CLAMP);
        } else {
            gradient = new LinearGradient(0, 0,
                    0, rect.height(),
                    colors, null, Shader.TileMode.CLAMP);
        }


        gradientDirty = true;
        invalidate();
    }

    /**
     * Set the position where indicator scroll to the where color matches.
     * When not successfully getting matching the previous position still
     * keep unchanged.
     * @param color To find.
     */
    public void setHorizontalPosition(int color) {
        // Scans the center row of the gradient bitmap from x = 1 to width - 1 for the first pixel
        // exactly equal to color, comparing whole ARGB ints, and moves the indicator there using
        // horizontal placement. If nothing matches the position stays, though each scanned pixel
        // passes through selectedColor.
        final int max = gradientBitmap.getWidth();
        final int y = (gradientBounds.bottom - gradientBounds.top) / 2;
        int index = 1;
        while (index < max) {
            final int col = getPixelColorAt(index, y);
            if (col == color) {
                // Converts the bitmap column back to a view x by adding the track's left edge.
                indicatorX = index + gradientBounds.left;
                indicatorY = getHeight() / 2;
                getColorAtIndicator();
                invalidate();
                break;
            }
            ++index;
        }
    }

    /**
     * Sets a listener to receive color changes and notifications of when
     * the user starts and stops a touch gesture within the picker.
     *
     * @param l The color picker notification listener
     */
    public void setOnColorPickerChangeListener(OnColorChangeListener l) {
        listener = l;
    }

    /**
     * requestLayout leads to onLayout, which recomputes bounds, shader and bitmaps for the new
     * axis.
     */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;

        indicatorDirty = true;
        gradientDirty = true;
        requestLayout();
    }

    /**
     * Maps the indicator center into bitmap pixels by subtracting the track origin, sampling the
     * middle of the track across its thickness. Positions before the start clamp to pixel 1 and
     * positions past the end clamp to the last pixel. Example: horizontal track with left 24 and
     * indicatorX 124 samples column 100.
     */
    private int getColorAtIndicator() {
        final int x, y;

        if(orientation == Orientation.HORIZONTAL) {
            y = (gradientBounds.bottom - gradientBounds.top) / 2;

            if (indicatorX < gradientBounds.left) {
                x = 1;
            } else if (indicatorX > gradientBounds.right) {
                x = gradientBitmap.getWidth() -1;
            } else {
                x = indicatorX - gradientBounds.left;
            }
        } else {
            x = (gradientBounds.right - gradientBounds.left) / 2;
            if(indicatorY < gradientBounds.top) {
                y = 1;
            } else if(indicatorY > gradientBounds.bottom) {
                y = gradientBitmap.getHeight() -1;
            } else {
                y = indicatorY - gradientBounds.top;
            }
        }

        // The result is also cached in selectedColor for the touch callbacks.
        return selectedColor = toArgb(gradientBitmap.getPixel(x, y));
    }

    private int getPixelColorAt(int x, int y) {
        return selectedColor = toArgb(gradientBitmap.getPixel(x, y));
    }

    /**
     * Repacks alpha, red, green and blue into a 0xAARRGGBB int.
     */
    private int toArgb(int color) {
        return Color.argb(Color.alpha(color), Color.red(color),
                Color.green(color), Color.blue(color));
    }
}
