/*
 * Shows a TransitionRenderer's frames on a SurfaceView. surfaceCreated starts a DrawThread, which
 * while running is true locks the canvas, paints it black, draws the renderer's current frame
 * centred, then sleeps frameDelay, or 40 ms without a renderer. surfaceDestroyed clears
 * drawThread, then interrupts and joins the thread, so drawing has stopped before the surface
 * goes. setRunning pauses drawing without ending the thread, and fitToArea resizes the view
 * through its layout params.
 */
package com.bridetia.photovideomaker.moviemaker.movieframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import app.slideshow.render.TransitionRenderer;

/**
 * The preview surface: while running, a drawing thread asks the renderer for the current frame
 * and draws it centred in the area the renderer's screen scale was computed for.
 */
public class FrameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public TransitionRenderer frameGenerator;
    /**
     * Volatile because the UI thread changes it while DrawThread reads it on every pass.
     */
    public volatile boolean running = true;
    public DrawThread drawThread;

    public FrameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setFrameGenerator(TransitionRenderer renderer) {
        this.frameGenerator = renderer;
    }

    /**
     * Fits the surface to the area of width x height that the renderer centres its frames in.
     */
    public void fitToArea(float scale, float width, float height) {
        // Without layout params, before the view is in a parent, nothing changes; sizes are
        // truncated, so 719.9 becomes 719.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = (int) width;
            params.height = (int) height;
            setLayoutParams(params);
        }
    }

    /**
     * Refits after a ratio change; the drawing thread then draws the frames at the new size.
     */
    public void refitToArea(float scale, float width, float height) {
        fitToArea(scale, width, height);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void drawFrame() {
        // Read once into a local, so a concurrent setFrameGenerator cannot swap the renderer in
        // the middle of a frame.
        TransitionRenderer renderer = this.frameGenerator;
        if (renderer == null) {
            return;
        }
        Bitmap frame = renderer.getFrame(false, 0);
        SurfaceHolder holder = getHolder();
        // lockCanvas gives null while the surface is not ready, and this frame is then skipped.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.BLACK);
            if (frame != null) {
                // Centres the bitmap: a 720x720 frame on a 1080x1920 canvas lands at (180, 600).
                canvas.drawBitmap(frame, (canvas.getWidth() - frame.getWidth()) / 2.0f, (canvas.getHeight() - frame.getHeight()) / 2.0f, null);
            }
        } finally {
            // Inside finally, so the canvas is posted and unlocked even if drawing throws.
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawThread = new DrawThread();
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        DrawThread thread = drawThread;
        // Cleared first, so the loop's drawThread == this check also ends the thread if the
        // interrupt lands outside sleep.
        drawThread = null;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // Restores the calling thread's interrupt flag instead of losing it.
                Thread.currentThread().interrupt();
            }
        }
    }

    public class DrawThread extends Thread {
        @Override
        public void run() {
            // When the surface is recreated, the new thread replaces drawThread and the old one
            // exits on this check.
            while (drawThread == this && !isInterrupted()) {
                if (running) {
                    drawFrame();
                }
                try {
                    // frameDelay is read on each pass, so a changed delay applies from the next
                    // frame; an interrupt during sleep ends the thread.
                    Thread.sleep(frameGenerator != null ? frameGenerator.frameDelay : 40);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
