package ads.slideshow.nativead;

import com.google.android.gms.ads.AdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.HomeActivity;

import ads.util.LogHelper;

public class HomeUnifiedAdListener extends AdListener {
    public HomeUnifiedAdListener(HomeActivity homeActivity) {
    }

    /**
     * Ignores the activity argument. Unified native load failures are only logged with their code,
     * never retried.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        LogHelper.logError("ADMOB -unified- native ads failed to load = ", errorCode);
    }
}
