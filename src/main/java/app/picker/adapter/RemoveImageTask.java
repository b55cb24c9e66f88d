/*
 * Deferred action that removes one image from the picker selection and redraws only its grid cell,
 * run through ImagePickerAdapter.postUpdate.
 */
package app.picker.adapter;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;

public class RemoveImageTask implements Runnable {
    public final ImagePickerAdapter adapter;
    public final Movie_Image image;
    public final int position;

    public RemoveImageTask(ImagePickerAdapter adapter, Movie_Image image, int position) {
        this.adapter = adapter;
        this.image = image;
        this.position = position;
    }

    @Override
    public final void run() {
        // Matches by equals; if the image is not in the list the call is a no-op, but the cell is
        // still redrawn.
        adapter.selectedImages.remove(image);
        adapter.notifyItemChanged(position);
    }
}
