/*
 * Unified native ad listener for the videoPlay_after_progress screen that overrides only the
 * failed-load callback, building a message with the error code. The activity argument is not
 * stored.
 */
package app.ui.listeners.ads;

import com.google.android.gms.ads.AdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.VideoView.videoPlay_after_progress;

public class VideoAdFailListener extends AdListener {

    public VideoAdFailListener(videoPlay_after_progress activity)
    {}

    @Override
    public void onAdFailedToLoad(int errorCode) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ADMOB -unified- native ads failed to load = ");
        stringBuilder.append(errorCode);
        stringBuilder.toString();
    }
}
