/*
 * Unified native ad listener for the settings screen that overrides only the failed-load callback,
 * building a message with the error code. The activity passed in is not stored.
 */
package ads.slideshow.nativead;

import com.google.android.gms.ads.AdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_SettingActivity;

public class SettingAdFailListener extends AdListener {

    public SettingAdFailListener(Movie_SettingActivity movie_SettingActivity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ADMOB -unified- native ads failed to load = ");
        stringBuilder.append(errorCode);
        stringBuilder.toString();
    }
}
