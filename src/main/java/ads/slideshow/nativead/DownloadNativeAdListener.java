/*
 * Facebook native ad listener for the download screen that falls back to AdMob. Any load error, a
 * loaded ad that is not the activity's current facebookAd, or one already invalidated leads to
 * MY_creted_DownloadActivity.loadAdmobAds. Only a loaded, still-valid ad matching facebookAd is
 * shown through showFacebookAd. The identity check drops callbacks from an earlier ad the activity
 * has since replaced.
 */
package ads.slideshow.nativead;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.MY_creted_DownloadActivity;

public class DownloadNativeAdListener implements NativeAdListener
{
    public final MY_creted_DownloadActivity activity;

    public DownloadNativeAdListener(MY_creted_DownloadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
        MY_creted_DownloadActivity.loadAdmobAds(activity);
        String message = "Native ad failed to load: " + adError.getErrorMessage();
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        if (activity.facebookAd == null || activity.facebookAd != ad) {
            MY_creted_DownloadActivity.loadAdmobAds(activity);
        } else if (activity.facebookAd.isAdInvalidated()) {
            MY_creted_DownloadActivity.loadAdmobAds(activity);
        } else {
            activity.showFacebookAd(activity.facebookAd);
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
