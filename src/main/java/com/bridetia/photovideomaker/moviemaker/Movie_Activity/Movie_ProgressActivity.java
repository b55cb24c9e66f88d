/*
 * Runs the video export for the current preview on a background thread while this screen shows a
 * circular progress bar, an interstitial and a native ad sized from the screen height. It shares
 * state with Movie_PreviewActivity through its static renderer and audioController and through the
 * instance it reads in onCreate, whose lastPath, wakeLock, saving flag and frameSurface it reads
 * and writes. Progress goes to updateProgress, which posts to the UI thread, and finishProcessing
 * restores the preview and may hand off to openVideoPlayer. openVideoPlayer finishes this screen
 * and starts the player with the saved path, and onDestroy then tears down the shared audio
 * controller and temporary export files.
 */
package com.bridetia.photovideomaker.moviemaker.Movie_Activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.slideshow.AdManager;
import ads.slideshow.nativead.ProgressAdEventListener;
import ads.slideshow.nativead.ProgressAdFailListener;
import ads.slideshow.nativead.ProgressNativeAdLoadedListener;
import imagepicker.core.PickerUtils;
import app.video.export.VideoExporter;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.VideoView.videoPlay_after_progress;
import com.bridetia.photovideomaker.moviemaker.R;

import java.util.List;

/**
 * Screen shown while a movie is saved; it owns no export state itself and works through the
 * preview instance and the preview's static renderer and audio controller.
 */
public class Movie_ProgressActivity extends AppCompatActivity {
    /**
     * Screen height in pixels, filled in onCreate and reused by bindNativeAdView to size the ad
     * media; it stays 0 until onCreate has measured the display.
     */
    public int screenHeight = 0;
    public FrameLayout hybridAdContainer;

    /**
     * Preview screen taken from Movie_PreviewActivity.instance in onCreate; the export thread,
     * finishProcessing and openVideoPlayer all dereference it, so that instance must exist before
     * this screen is created.
     */
    public Movie_PreviewActivity preview;

    public CircleProgressBar progressBar;




