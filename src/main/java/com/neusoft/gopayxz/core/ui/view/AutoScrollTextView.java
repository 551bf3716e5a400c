package com.neusoft.gopayxz.core.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line text that runs from right to left across the view and starts again, like a
 * marquee. Set the text, call init, then startScroll.
 */
public class AutoScrollTextView extends TextView {

    private static final float STEP = 1.5f;

    private Paint paint;
    private String text = "";
    private float textWidth;
    private float viewWidth;
    private float offsetX;
    private boolean scrolling;

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures the current text. Before the view is laid out the screen width stands for its
     * width.
     */
    public void init(WindowManager windowManager) {
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        text = getText().toString();
        textWidth = paint.measureText(text);
        viewWidth = getWidth();
        if (viewWidth == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            viewWidth = metrics.widthPixels;
        }
        offsetX = viewWidth;
    }

    public void startScroll() {
        scrolling = true;
        invalidate();
    }

    public void stopScroll() {
        scrolling = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint == null) {
            super.onDraw(canvas);
            return;
        }
        float baseline = (getHeight() - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(text, offsetX, baseline, paint);
        if (scrolling) {
            offsetX -= STEP;
            if (offsetX < -textWidth) {
                offsetX = viewWidth;
            }
            invalidate();
        }
    }
}
