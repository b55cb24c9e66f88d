/*
 * Keeps a rolling list of amplitudes, trimmed to the number of BAR_WIDTH-pixel columns the view's
 * width holds, and draws each one as a vertical line centred on the middle row. addAmplitude only
 * stores the value, so a caller must invalidate to see the new bar, while clearAmplitudes redraws
 * by itself.
 */
package com.bridetia.photovideomaker.moviemaker.Movie_audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the recorder's recent amplitudes as vertical bars, newest on the right.
 */
public class VisualizerView extends View {
    public static final int BAR_WIDTH = 6;
    public ArrayList<Integer> amplitudes = new ArrayList<>();
    public Paint paint = new Paint();

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(255, 64, 129));
        // A 4-pixel stroke on bars placed 6 pixels apart leaves a 2-pixel gap between neighbouring
        // bars.
        paint.setStrokeWidth(BAR_WIDTH - 2);
    }

    /**
     * Adds one amplitude (0 to 32767, as MediaRecorder.getMaxAmplitude gives), keeping as many as fit.
     */
    public void addAmplitude(int amplitude) {
        amplitudes.add(amplitude);
        // Before layout getWidth is 0, so at least one amplitude is still kept; a 600-pixel view
        // keeps 100.
        int max = Math.max(1, getWidth() / BAR_WIDTH);
        while (amplitudes.size() > max) {
            amplitudes.remove(0);
        }
    }

    public void clearAmplitudes() {
        amplitudes.clear();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int middle = getHeight() / 2;
        // The first bar starts left of the right edge by the list's length: 100 bars in 600 pixels
        // start at x 0, and 10 bars start at x 540.
        float x = getWidth() - amplitudes.size() * BAR_WIDTH;
        for (int amplitude : amplitudes) {
            // Scales to half the height: 16384 in a 400-pixel view gives about 100 pixels on each
            // side of row 200.
            float half = (amplitude / 32767f) * middle;
            canvas.drawLine(x, middle - half, x, middle + half, paint);
            x += BAR_WIDTH;
        }
    }
}
