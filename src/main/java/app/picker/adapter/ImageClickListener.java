/*
 * Handles a tap on an image cell by posting a task that either removes the image from the
 * selection or adds it, using the selected flag captured when the cell was bound.
 */
package app.picker.adapter;

import android.view.View;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;

import imagepicker.core.PickerActivityHost;

public class ImageClickListener implements View.OnClickListener {
    public final ImagePickerAdapter adapter;
    public final boolean selected;
    public final Movie_Image image;
    public final int position;

    public ImageClickListener(ImagePickerAdapter adapter, boolean selected, Movie_Image image, int position) {
        this.adapter = adapter;
        this.selected = selected;
        this.image = image;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Asks the hosting activity whether selection is allowed; this assumes the callback is a
        // PickerActivityHost.
        boolean canSelect = ((PickerActivityHost)adapter.selectionCallback).activity.canSelect(selected);
        // Deselecting ignores canSelect, so an image can always be removed even when the limit is
        // reached.
        if (selected) {
            adapter.postUpdate(new RemoveImageTask(adapter, image, position));
            return;
        }
        // When selection is refused nothing is posted, and the cell and listener stay unchanged.
        if (canSelect) {
            adapter.postUpdate(new AddImageTask(adapter, image, position));
            return;
        }
    }
}
