/*
 * Plays a video file passed in the intent and keeps a seek bar and time labels in step with it,
 * while a native ad loads into a box sized from the screen height. onCreate wires the views and
 * listeners, then starts preparation; onPrepared sets the bar's range and starts playback. Pause
 * and play callbacks swap the button image, and play also starts progressUpdater, which polls the
 * position every 100 ms. populateNativeAdOf is called by the ad listener to fill the inflated ad
 * view.
 */
package com.bridetia.photovideomaker.moviemaker.Movie_Activity.VideoView;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.ads.VideoAdEventListener;
import app.ui.listeners.ads.VideoAdFailListener;
import app.ui.listeners.ads.VideoNativeAdLoadedListener;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bridetia.photovideomaker.moviemaker.R;

/**
 * Plays the video just exported (extra "pathVideo") with play/pause, seek bar and times.
 */
public class videoPlay_after_progress extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, MyVideoView.PlayPauseListener {
    public MyVideoView videoView;
    public ImageView playPauseButton;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public SeekBar seekBar;
    public String videoPath;
    public int screenHeight = 0;

    /**
     * Reposts itself only while the video is playing, so it stops by itself after a pause or the
     * end and needs onVideoPlay to start it again.
     */
    public Runnable progressUpdater = new Runnable() {
        public void run() {
            seekBar.setProgress(videoView.getCurrentPosition());
            currentTimeText.setText(formatTime(videoView.getCurrentPosition()));
            if (videoView.isPlaying())
                seekBar.postDelayed(progressUpdater, 100);
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_play_after_progress);
        videoPath = getIntent().getStringExtra("pathVideo");

        videoView = findViewById(R.id.videoPlayer);
        currentTimeText = findViewById(R.id.tv_curr_time);
        totalTimeText = findViewById(R.id.tv_total_time);
        seekBar = findViewById(R.id.sb_seek_bar);
        playPauseButton = findViewById(R.id.iv_start_pause);

        playPauseButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // Listeners are set before setVideoPath, which begins preparing the file, so onPrepared
        // cannot be missed.
        videoView.setOnPlayPauseListner(this);
        videoView.setOnPreparedListener(this);
        videoView.setVideoPath(videoPath);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        // The ad box scales 350 pixels of a 1280-pixel-high screen: a 1920-pixel screen gives 1920
        // * 350 / 1280 = 525, and multiplying first keeps integer division from losing the
        // fraction early.
        FrameLayout adContainer = findViewById(R.id.hybridads);
        ((FrameLayout.LayoutParams) adContainer.getLayoutParams()).height = (screenHeight * 350) / 1280;

        AdLoader.Builder adBuilder = new AdLoader.Builder(this, getResources().getString(R.string.native_admob));
        adBuilder.forUnifiedNativeAd(new VideoNativeAdLoadedListener(this));
        adBuilder.withAdListener(new VideoAdFailListener(this));
        // Video ads start without sound.
        VideoOptions videoOption = new VideoOptions.Builder().setStartMuted(true).build();
        adBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOption).build());
        adBuilder.withAdListener(new VideoAdEventListener(this)).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_start_pause) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The bar's range is the duration in milliseconds, the same unit as getCurrentPosition, so
        // progress and position map one to one.
        seekBar.setMax(mediaPlayer.getDuration());
        totalTimeText.setText(formatTime(mediaPlayer.getDuration()));
        videoView.start();
    }

    @Override
    public void onVideoPause() {
        playPauseButton.setImageResource(R.drawable.play_but);
    }

    @Override
    public void onVideoPlay() {
        playPauseButton.setImageResource(R.drawable.pause_but);
        // Restarts the polling loop that progressUpdater ends when playback stops.
        seekBar.postDelayed(progressUpdater, 100);
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; the updater's own setProgress calls arrive with fromUser false and
        // would otherwise seek the video every 100 ms.
        if (fromUser) {
            videoView.seekTo(progress);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public final String formatTime(long millis) {
        long seconds = millis / 1000;
        // Minutes and seconds from milliseconds, both zero-padded: 125000 ms is 125 s, giving
        // "02:05".
        return String.format("%02d:%02d", (seconds / 60) % 60, seconds % 60);
    }

    // Fills the given ad view with the loaded native ad.
    public static void populateNativeAdOf(videoPlay_after_progress activity, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        // Video ads are shown in the MediaView and the still image is hidden; otherwise the first
        // image, if any, fills the ImageView and the MediaView is hidden.
        if (nativeAd.getVideoController().hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            if (nativeAd.getImages().size() > 0) {
                mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
            }
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // Icon and advertiser are optional in a native ad, so a missing one hides its view instead
        // of showing it empty.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }
        // Called last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }
}
