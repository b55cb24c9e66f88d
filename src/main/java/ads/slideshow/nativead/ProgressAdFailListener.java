package ads.slideshow.nativead;

import com.google.android.gms.ads.AdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_ProgressActivity;

public class ProgressAdFailListener extends AdListener {

    public ProgressAdFailListener(Movie_ProgressActivity movie_Progress_Activity) {
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // The message is built but never shown or logged, so a failed load leaves the screen
        // unchanged.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ADMOB -unified- native ads failed to load = ");
        stringBuilder.append(i);
        stringBuilder.toString();
    }
}
