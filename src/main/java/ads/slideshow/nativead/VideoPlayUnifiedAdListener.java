/*
 * AdMob listener for the video playback screen's unified native ad; each failure is logged with
 * its code and a "-unified-" marker.
 */
package ads.slideshow.nativead;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.VideoPlay_mycration_Activity;

public class VideoPlayUnifiedAdListener extends AdListener {
    public VideoPlayUnifiedAdListener(VideoPlay_mycration_Activity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("ads", "ADMOB -unified- native ads failed to load = " + errorCode);
    }
}
