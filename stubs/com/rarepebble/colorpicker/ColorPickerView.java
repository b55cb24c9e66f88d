// Stand-in for com.rarepebble.colorpicker.ColorPickerView (the colour picker library's view): a small
// working picker. The upper part is a hue strip, the lower part a brightness strip of the current hue;
// a touch picks the colour under the finger and tells the observers.
package com.rarepebble.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    private final ObservableColor observableColor = new ObservableColor();
    private final Paint paint = new Paint();

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        observableColor.setColor(color);
        invalidate();
    }

    public int getColor() {
        return observableColor.getColor();
    }

    public void addColorObserver(ColorObserver observer) {
        observableColor.addObserver(observer);
    }

    // x from 0 to 1 across the view; the upper half gives the hue, the lower half the brightness of it
    private int colorAt(float x, boolean hueStrip) {
        float[] hsv = new float[3];
        Color.colorToHSV(getColor(), hsv);
        if (hueStrip) {
            return Color.HSVToColor(new float[]{x * 360f, 1f, 1f});
        }
        return Color.HSVToColor(new float[]{hsv[0], hsv[1] == 0 ? 1f : hsv[1], x});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        for (int x = 0; x < w; x++) {
            paint.setColor(colorAt(x / (float) w, true));
            canvas.drawRect(x, 0, x + 1, h / 2f, paint);
            paint.setColor(colorAt(x / (float) w, false));
            canvas.drawRect(x, h / 2f, x + 1, h, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        float x = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        setColor(colorAt(x, event.getY() < getHeight() / 2f));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }
}
