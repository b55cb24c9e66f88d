/*
 * Ad listener for the videoPlay_after_progress screen that keeps no activity reference. Clicks go
 * to the AdListener base handler. A failed load only assembles a text containing the error code.
 */
package app.ui.listeners.ads;

import com.google.android.gms.ads.AdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.VideoView.videoPlay_after_progress;

public class VideoAdEventListener extends AdListener {

    public VideoAdEventListener(videoPlay_after_progress activity)
    {}

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ADMOB - native ads failed to load = ");
        stringBuilder.append(errorCode);
        stringBuilder.toString();
    }
}
