/*
 * Defers the preview activity's showErrorDialog call, using the label and value captured at
 * construction; nothing is shown until some caller invokes run.
 */
package ads.slideshow.nativead;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;

public class ErrorDialogRunnable implements Runnable {
    public final Movie_PreviewActivity activity;
    public final String label;
    public final String value;

    public ErrorDialogRunnable(Movie_PreviewActivity activity, String label, String value) {
        this.activity = activity;
        this.label = label;
        this.value = value;
    }

    @Override
    public void run() {
        activity.showErrorDialog(label, value);
    }
}
