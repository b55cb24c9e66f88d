/*
 * Dialog button handler that only cancels the dialog, which also runs any cancel listener set on
 * it; the activity argument is ignored.
 */
package ads.slideshow.nativead;

import android.content.DialogInterface;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.HomeActivity;

public class HomeDialogCancelListener implements DialogInterface.OnClickListener {
    public HomeDialogCancelListener(HomeActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
