package app.textoverlay;

import android.view.ViewTreeObserver;

// One-shot listener: unregisters itself after the first layout pass of the overlay's text view.
public class OverlayLayoutRemover implements ViewTreeObserver.OnGlobalLayoutListener {

    public final TextOverlay overlay;

    public OverlayLayoutRemover(TextOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself from inside the callback means it runs once, not on every later layout
        // pass.
        overlay.textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
