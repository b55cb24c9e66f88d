/*
 * AdMob listener for the home screen's unified native ad; failures are logged with their code and
 * a "-unified-" marker.
 */
package ads.slideshow.nativead;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.HomeActivity;

public class HomeUnifiedAdListener extends AdListener {
    public HomeUnifiedAdListener(HomeActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("ads", "ADMOB -unified- native ads failed to load = " + errorCode);
    }
}
