/*
 * Fills the ad slot of videoPlay_after_progress when a unified native ad loads. It makes the
 * hybridads background transparent and shows the fl_adplaceholder frame, inflates ad_native_admob
 * without a parent, hands it to videoPlay_after_progress.populateNativeAdOf to bind the ad's
 * assets, and then empties the frame before adding the view, so only the latest ad is shown. The
 * activity's content must already contain both ids, or the lookups return null.
 */
package app.ui.listeners.ads;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.VideoView.videoPlay_after_progress;
import com.bridetia.photovideomaker.moviemaker.R;

public class VideoNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final videoPlay_after_progress activity;

    public VideoNativeAdLoadedListener(videoPlay_after_progress activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        activity.findViewById(R.id.hybridads).setBackgroundColor(Color.TRANSPARENT);
        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
        videoPlay_after_progress.populateNativeAdOf(activity, unifiedNativeAd, adView);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
