/*
 * Puts a loaded unified native ad into the video playback screen. The hybridads view loses its
 * background, the fl_adplaceholder frame becomes visible, and an ad_native_admob view is inflated
 * detached, filled by VideoPlay_mycration_Activity.bindNativeAd and then swapped in. Because the
 * frame is emptied before addView, a later ad replaces the earlier one instead of appearing next
 * to it. The activity's layout must already hold both ids, or the lookups return null.
 */
package ads.slideshow.nativead;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.VideoPlay_mycration_Activity;
import com.bridetia.photovideomaker.moviemaker.R;

public class VideoPlayNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final VideoPlay_mycration_Activity activity;

    public VideoPlayNativeAdLoadedListener(VideoPlay_mycration_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        activity.findViewById(R.id.hybridads).setBackgroundColor(Color.TRANSPARENT);
        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.VISIBLE);

        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);

        VideoPlay_mycration_Activity.bindNativeAd(activity, unifiedNativeAd, adView);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
