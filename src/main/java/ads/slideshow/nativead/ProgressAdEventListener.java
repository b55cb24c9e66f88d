/*
 * Ad listener for the progress screen that keeps no reference to the activity it is given. Clicks
 * go to the AdListener base handler. A failed load only assembles a text holding the error code.
 */
package ads.slideshow.nativead;

import com.google.android.gms.ads.AdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_ProgressActivity;

public class ProgressAdEventListener extends AdListener {

    public ProgressAdEventListener(Movie_ProgressActivity activity) {
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ADMOB - native ads failed to load = ");
        stringBuilder.append(errorCode);
        stringBuilder.toString();
    }
}
