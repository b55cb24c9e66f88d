package imagepicker.core.loader;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * Shows a photo file in an ImageView. Serializable, since the picker's config carries it in an
 * intent.
 */
public interface ImageLoader extends Serializable {

    void loadImage(String path, ImageView imageView, ImageSource source);
}
