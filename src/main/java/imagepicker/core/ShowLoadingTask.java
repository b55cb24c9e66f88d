/*
 * Turns on the view's loading indicator; loadImages posts it inside a ConditionalRunnable before
 * loading starts.
 */
package imagepicker.core;

public class ShowLoadingTask implements Runnable {

    public final PickerPresenter presenter;

    public ShowLoadingTask(PickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.view.setLoading(true);
    }
}
