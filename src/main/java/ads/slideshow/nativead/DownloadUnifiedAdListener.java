package ads.slideshow.nativead;

import com.google.android.gms.ads.AdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.MY_creted_DownloadActivity;

import ads.util.LogHelper;

public class DownloadUnifiedAdListener extends AdListener {
    public DownloadUnifiedAdListener(MY_creted_DownloadActivity myCretedDownloadActivity) {
    }

    /**
     * Ignores the activity argument. Unified native load failures are only logged with the error
     * code, never retried.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        LogHelper.logError("ADMOB -unified- native ads failed to load = ", errorCode);
    }
}
