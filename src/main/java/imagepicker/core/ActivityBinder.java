/*
 * Wraps the picker activity as a thumbnail SelectionListener, keeping only a final reference to it
 * and adding no behavior of its own.
 */
package imagepicker.core;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.features.Movie_ImagePicActivity;

import app.picker.adapter.ThumbnailAdapter.SelectionListener;

public class ActivityBinder implements SelectionListener {

    public final Movie_ImagePicActivity activity;

    public ActivityBinder(Movie_ImagePicActivity activity) {
        this.activity = activity;
    }
}
