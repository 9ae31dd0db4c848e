/*
 * Draws a translucent black layer over the whole view and paints filled circles on top of it in
 * circlePaint's color. Each drawCircle call adds a circle centred on the last point passed to
 * setXandY, so circles accumulate in one path until reset clears it.
 */
package com.elrezo.federico.stickerscreatorad3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

@SuppressLint("ViewConstructor")
public class CanvasView extends View {

    private Paint circlePaint;
    private Path circlePath;
    private Paint paint;


    private int x,y;

    public CanvasView(Context c) {
        super(c);

        // Semi-transparent black fill that onDraw paints across the entire canvas before the
        // circles.
        paint = new Paint();
        paint.setColor(0x77000000);
        paint.setStyle(Paint.Style.FILL);

        circlePath = new Path();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(getResources().getColor(R.color.colorErasefab));
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeJoin(Paint.Join.BEVEL);


    }
    public void setXandY(int xi,int yi){
        this.x=xi;
        this.y=yi;
    }

    /**
     * The thickness is stored as the stroke width and then read back as the circle's radius.
     * Invalidating the view triggers onDraw to show the new circle.
     */
    public void drawCircle(int thickness){
        circlePaint.setStrokeWidth(thickness);
        circlePath.addCircle(this.x, this.y, circlePaint.getStrokeWidth(), Path.Direction.CW);
        this.invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        canvas.drawPaint(paint);
        canvas.drawPath(circlePath,circlePaint);


    }

    /**
     * The new color applies to every circle already in the path once the view next redraws,
     * because they all share one Paint.
     */
    public void setColor(int color){
        circlePaint.setColor(color);
    }

    /**
     * Empties the path without invalidating, so the circles disappear only at the next redraw.
     */
    public void reset() {
        this.circlePath.reset();
    }
}
