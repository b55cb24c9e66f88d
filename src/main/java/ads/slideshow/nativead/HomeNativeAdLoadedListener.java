/*
 * Shows a loaded Google Mobile Ads unified native ad on the home screen. It makes the hybridads
 * background transparent and the fl_adplaceholder frame visible. It inflates ad_native_admob, has
 * HomeActivity.bindUnifiedAdTo fill it, and swaps it in as the frame's sole child.
 */
package ads.slideshow.nativead;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.HomeActivity;
import com.bridetia.photovideomaker.moviemaker.R;

public class HomeNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final HomeActivity activity;
    public HomeNativeAdLoadedListener(HomeActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        activity.findViewById(R.id.hybridads).setBackgroundColor(Color.TRANSPARENT);
        FrameLayout frameLayout = activity.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.VISIBLE);

        // Inflated without a parent; the frame gives it layout params when it is added below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);

        HomeActivity.bindUnifiedAdTo(activity, unifiedNativeAd, adView);
        // Removing old children first means a repeated load replaces the ad instead of stacking a
        // second one.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
