/*
 * Full-screen splash that records the screen height in AdManager.adCount and starts loading both
 * an AdMob interstitial and a Facebook interstitial. Navigation to HomeActivity is driven only by
 * the AdMob interstitial listener: a loaded ad is shown at once, and the app moves on when that ad
 * is closed or when it fails to load.
 */
package com.bridetia.photovideomaker.moviemaker.Movie_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import ads.slideshow.AdManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bridetia.photovideomaker.moviemaker.R;

public class Movie_SplashScreenActivity extends Activity {

    public InterstitialAd interstitialAd;





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        int SPLASH_TIME_OUT = Integer.parseInt(getResources().getString(R.string.spashtime));

        preloadInterstitialAd(Movie_SplashScreenActivity.this);

        AdManager.loadFacebookInterstitial(Movie_SplashScreenActivity.this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Saves the screen height in pixels for other screens; the settings screen sizes its
        // Facebook ad media from this value.
        AdManager.adCount = metrics.heightPixels;


    }


    public final void navigateToHome() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing the splash keeps it off the back stack once the home screen opens.
        finish();
    }


    /**
     * Static entry point that forwards to navigateToHome on the given splash instance.
     */
    public static void goToHome(Movie_SplashScreenActivity splashActivity, Context context) {
        splashActivity.navigateToHome();
    }



    public void preloadInterstitialAd(Context context) {
        AdManager.log(" preload ad called =================");

        interstitialAd = new InterstitialAd(context);
        // The ad unit id comes from the inter_admob string resource.
        interstitialAd.setAdUnitId(new StringBuilder("").append(context.getResources().getString(R.string.inter_admob)).toString());
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLeftApplication() {

                // Executed when the user has left the current application and user has opened the ad.

            }
            @Override
            public void onAdOpened() {
                // Executed when an ad opens.

            }
            @Override
            public void onAdLoaded() {
                AdManager.log(" onAdLoaded");
                // The ad is shown as soon as it loads; going on to the home screen waits for
                // onAdClosed.
                interstitialAd.show();

            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdManager.log(" onAdFailedToLoad = "+errorCode);

              // A failed load goes straight to the home screen, so the splash never waits on a
              // missing ad.
              goToHome(Movie_SplashScreenActivity.this,context);


            }
            @Override
            public void onAdClosed() {
                AdManager.log(" onAdClosed");

                // After the shown ad is dismissed, the app continues to the home screen.
                goToHome(Movie_SplashScreenActivity.this,context);

            }

            @Override
            public void onAdClicked() {
                // Executed when the user clicked the ad

            }
        });


    }
}
