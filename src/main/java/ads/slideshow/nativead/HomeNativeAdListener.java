/*
 * Facebook native ad listener for the home screen that falls back to AdMob. A load error, a loaded
 * ad other than activity.nativeAd, or an invalidated one all lead to HomeActivity.loadAdmobAds.
 * Only a loaded, still-valid ad matching nativeAd is passed to showFacebookAd, so callbacks from a
 * replaced ad are not shown.
 */
package ads.slideshow.nativead;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.HomeActivity;

public class HomeNativeAdListener implements NativeAdListener
{
    public final HomeActivity activity;

    public HomeNativeAdListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
        HomeActivity.loadAdmobAds(activity);
        String message = "Native ad failed to load: " + adError.getErrorMessage();
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            HomeActivity.loadAdmobAds(activity);
        } else if (activity.nativeAd.isAdInvalidated()) {
            HomeActivity.loadAdmobAds(activity);
        } else {
            activity.showFacebookAd(activity.nativeAd);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
