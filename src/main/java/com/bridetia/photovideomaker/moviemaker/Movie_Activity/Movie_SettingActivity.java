/*
 * Settings screen that stores the photo cropping mode in the "app_preference" SharedPreferences
 * file under "setting_cropping", using 1 for crop, 2 for no crop and 3 for the remaining option,
 * which is also the default. The static getters take any Activity, so other screens can read these
 * values without opening this screen. Rate and share taps are handed to HomeActivity's static
 * helpers. For ads, onCreate sizes the container from the screen height and requests a Facebook
 * native ad through SettingNativeAdListener; bindFacebookAd fills that ad's layout, while
 * loadAdmobAd and bindAdmobAd request and fill an AdMob native ad instead.
 */
package com.bridetia.photovideomaker.moviemaker.Movie_Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import ads.slideshow.AdManager;
import ads.slideshow.nativead.MovieSettingAdListener;
import ads.slideshow.nativead.SettingAdFailListener;
import ads.slideshow.nativead.SettingNativeAdListener;
import ads.slideshow.nativead.SettingNativeAdLoadedListener;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bridetia.photovideomaker.moviemaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own rate and share clicks through onClick.
 */
public class Movie_SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set by resizeHybridAd and later used by bindAdmobAd, so the AdMob media height depends on
     * resizeHybridAd having run first.
     */
    public int screenHeight = 0;
    public FrameLayout hybridAdContainer;

    public LinearLayout facebookAdView;
    /**
     * Facebook native ad created and loaded in onCreate; its listener receives this activity.
     */
    public NativeAd facebookAd;
    public NativeAdLayout facebookAdLayout;

    public TextView pathView;

    public TextView rateAppView;
    public TextView shareAppView;

    /**
     * apply() writes asynchronously, but getCroppingSetting sees the new value at once through the
     * same SharedPreferences instance.
     */
    public static void saveCroppingSetting(Activity activity, int croppingType) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("app_preference", MODE_PRIVATE).edit();
        editor.putInt("setting_cropping", croppingType);
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activilayo_ty_setting);


        ActionBar actionBar = getSupportActionBar();
        // Requires the theme to supply an action bar; getSupportActionBar returns null otherwise.
        actionBar.setTitle("Setting");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        rateAppView = findViewById(R.id.rate_app);
        shareAppView = findViewById(R.id.share_app);

        rateAppView.setOnClickListener(this);
        shareAppView.setOnClickListener(this);

        pathView = findViewById(R.id.path);

        // Shows a fixed prefix followed by the app name and a trailing slash.
        pathView.setText(new StringBuilder("storage/emulated/0/").append(getString(R.string.app_name)).append("/").toString());

        RadioGroup cropGroup =  findViewById(R.id.radioGroupType);
        int croppingSetting = getCroppingSetting(Movie_SettingActivity.this);
        // Stored values other than 1, 2 or 3 leave no radio button checked.
        if (croppingSetting == 1) {
            cropGroup.check(R.id.setting_crop);
        } else {
            if (croppingSetting == 3) {
                cropGroup.check(R.id.setting_handy_crop);
            } else {
                if (croppingSetting == 2) {
                    cropGroup.check(R.id.setting_not_crop);
                }
            }
        }
        // The listener is attached after the initial check, so restoring the saved mode does not
        // write it back again.
        cropGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two named buttons map to 1 and 2; any other checked id, including the
                // handy-crop button, is saved as 3.
                int cropMode = checkedId == R.id.setting_crop ? 1 : checkedId == R.id.setting_not_crop ? 2 : 3;
                saveCroppingSetting(Movie_SettingActivity.this, cropMode);
            }
        });


        AdManager.showInterstitial(this,true);


        resizeHybridAd();

        resizeHybridAd();

        facebookAd = new NativeAd( this, getResources().getString(R.string.native_facebook));
        facebookAd.setAdListener(new SettingNativeAdListener(this));
        // Initiate a request to load an ad.
        facebookAd.loadAd();

    }

    /**
     * Measures the display, stores screenHeight for later ad sizing, and gives the ad container
     * 420/1280 of the height, for example 1920 * 420 / 1280 = 630 pixels.
     */
    public final void resizeHybridAd() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;

        hybridAdContainer = findViewById(R.id.hybridads);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hybridAdContainer.getLayoutParams();
        lp.height = (screenHeight * 420) / 1280;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action bar's home/up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClick(View v) {
        int id = v.getId();
        // Rate and share are the only ids handled; clicks on any other view do nothing.
        if (id != R.id.rate_app) {
            if (id == R.id.share_app) {
                HomeActivity.shareApp(this);
            }
        } else {
            HomeActivity.rateApp(this);
        }
    }


    public static int getCroppingSetting(Activity activity) {
        // Returns 3 when nothing has been saved yet.
        return activity.getSharedPreferences("app_preference", MODE_PRIVATE).getInt("setting_cropping", 3);
    }


    /**
     * Fills the Facebook native ad layout with the given ad's text, icon and media, and registers
     * only the call-to-action button as clickable.
     */
    public final void bindFacebookAd(NativeAd ad) {
        // Unregister last ad

        ad.unregisterView();

        // Add the Ad view into the ad container.


        facebookAdLayout = findViewById(R.id.native_ad_container);
        // The ad view is inflated without attaching it to the container, then added explicitly on
        // the next line.
        LayoutInflater inflater = LayoutInflater.from(Movie_SettingActivity.this);
        // Inflate the Ad view.
        facebookAdView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_layout, facebookAdLayout, false);
        facebookAdLayout.addView(facebookAdView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);

        AdOptionsView adOptionsView = new AdOptionsView(Movie_SettingActivity.this, ad, facebookAdLayout);
        // Old choices views are removed first, so repeated binds do not stack options icons.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = facebookAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = facebookAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = facebookAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = facebookAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = facebookAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = facebookAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = facebookAdView.findViewById(R.id.native_ad_call_to_action);

        // Size the media view from the screen height.

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) nativeAdMedia.getLayoutParams();
        // adCount holds the screen height in pixels, set by the splash screen, so a 1920-pixel
        // display gives 1920 * 210 / 1280 = 315 pixels of media height.
        int adheight = (AdManager.adCount * 210) / 1280;
        lp.height = adheight;

        // Set the Text.

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Create a list of clickable views

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        // Register the ad view; only the Call to Action view responds to clicks.

        ad.registerViewForInteraction( facebookAdView, nativeAdMedia,  nativeAdIcon, clickableViews);

    }

    /**
     * Builds an AdMob native ad request for the given settings screen, with loaded and failure
     * listeners bound to it and video assets starting muted.
     */
    public static void loadAdmobAd(Movie_SettingActivity activity) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.native_admob));
        builder.forUnifiedNativeAd(new SettingNativeAdLoadedListener(activity));
        builder.withAdListener(new SettingAdFailListener(activity));
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new MovieSettingAdListener(activity)).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }



    /**
     * Static entry point that forwards the loaded ad and its view to bindAdmobAd on the given
     * activity.
     */
    public static void bindNativeAd(Movie_SettingActivity activity, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        activity.bindAdmobAd(nativeAd, adView);
    }

    public final void bindAdmobAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Get the video asset and media content views.
        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);

        ImageView adImageView = adView.findViewById(R.id.ad_image);
        LinearLayout.LayoutParams mediaLayout = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
        LinearLayout.LayoutParams adImageLayout = (LinearLayout.LayoutParams) adImageView.getLayoutParams();

        // Media and image get 190/1280 of screenHeight, for example 1920 * 190 / 1280 = 285
        // pixels; screenHeight is still 0 if resizeHybridAd has not run.
        int adheight = (screenHeight * 190) / 1280;
        String dimension = ">>>>>media view size  = " + adheight;
        mediaLayout.height = adheight;
        adImageLayout.height = adheight;

        // A video ad uses the MediaView and hides the ImageView; otherwise the first image, if
        // any, goes into the ImageView.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);

            adImageView.setVisibility(View.GONE);

            vc.getAspectRatio();
        } else {

            // Initialize the ImageView and load an image.

            adView.setImageView(adImageView);
            mediaView.setVisibility(View.GONE);

            List<com.google.android.gms.ads.formats.NativeAd.Image> adImages = nativeAd.getImages();

            if (adImages.size() > 0) {
                adImageView.setImageDrawable(adImages.get(0).getDrawable());
            }
        }

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));




        // Populate the Native Ad View with the assets present in the ad.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon and the advertiser are optional, so their views are hidden when the ad lacks
        // them.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);


    }


    public static int getAudioCodec(Activity activity) {
        // Returns 11 when no audio codec has been saved.
        return activity.getSharedPreferences("app_preference", MODE_PRIVATE).getInt("audio_codec", 11);
    }

}
