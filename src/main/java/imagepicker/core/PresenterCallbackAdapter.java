/*
 * Bridges loader callbacks to the presenter's view: each result or failure is posted to the
 * main-looper handler as a task wrapped in ConditionalRunnable, so delivery is skipped once the
 * view has detached.
 */
package imagepicker.core;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;

import imagepicker.core.presenter.PresenterCallback;
import imagepicker.model.Folder;

import java.util.List;

public class PresenterCallbackAdapter implements PresenterCallback {

    public final PickerPresenter presenter;

    public PresenterCallbackAdapter(PickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onImageLoaded(List<Movie_Image> images, List<Folder> folders) {
        presenter.handler.post(new ConditionalRunnable(presenter, new DeliverResultTask(this, images, folders)));
    }

    @Override
    public void onFailed(Throwable throwable) {
        presenter.handler.post(new ConditionalRunnable(presenter, new DeliverErrorTask(this, throwable)));
    }

}
