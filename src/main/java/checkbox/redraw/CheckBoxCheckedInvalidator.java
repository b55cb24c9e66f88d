package checkbox.redraw;

import droidninja.filepicker.views.SmoothCheckBox;

/**
 * Sets the checkbox flag, then requests a redraw from any thread.
 */
public class CheckBoxCheckedInvalidator implements Runnable {

    public final SmoothCheckBox checkBox;

    public CheckBoxCheckedInvalidator(SmoothCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void run() {
        // The flag is set before the redraw is posted so the redraw sees the new value.
        checkBox.u = true;
        checkBox.postInvalidate();

    }
}
