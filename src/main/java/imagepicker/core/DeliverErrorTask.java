/*
 * Main-thread task that hands a loading failure to the presenter's current view through onError;
 * PresenterCallbackAdapter creates it inside a ConditionalRunnable.
 */
package imagepicker.core;

public class DeliverErrorTask implements Runnable {

    public final PresenterCallbackAdapter callbackAdapter;
    public final Throwable error;

    public DeliverErrorTask(PresenterCallbackAdapter callbackAdapter, Throwable throwable) {
        this.callbackAdapter = callbackAdapter;
        this.error = throwable;
    }

    @Override
    public final void run() {
        callbackAdapter.presenter.view.onError(error);
    }
}
