/*
 * AdMob listener for the download screen's native ad: it logs each failed load with its error code
 * under "ads"; the activity argument is not stored.
 */
package ads.slideshow.nativead;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.MY_creted_DownloadActivity;

public class DownloadAdListener extends AdListener {
    public DownloadAdListener(MY_creted_DownloadActivity activity) {
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("ads", "ADMOB - native ads failed to load = " + errorCode);
    }
}
