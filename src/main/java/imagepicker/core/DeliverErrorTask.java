package imagepicker.core;

/**
 * Passes a load failure to the view unchanged; loading state is not reset here.
 */
public class DeliverErrorTask implements Runnable {

    public final PresenterCallbackAdapter presenter;
    public final Throwable error;

    public DeliverErrorTask(PresenterCallbackAdapter presenter, Throwable throwable) {
        this.presenter = presenter;
        this.error = throwable;
    }

    @Override
    public final void run() {
        presenter.presenter.view.onError(error);
    }
}
