/*
 * Pairs the picker activity with its configuration behind the ConfigHolder interface; both
 * references are fixed at construction, and the class adds nothing beyond storing them.
 */
package imagepicker.core;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.features.Movie_ImagePicActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.features.Movie_ImagePickerConfig;

import imagepicker.listener.ConfigHolder;

public class ConfigActivityBinder implements ConfigHolder {

    public final Movie_ImagePicActivity activity;
    public final Movie_ImagePickerConfig config;

    public ConfigActivityBinder(Movie_ImagePicActivity activity, Movie_ImagePickerConfig config) {
        this.activity = activity;
        this.config = config;
    }

}
