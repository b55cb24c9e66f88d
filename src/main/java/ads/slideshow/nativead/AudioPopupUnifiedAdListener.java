/*
 * AdMob listener for the audio popup's unified native ad; failed loads are logged with a
 * "-unified-" marker to tell them apart.
 */
package ads.slideshow.nativead;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.AudioPlay_popup;

public class AudioPopupUnifiedAdListener extends AdListener {
    public AudioPopupUnifiedAdListener(AudioPlay_popup popup) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("ads", "ADMOB -unified- native ads failed to load = " + errorCode);
    }
}
