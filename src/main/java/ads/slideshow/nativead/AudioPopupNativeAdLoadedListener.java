/*
 * Places a loaded unified native ad into the audio popup. It clears the background of the
 * hybridads view, makes the fl_adplaceholder frame visible, inflates the ad_native_admob_popup
 * layout, has AudioPlay_popup.bindNativeAd fill it, and then swaps it into the frame. Removing the
 * frame's old views first means each newly loaded ad replaces the previous one instead of
 * stacking. The popup's layout must already contain both ids, or the lookups return null.
 */
package ads.slideshow.nativead;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.AudioPlay_popup;
import com.bridetia.photovideomaker.moviemaker.R;

public class AudioPopupNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final AudioPlay_popup popup;

    public AudioPopupNativeAdLoadedListener(AudioPlay_popup popup) {
        this.popup = popup;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        popup.findViewById(R.id.hybridads).setBackgroundColor(Color.TRANSPARENT);
        FrameLayout frameLayout = popup.findViewById(R.id.fl_adplaceholder);
        frameLayout.setVisibility(View.VISIBLE);

        UnifiedNativeAdView adView = (UnifiedNativeAdView) popup.getLayoutInflater().inflate(R.layout.ad_native_admob_popup, null);
        AudioPlay_popup.bindNativeAd(popup, unifiedNativeAd, adView);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }
}
