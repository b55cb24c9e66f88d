/*
 * Main-thread task that hands loaded images and folders to the view, then either signals
 * completion or clears the loading state; PresenterCallbackAdapter posts it inside a
 * ConditionalRunnable, so it runs only while a view is attached.
 */
package imagepicker.core;

import java.util.List;

public class DeliverResultTask implements Runnable {

    public final PresenterCallbackAdapter callbackAdapter;
    public final List images;
    public final List folders;

    public DeliverResultTask(PresenterCallbackAdapter callbackAdapter, List images, List folders) {
        this.callbackAdapter = callbackAdapter;
        this.images = images;
        this.folders = folders;
    }

    @Override
    public final void run() {
        callbackAdapter.presenter.view.onImagesAndFoldersLoaded(images, folders);
        // Folders decide emptiness when non-null, otherwise images; e.g. zero folders leads to
        // onComplete even if images were found, and loading is cleared only for a non-empty
        // result.
        boolean isEmpty;
        if (folders != null) {
            isEmpty = folders.isEmpty();
        } else {
            isEmpty = images.isEmpty();
        }

        if (isEmpty) {
            callbackAdapter.presenter.view.onComplete();
        } else {
            callbackAdapter.presenter.view.setLoading(false);
        }
    }
}
