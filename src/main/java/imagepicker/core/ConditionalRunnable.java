/*
 * Wraps another task so it runs only while the presenter still has a view attached, which drops
 * posted work once the view is gone.
 */
package imagepicker.core;

public class ConditionalRunnable implements Runnable {

    public final PickerPresenter presenter;
    public final Runnable action;

    public ConditionalRunnable(PickerPresenter presenter, Runnable action) {
        this.presenter = presenter;
        this.action = action;
    }

    @Override
    public final void run() {
        if (presenter.isViewAttached()) {
            action.run();
        }
    }
}
