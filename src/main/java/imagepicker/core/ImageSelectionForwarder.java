/*
 * Forwards folder clicks from the image-selection listener straight to the picker activity's
 * onFolderClick, holding only a final reference to that activity and no other state.
 */
package imagepicker.core;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.features.Movie_ImagePicActivity;

import imagepicker.listener.ImageSelectionListener;
import imagepicker.model.Folder;

public class ImageSelectionForwarder implements ImageSelectionListener {

    public final Movie_ImagePicActivity activity;

    public ImageSelectionForwarder(Movie_ImagePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFolderClick(Folder folder) {
        activity.onFolderClick(folder);
    }
}
