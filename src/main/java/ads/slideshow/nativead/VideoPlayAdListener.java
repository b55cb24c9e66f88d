/*
 * AdMob listener for the video playback screen's native ad: it logs each failed load with its
 * error code under "ads"; the activity is not stored.
 */
package ads.slideshow.nativead;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.VideoPlay_mycration_Activity;

public class VideoPlayAdListener extends AdListener {
    public VideoPlayAdListener(VideoPlay_mycration_Activity activity) {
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
