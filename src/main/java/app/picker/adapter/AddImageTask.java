/*
 * Deferred action that marks one picker image as selected and redraws only its grid cell, run
 * through ImagePickerAdapter.postUpdate so the selection listener is told afterwards.
 */
package app.picker.adapter;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;

public class AddImageTask implements Runnable {
    public final ImagePickerAdapter adapter;
    public final Movie_Image image;
    public final int position;

    public AddImageTask(ImagePickerAdapter adapter, Movie_Image image, int position) {
        this.adapter = adapter;
        this.image = image;
        this.position = position;
    }

    @Override
    public final void run() {
        // No duplicate check; the click path only builds this task for images not shown as
        // selected.
        adapter.selectedImages.add(image);
        adapter.notifyItemChanged(position);
    }
}