    // Shows the export progress on the UI thread.
    public void updateProgress(final int progress) {
        // Safe to call from the export thread, because the progress bar is only touched inside the
        // posted Runnable.
        runOnUiThread(new Runnable() {
            public void run() {
                new StringBuilder(" i ::::::::::    ").append(progress).toString();
                progressBar.setProgress(progress);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);

        progressBar= findViewById(R.id.circular_progress);

        RelativeLayout saving = findViewById(R.id.savingScreen);
        if (saving != null) {
            saving.setVisibility(View.VISIBLE);
        }

        // Must be set before the export thread starts, because that thread writes preview.lastPath
        // straight away.
        preview = Movie_PreviewActivity.instance;

        AdManager.showInterstitial(this, false);


        // Exports the video off the UI thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    VideoExporter exporter = new VideoExporter(Movie_ProgressActivity.this, Movie_PreviewActivity.renderer);


                    // The output path is stored on the preview before export starts so that
                    // openVideoPlayer can later pass it to the player; it is the app directory
                    // plus "/" plus the exporter's output file name.
                    preview.lastPath  = PickerUtils.getAppDirectory(exporter.context) + "/" + exporter.outputFileName;
                    AdManager.log("-- progress -77 mainActivity.mLastPath  ="+preview.lastPath);
                    // Audio path and duration come from the shared audio controller, and the
                    // remaining flags come from the preview's save settings and its music looping
                    // state.
                    exporter.startGeneration(
                            90,
                            Movie_PreviewActivity.audioController.resolveAudioPath(),Movie_PreviewActivity.audioController.getDurationSeconds(),
                            !preview.saveQuality,
                            preview.saveMode,
                            preview.isMusicLooping()

                    );
                } catch (final NullPointerException e) {
                    // The worker thread cannot show a Toast itself, so the error message is posted
                    // to the UI thread; only a NullPointerException is caught here, and
                    // finishProcessing is not called on this path.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Movie_ProgressActivity.this, "Some error! Please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();

                }
            }


        }).start();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Measured after the export thread is started, so the export does not wait on ad setup.
        screenHeight = metrics.heightPixels;

        hybridAdContainer = findViewById(R.id.hybridads);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hybridAdContainer.getLayoutParams();
        // The ad container gets 600/1280 of the screen height, so a 1920-pixel-tall display gives
        // 1920 * 600 / 1280 = 900 pixels.
        lp.height = (screenHeight * 600) / 1280;


        AdLoader.Builder builder = new AdLoader.Builder(Movie_ProgressActivity.this, getResources().getString(R.string.native_admob));
        builder.forUnifiedNativeAd(new ProgressNativeAdLoadedListener(this));
        builder.withAdListener(new ProgressAdFailListener(this));

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);


        AdLoader adLoader = builder.withAdListener(new ProgressAdEventListener(this)).build();

        adLoader.loadAd(new AdRequest.Builder().build());




    }

    @Override
    public void onDestroy() {

        // The audio controller is static and shared with the preview, so it is stopped, reset,
        // cleared and released on every destroy, including the one caused by openVideoPlayer's
        // finish().
        Movie_PreviewActivity.audioController.stopRecording();
        // The audio controller is reset before the temporary files are cleaned and before its
        // player is reset and released.
        Movie_PreviewActivity.audioController.reset();
        VideoExporter.cleanTempFiles(this);
        Movie_PreviewActivity.audioController.resetPlayer();
        Movie_PreviewActivity.audioController.releasePlayer();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

    }

    public boolean isMainThread() {
        // From API 23 (M) the looper answers directly; on older versions the current thread is
        // compared with the main looper's thread.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Looper.getMainLooper().isCurrentThread() : Thread.currentThread() == Looper.getMainLooper().getThread();
    }
    public void onSaveFinished() {
    }


    public void openVideoPlayer() {
        // finish() only marks the activity to close, so startActivity below still runs and
        // onDestroy happens afterwards.
        finish();

        Intent intent = new Intent(this, videoPlay_after_progress.class);
        // The player reads the saved file's path from the "pathVideo" extra.
        intent.putExtra("pathVideo",preview.lastPath );
        AdManager.log("-- progress -257- mainActivity.mLastPath  ="+preview.lastPath +" put extra ");
        startActivity(intent);
    }


    /**
     * May be called from the export thread. It drops the wake lock (nulled so a repeat call skips
     * it), restores preview scale and playback, and opens the player only when openPlayer is true.
     */
    public void finishProcessing( String timeLog, String errorMessage, boolean openPlayer) {
        // isHeld is checked because releasing a wake lock that is not held throws.
        if (  preview.wakeLock != null) {
            if ( preview.wakeLock.isHeld()) { preview.wakeLock.release(); }
            preview.wakeLock = null;
        }

        // Clears the preview's saving flag before its rendering is resumed.
        preview. saving = false;

        // Lays the renderer out again at its own screenScale, then restarts the frame surface and
        // playback.
        Movie_PreviewActivity.renderer.layoutForScale(Movie_PreviewActivity.renderer.screenScale);
        preview.frameSurface.setRunning(true);

       Movie_PreviewActivity.renderer.startPlayback();

        // With openPlayer false, the preview is restored but this screen stays open.
        if (!openPlayer) return;

        // When already on the main thread the player opens directly; otherwise it is posted so
        // that finish() and startActivity run on the UI thread.
        if (this.isMainThread()) {
            openVideoPlayer();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    openVideoPlayer();
                }
            });
        }


    }




    /**
     * Static entry point that forwards the loaded ad and its view to bindNativeAdView on the given
     * activity.
     */
    public static void bindNativeAd(Movie_ProgressActivity activity, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        activity.bindNativeAdView(nativeAd, adView);
    }

    public final void bindNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView adImageView = adView.findViewById(R.id.ad_image);
        LinearLayout.LayoutParams mediaLayout = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
        LinearLayout.LayoutParams adImageLayout = (LinearLayout.LayoutParams) adImageView.getLayoutParams();

        // Media and image get 300/1280 of the screen height, for example 1920 * 300 / 1280 = 450
        // pixels.
        int adheight = (screenHeight * 300) / 1280;
        String dimension = ">>>>>media view size  = " + adheight;
        mediaLayout.height = adheight;
        adImageLayout.height = adheight;

        // A video ad uses the MediaView and hides the ImageView; otherwise the reverse happens and
        // the first image is shown.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);

            adImageView.setVisibility(View.GONE);

            vc.getAspectRatio();
        } else {

            // Initialize the ImageView and load an image.

            adView.setImageView(adImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> adImages = nativeAd.getImages();

            // An empty image list leaves the ImageView without a drawable instead of failing on
            // get(0).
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

        // The icon and the advertiser are optional assets, so their views are hidden when the ad
        // supplies none.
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


}
