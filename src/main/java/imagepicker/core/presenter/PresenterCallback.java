package imagepicker.core.presenter;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;

import java.util.List;

import imagepicker.model.Folder;

/**
 * Told by ImageFileLoader, on its worker thread, what the load found or why it failed.
 */
public interface PresenterCallback {

    void onImageLoaded(List<Movie_Image> images, List<Folder> folders);

    void onFailed(Throwable throwable);
}
