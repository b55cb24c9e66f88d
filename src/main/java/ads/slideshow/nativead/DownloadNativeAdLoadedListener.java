/*
 * Shows a loaded Google Mobile Ads unified native ad on the download screen. It clears the
 * hybridads background and reveals the fl_adplaceholder frame. It then inflates ad_native_admob,
 * lets the activity's static displayUnifiedAd fill the view, and makes that view the frame's only
 * child.
 */
package ads.slideshow.nativead;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.MY_creted_DownloadActivity;
import com.bridetia.photovideomaker.moviemaker.R;

public class DownloadNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final MY_creted_DownloadActivity activity;

    public DownloadNativeAdLoadedListener(MY_creted_DownloadActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        activity.findViewById(R.id.hybridads).setBackgroundColor(Color.TRANSPARENT);
        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.VISIBLE);

        // With a null parent the view gets no parent layout params here; the frame supplies them
        // when addView attaches it.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);

        MY_creted_DownloadActivity.displayUnifiedAd(activity, unifiedNativeAd, adView);
        // Clearing first keeps a single ad in the frame if this callback fires again.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
