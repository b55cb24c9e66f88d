/*
 * AdMob listener for the audio popup's native ad: it logs each failed load with its error code
 * under "ads" and leaves clicks to the default; the popup argument is not stored.
 */
package ads.slideshow.nativead;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.AudioPlay_popup;

public class AudioPopupAdListener extends AdListener {
    public AudioPopupAdListener(AudioPlay_popup popup) {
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
