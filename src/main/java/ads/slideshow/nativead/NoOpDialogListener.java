/*
 * Dialog click listener whose handler does nothing. The activity passed to the constructor is not
 * kept.
 */
package ads.slideshow.nativead;

import android.content.DialogInterface;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;

public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(Movie_PreviewActivity activity)
    {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
