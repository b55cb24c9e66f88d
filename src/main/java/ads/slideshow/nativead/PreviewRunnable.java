package ads.slideshow.nativead;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;

/**
 * Defers showErrorDialog with the label and value captured at construction, so the call can be
 * posted as a Runnable.
 */
public class PreviewRunnable implements Runnable {
    public final Movie_PreviewActivity activity;
    public final String label;
    public final String value;

    public PreviewRunnable(Movie_PreviewActivity movie_previewActivity, String str, String str2) {
        activity = movie_previewActivity;
        label = str;
        value = str2;
    }

    @Override
    public void run() {
        activity.showErrorDialog(label, value);
    }
}
