/*
 * Handles a tap on a selected-image thumbnail by removing that image from the picker selection and
 * then refreshing the activity's title and selected-image strip.
 */
package app.picker.adapter;

import android.view.View;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;

import imagepicker.core.ActivityBinder;
import app.picker.core.state.PickerState;

public class RemoveClickListener implements View.OnClickListener {
    public final ThumbnailAdapter.SelectionListener listener;
    public final int position;
    public final Movie_Image image;

    public RemoveClickListener(ThumbnailAdapter.ThumbnailViewHolder holder, ThumbnailAdapter.SelectionListener selectionListener, int position, Movie_Image img) {
        this.listener = selectionListener;
        this.position = position;
        this.image = img;
    }

    @Override
    public void onClick(View view) {
        // Assumes the listener given to ThumbnailAdapter is an ActivityBinder, which exposes the
        // picker activity.
        ActivityBinder binder = (ActivityBinder)listener;
        PickerState selectionState = binder.activity.pickerState;
        // The picker state is updated first, then the image is removed from the grid adapter,
        // which reports the new selection before the title and strip are refreshed.
        selectionState.update();
        selectionState.imageAdapter.removeImage(image);
        binder.activity.updateTitle();
        binder.activity.updateSelectedList();
    }
}
