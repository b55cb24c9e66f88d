/*
 * Receives Facebook Audience Network native ad events for the settings screen. It switches to the
 * Google Mobile Ads path through loadAdmobAd when the ad errors, when it is not the activity's
 * current facebookAd, or when it has been invalidated. Only a live, matching ad is bound with
 * bindFacebookAd. Media, click and impression events are ignored.
 */
package ads.slideshow.nativead;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_SettingActivity;

public class SettingNativeAdListener implements NativeAdListener {

    public final Movie_SettingActivity activity;

    public SettingNativeAdListener(Movie_SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {}

    @Override
    public void onError(Ad ad, AdError adError) {
        Movie_SettingActivity.loadAdmobAd(activity);
        StringBuilder sb = new StringBuilder();
        sb.append("Native ad failed to load: ");
        sb.append(adError.getErrorMessage());
        sb.toString();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // This is an identity comparison, so a callback for an older or different ad object falls
        // back to loadAdmobAd instead of binding.
        if (activity.facebookAd != null && activity.facebookAd == ad) {
            if (activity.facebookAd.isAdInvalidated()) {
                Movie_SettingActivity.loadAdmobAd(activity);
            } else {
                activity.bindFacebookAd(activity.facebookAd);
            }
        } else {
            Movie_SettingActivity.loadAdmobAd(activity);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}
}
