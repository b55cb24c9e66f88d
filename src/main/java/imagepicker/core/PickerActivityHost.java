/*
 * Exposes the picker activity through PickerActivityHostContract by holding a final reference to
 * it; it adds no behavior.
 */
package imagepicker.core;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.features.Movie_ImagePicActivity;

import imagepicker.listener.PickerActivityHostContract;

public class PickerActivityHost implements PickerActivityHostContract {

    public final Movie_ImagePicActivity activity;

    public PickerActivityHost(Movie_ImagePicActivity activity) {
        this.activity = activity;
    }
}
