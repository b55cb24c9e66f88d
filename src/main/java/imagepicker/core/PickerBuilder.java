/*
 * Builds a picker configuration fluently and launches the picker activity for a result. The
 * abstract base holds the config and chainable setters, the activity subclass fills in defaults in
 * its constructor, and start validates the return mode against the selection mode, records the
 * title in a static field and sends the config as an intent extra.
 */
package imagepicker.core;

import android.app.Activity;
import android.content.Intent;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.features.Movie_ImagePicActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.features.Movie_ImagePickerSavePath;
import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.features.Movie_ImagePickerConfig;

import imagepicker.core.loader.DefaultImageLoader;

import java.util.ArrayList;

public abstract class PickerBuilder {

    /**
     * Subclasses create this in their constructor; the setters write into it directly, so a setter
     * called before it is set fails.
     */
    public Movie_ImagePickerConfig config;

    public PickerBuilder setShowCamera(boolean showCamera) {
        this.config.showCamera = showCamera;
        return this;
    }

    public PickerBuilder setFreeMode(boolean freeMode) {
        this.config.freeMode = freeMode;
        return this;
    }

    public abstract void start(int requestCode);

    public static class ActivityPickerBuilder extends PickerBuilder {

        public Activity activity;

        /**
         * Defaults are mode 2, a maximum of 999, camera shown, free mode off, an empty selection
         * list, the default save path, ReturnMode.NONE and the default image loader.
         */
        public ActivityPickerBuilder(Activity activity) {
            this.activity = activity;
            this.config = new Movie_ImagePickerConfig();
            this.config.mode = 2;
            this.config.setMaxSize(999);
            this.config.setShowCamera(true);
            this.config.setFreeMode(false);
            this.config.selectedImages = new ArrayList<>();
            this.config.savePath = Movie_ImagePickerSavePath.DEFAULT;
            this.config.setReturnMode(ReturnMode.NONE);
            this.config.imageLoader = new DefaultImageLoader();
        }

        @Override
        public void start(int requestCode) {
            // Set before validation, so the title is recorded even when the return-mode check
            // below throws.
            PickerUtils.selectedTitle = config.title;
            // Gallery-only and all return modes need single selection mode (1)
            if (config.mode != 1) {
                ReturnMode returnMode = config.returnMode;
                if (returnMode == ReturnMode.GALLERY_ONLY || returnMode == ReturnMode.ALL) {
                    throw new IllegalStateException("ReturnMode.GALLERY_ONLY and ReturnMode.ALL is only applicable in Single Mode!");
                }
            }

            // The config travels as an extra keyed by its class's simple name, and the result
            // returns to the activity with requestCode.
            Intent intent = new Intent(activity, Movie_ImagePicActivity.class);
            intent.putExtra(Movie_ImagePickerConfig.class.getSimpleName(), config);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
