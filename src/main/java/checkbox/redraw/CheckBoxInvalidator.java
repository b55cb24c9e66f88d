package checkbox.redraw;

import droidninja.filepicker.views.SmoothCheckBox;

/**
 * Posts a redraw of the checkbox. postInvalidate may be called from any thread.
 */
public class CheckBoxInvalidator implements Runnable {

    public final SmoothCheckBox checkBox;

    /**
     * Keeps the checkbox that this runnable will redraw.
     */
    public CheckBoxInvalidator(SmoothCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void run() {
        checkBox.postInvalidate();

    }
}
