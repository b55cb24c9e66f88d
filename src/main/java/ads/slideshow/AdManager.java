/*
 * Loads and shows full-screen interstitial ads from two ad libraries, the Facebook Audience
 * Network SDK and Google Mobile Ads, and keeps each current ad in a public static field shared
 * across the app. Each load method builds a new ad, attaches a listener and starts loading. The
 * listeners start another load after an ad is dismissed or closed, so one first call keeps a fresh
 * ad coming. showInterstitial draws a random index: on 0 or 2 it shows the loaded AdMob ad behind
 * a 1.5-second wait dialog, and on 1 it may offer a rating dialog handled by RateUsClickListener
 * and RateLaterListener.
 */
package ads.slideshow;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bridetia.photovideomaker.moviemaker.PManager;
import com.bridetia.photovideomaker.moviemaker.R;

import java.util.Random;

public class AdManager {
    /**
     * Replaced by every loadAdmobInterstitial call and null until the first one, which is why
     * showInterstitial checks for null before isLoaded.
     */
    public static InterstitialAd interstitialAd;

    public static int adCount = 0;
    public static boolean facebookLoaded = false;

    /**
     * Replaced on each loadFacebookInterstitial call, including the reload after each dismissal;
     * showInterstitial does not read it.
     */
    public static com.facebook.ads.InterstitialAd facebookInterstitial;

    public static void loadFacebookInterstitial(final Context context) {
        // The placement ID is read from the inter_facebook string resource each time a new ad
        // object is built.
        facebookInterstitial = new com.facebook.ads.InterstitialAd(context,
                new StringBuilder("").append(context.getResources().getString(R.string.inter_facebook)).toString());
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            // Starting the next load as soon as this ad is dismissed keeps one ready; the
            // recursive call builds a new ad and listener that overwrite facebookInterstitial.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                loadFacebookInterstitial(context);

            }

            // No reload starts on error, so after a failed load the field holds an unloaded ad
            // until loadFacebookInterstitial is called again.
            @Override
            public void onError(Ad ad, AdError adError) {

                // Ad error callback
                new StringBuilder("Interstitial ad failed to load: ").append(adError.getErrorMessage()).toString();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        // The listener is attached before loadAd, so it is in place for every callback of this
        // load.
        facebookInterstitial.setAdListener(adListener);
        facebookInterstitial.loadAd();
    }


    /**
     * Builds a new AdMob interstitial for the inter_admob ad unit, starts its load and then
     * attaches the listener that retries and reloads; the ad object previously in the field is
     * dropped.
     */
    public static void loadAdmobInterstitial(final Context context) {
        log(" preload ad called =================");
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(new StringBuilder("").append(context.getResources().getString(R.string.inter_admob)).toString());
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                log(" onAdLoaded");
                // Code to be executed when an ad finishes loading.
            }

            // Retries once per process: retryOnFailure is static, is set to false before the
            // retry, and nothing in this class sets it back. Example: the first failure reloads, a
            // second failure only logs, and the field then holds an unloaded ad until
            // loadAdmobInterstitial runs again.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                log(" onAdFailedToLoad = " + errorCode);

                // Code to be executed when an ad request fails.
                if (retryOnFailure) {
                    retryOnFailure = false;
                    loadAdmobInterstitial(context);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            // A shown interstitial is single-use, so closing it starts a fresh load that the next
            // showInterstitial can find.
            @Override
            public void onAdClosed() {
                log(" onAdClosed");

                // Code to be executed when when the interstitial ad is closed.
                loadAdmobInterstitial(context);
            }

        });

    }

    /**
     * Shared by every AdMob listener this class creates; while true, one failed load is retried.
     */
    public static boolean retryOnFailure = true;

    /**
     * Every message goes to the debug log under the tag "ads".
     */
    public static void log(String message) {
        Log.d("ads", message);
    }


    /**
     * Needs a context that can host dialogs, since both branches may build one, and a thread with
     * a Looper for the Handler below; isRateUs matters only when the rating branch is drawn.
     */
    public static void showInterstitial(final Context context, boolean isRateUs) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 1; i < 5; i++) {
            String temp = i + " : " + stackTrace[i].toString();
            if (i > 5) break;
        }
        // Roughly one call in three skips the interstitial and may offer the rate dialog instead
        int adIndex = new Random().nextInt(3);
        log("display admob");
        if (adIndex != 1) {
            if (interstitialAd != null) {
                // If the ad is not loaded yet the call only logs; it neither waits nor starts a
                // load.
                if (interstitialAd.isLoaded()) {
                    log("inter ad  - open success");
                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("Please Wait Ads loading...");
                    // Not cancelable, so the user cannot close the wait dialog during the 1500 ms
                    // before the ad appears.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // A Handler built without arguments posts to the calling thread's Looper, so
                    // the delayed show runs on that same thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The hosting window may be gone when the delay ends, which makes
                            // dismiss throw; catching it lets the ad still be tried.
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Checked again because another load call can replace the static field
                            // during the delay, and the new ad may not be loaded yet.
                            if (interstitialAd != null) {
                                if (interstitialAd.isLoaded()) {
                                    log("inter ad  - open success");
                                    interstitialAd.show();
                                }
                            }
                        }
                    }, 1500);
                } else {
                    log("inter ad  - is not loaded");
                }
            } else {
                log("inter ad  - is null");
            }
        } else if (adIndex == 1) {
            if (isRateUs) {
                log("show rate us called");
                // The prompt needs "oneVideoMadeSuccess", which counts as true when missing, and
                // "RateUsTwo" false; RateUsClickListener sets "RateUsTwo" on the second OK tap,
                // after which the prompt stops.
                if (PManager.preferences.getBoolean("oneVideoMadeSuccess", true)) {
                    boolean rateUsTwo = PManager.preferences.getBoolean("RateUsTwo", false);
                    if (rateUsTwo) {
                        log("get rate us - true");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("If you like app,Please rate 5-start on Play store");
                        builder.setTitle("Rate US");
                        builder.setPositiveButton("OK,Let's go", new RateUsClickListener(context));
                        builder.setNegativeButton("Not Now", new RateLaterListener(context));
                        builder.create().show();
                    }
                }
            }
        }

    }
}
