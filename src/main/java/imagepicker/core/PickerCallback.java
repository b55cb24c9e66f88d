/*
 * Callbacks the presenter uses to drive the picker view: image and folder results, errors, the
 * loading indicator and completion.
 */
package imagepicker.core;

import imagepicker.model.Folder;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;

import java.util.List;

public interface PickerCallback {

     void onImagesLoaded(List<Movie_Image> images);

     void onImagesAndFoldersLoaded(List<Movie_Image> images, List<Folder> folders);

     void onError(Throwable throwable);

     void setLoading(boolean isLoading);

     void onComplete();

}
