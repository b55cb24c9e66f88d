/*
 * Implements ImageLoader with Glide: the path becomes a file Uri, the request follows the view's
 * context, and the image is centre-cropped to fill the view.
 */
package imagepicker.core.loader;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Loads the photo with Glide, cropped to the view.
 */
public class DefaultImageLoader implements ImageLoader {

    @Override
    public void loadImage(String path, ImageView imageView, ImageSource source) {
        Glide.with(imageView.getContext())
                .load(Uri.fromFile(new File(path)))
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
    }
}
