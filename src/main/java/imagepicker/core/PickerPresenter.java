/*
 * Drives image loading for the picker view. loadImages posts a show-loading task through the
 * main-looper handler, then starts the loader with an adapter that posts results or errors back
 * the same way, each skipped if no view is attached. deliverImages drops entries whose files are
 * gone before handing the list to the view.
 */
package imagepicker.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.features.Movie_ImagePickerConfig;
import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;

import imagepicker.core.presenter.PresenterBase;

import java.io.File;
import java.util.List;

public class PickerPresenter extends PresenterBase<PickerCallback> {

    public Handler handler = new Handler(Looper.getMainLooper());
    public ImageFileLoader loader;

    public PickerPresenter(ImageFileLoader loader) {
        this.loader = loader;
    }

    public void loadImages(Movie_ImagePickerConfig config) {
        handler.post(new ConditionalRunnable(this, new ShowLoadingTask(this)));
        loader.loadDeviceImages(new PresenterCallbackAdapter(this));
    }

    public void abortLoad() {
        loader.abortLoadImages();
    }

    public void deliverImages(List<Movie_Image> images) {
        // Null or empty input only shows a toast on the preview activity's static instance; the
        // view is not called.
        if (images==null||images.size()<=0) {
            Toast.makeText(Movie_PreviewActivity.instance,"Select atleast one image",Toast.LENGTH_LONG).show();
        } else {
            // Drop images whose files no longer exist
            for (int i=0;i< images.size();i++) {
                if (!new File(images.get(i).path).exists()) {
                    // Removal changes the caller's list; stepping i back re-checks the element
                    // that shifted into this slot, e.g. after removing index 2 the old index 3 is
                    // tested next.
                    images.remove(i);
                    i--;
                }
            }
            view.onImagesLoaded(images);
        }
    }
}
