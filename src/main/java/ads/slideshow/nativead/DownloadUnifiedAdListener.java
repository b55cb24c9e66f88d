/*
 * AdMob listener for the download screen's unified native ad; each failed load is logged with its
 * code and a "-unified-" marker.
 */
package ads.slideshow.nativead;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.MY_creted_DownloadActivity;

public class DownloadUnifiedAdListener extends AdListener {
    public DownloadUnifiedAdListener(MY_creted_DownloadActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("ads", "ADMOB -unified- native ads failed to load = " + errorCode);
    }
}
