// Stand-in for rtugeek's ColorSeekBar (not served by any registry here; JitPack only). A small View:
// a horizontal colour bar whose position (0..maxPosition) maps linearly onto the colour seeds set by
// setColorSeeds (an array resource read with obtainTypedArray), interpolating between neighbouring
// seeds, plus an optional alpha bar below it (position 0..255, 0 = opaque). Touching a bar moves its
// position; touches and position setters call the OnColorChangeListener. XML attributes are not
// read: the callers set everything in code. Sizes given to the setters are in dp.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches and the position setters share one path. onTouchEvent decides on ACTION_DOWN whether the
 * alpha row was hit (y at or below alphaRowTop, and only while that bar is shown) and keeps that
 * choice for the MOVE and UP events that follow. moveTo turns x into a fraction of the bar span,
 * which is inset half a thumb from each padding edge, and calls the public setter, so each step
 * clamps, redraws and notifies. currentColor blends the two seeds around colorBarPosition channel
 * by channel: with the 8 default seeds, max 100 and position 50, scaled is 3.5, halfway from green
 * to cyan. With the alpha bar shown, the colour's alpha becomes 255 minus its position, while the
 * colour-row thumb is always drawn opaque.
 */
public class ColorSeekBar extends View {

    private static final int ALPHA_MAX_POSITION = 255;

    private int[] colorSeeds = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};
    private int maxPosition = 100;
    private int colorBarPosition = 0;
    private int alphaBarPosition = 0;
    private boolean showAlphaBar = false;
    private float barHeight;
    private float thumbHeight;
    private float barMargin;
    private boolean touchingAlphaBar = false;
    private OnColorChangeListener onColorChangeListener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = dp(2f);
        thumbHeight = dp(30f);
        barMargin = dp(5f);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setStrokeWidth(dp(2f));
        thumbStrokePaint.setColor(Color.WHITE);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    public void setColorSeeds(int arrayResId) {
        TypedArray array = getResources().obtainTypedArray(arrayResId);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, Color.BLACK);
        }
        array.recycle();
        colorSeeds = colors;
        invalidate();
    }

    public int getMaxPosition() {
        return maxPosition;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        colorBarPosition = Math.min(colorBarPosition, maxPosition);
        invalidate();
    }

    public int getColorBarPosition() {
        return colorBarPosition;
    }

    public void setColorBarPosition(int colorBarPosition) {
        this.colorBarPosition = clamp(colorBarPosition, maxPosition);
        invalidate();
        notifyColorChange();
    }

    public int getAlphaBarPosition() {
        return alphaBarPosition;
    }

    public void setAlphaBarPosition(int alphaBarPosition) {
        this.alphaBarPosition = clamp(alphaBarPosition, ALPHA_MAX_POSITION);
        invalidate();
        notifyColorChange();
    }

    public void setShowAlphaBar(boolean show) {
        showAlphaBar = show;
        requestLayout();
        invalidate();
    }

    public void setBarHeight(float dp) {
        barHeight = dp(dp);
        requestLayout();
        invalidate();
    }

    public void setThumbHeight(float dp) {
        thumbHeight = dp(dp);
        requestLayout();
        invalidate();
    }

    public void setBarMargin(float dp) {
        barMargin = dp(dp);
        requestLayout();
        invalidate();
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    private void notifyColorChange() {
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorChangeListener(colorBarPosition, alphaBarPosition, currentColor());
        }
    }

    /** The seed colour at colorBarPosition, interpolated, with the alpha bar applied when shown. */
    private int currentColor() {
        int color;
        if (colorSeeds.length == 1 || maxPosition <= 0) {
            color = colorSeeds[0];
        } else {
            float scaled = (float) colorBarPosition / maxPosition * (colorSeeds.length - 1);
            int index = Math.min((int) scaled, colorSeeds.length - 2);
            float t = scaled - index;
            int from = colorSeeds[index];
            int to = colorSeeds[index + 1];
            color = Color.argb(
                    Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                    Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                    Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                    Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
        }
        if (showAlphaBar) {
            color = (color & 0x00FFFFFF) | ((ALPHA_MAX_POSITION - alphaBarPosition) << 24);
        }
        return color;
    }

    private float rowHeight() {
        return Math.max(thumbHeight, barHeight);
    }

    private float barLeft() {
        return getPaddingLeft() + thumbHeight / 2f;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbHeight / 2f;
    }

    private float alphaRowTop() {
        return getPaddingTop() + rowHeight() + barMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float rows = showAlphaBar ? 2 * rowHeight() + barMargin : rowHeight();
        int desiredHeight = Math.round(rows) + getPaddingTop() + getPaddingBottom();
        int desiredWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = barLeft();
        float right = Math.max(left + 1f, barRight());
        int color = currentColor();

        float centerY = getPaddingTop() + rowHeight() / 2f;
        barPaint.setShader(colorSeeds.length > 1
                ? new LinearGradient(left, 0f, right, 0f, colorSeeds, null, Shader.TileMode.CLAMP) : null);
        barPaint.setColor(colorSeeds[0]);
        canvas.drawRect(left, centerY - barHeight / 2f, right, centerY + barHeight / 2f, barPaint);
        float colorX = maxPosition > 0 ? left + (right - left) * colorBarPosition / maxPosition : left;
        drawThumb(canvas, colorX, centerY, color | 0xFF000000);

        if (showAlphaBar) {
            float alphaCenterY = alphaRowTop() + rowHeight() / 2f;
            barPaint.setShader(new LinearGradient(left, 0f, right, 0f,
                    color | 0xFF000000, color & 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(left, alphaCenterY - barHeight / 2f, right, alphaCenterY + barHeight / 2f, barPaint);
            float alphaX = left + (right - left) * alphaBarPosition / ALPHA_MAX_POSITION;
            drawThumb(canvas, alphaX, alphaCenterY, color);
        }
    }

    private void drawThumb(Canvas canvas, float x, float y, int color) {
        thumbPaint.setColor(color);
        float radius = thumbHeight / 2f;
        canvas.drawCircle(x, y, radius, thumbPaint);
        canvas.drawCircle(x, y, radius - thumbStrokePaint.getStrokeWidth() / 2f, thumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                touchingAlphaBar = showAlphaBar && event.getY() >= alphaRowTop();
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                moveTo(event.getX());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float left = barLeft();
        float width = Math.max(1f, barRight() - left);
        float fraction = Math.max(0f, Math.min(1f, (x - left) / width));
        if (touchingAlphaBar) {
            setAlphaBarPosition(Math.round(fraction * ALPHA_MAX_POSITION));
        } else {
            setColorBarPosition(Math.round(fraction * maxPosition));
        }
    }
}
