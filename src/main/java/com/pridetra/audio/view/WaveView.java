/*
 * Keeps every sample passed to addData in a list and redraws on each add or clear. onDraw draws
 * the middle line, then one vertical bar per 3-pixel step, right-aligned, for as many of the
 * newest samples as fit. Each bar's half-height is the sample's magnitude scaled so that 32768
 * would reach the view's top and bottom.
 */
package com.pridetra.audio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the samples it was given as bars about the middle line, the newest at the right.
 */
public class WaveView extends View {
    private final List<Short> data = new ArrayList<>();
    private final Paint paint = new Paint();

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xFF, 0x40, 0x81));
        paint.setStrokeWidth(2);
    }

    public void addData(short sample) {
        data.add(sample);
        invalidate();
    }

    public void clear() {
        data.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        canvas.drawLine(0, middle, getWidth(), middle, paint);
        int step = 3;
        // Example: a width of 300 leaves room for 100 bars, so with 250 samples only samples 150
        // to 249 are drawn, the oldest at x = 0.
        int count = Math.min(data.size(), getWidth() / step);
        for (int i = 0; i < count; i++) {
            float x = getWidth() - (count - i) * step;
            float h = Math.abs(data.get(data.size() - count + i)) / 32768f * middle;
            canvas.drawLine(x, middle - h, x, middle + h, paint);
        }
    }
}
