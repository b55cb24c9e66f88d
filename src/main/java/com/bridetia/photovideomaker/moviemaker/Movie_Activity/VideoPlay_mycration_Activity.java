/*
 * Plays saved videos from the shared list MY_creted_DownloadActivity.VideoAdapter.videos, starting
 * at the index passed as the "pos" extra. Previous and next wrap around the list, and a finished
 * clip moves on to the next one, so playback loops over the list without end. Each clip goes
 * through loadVideo, which sets the path; the VideoView then calls onPrepared, which sets the seek
 * bar range and starts playing. A self-reposting runnable keeps the seek bar and clock in step
 * with playback. onCreate also loads a native ad into a container sized from the screen height,
 * and the share button sends the current file through a chooser.
 */
package com.bridetia.photovideomaker.moviemaker.Movie_Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import ads.slideshow.AdManager;
import ads.slideshow.nativead.VideoPlayNativeAdLoadedListener;
import ads.slideshow.nativead.VideoPlayUnifiedAdListener;
import ads.slideshow.nativead.VideoPlayAdListener;
import app.dialog.ShareInfo;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bridetia.photovideomaker.moviemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, completion, prepared, error and seek bar listener, so all
 * playback events come back into this one object.
 */
public class VideoPlay_mycration_Activity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, SeekBar.OnSeekBarChangeListener {
    public ImageView nextButton;
    public ImageView playPauseButton;
    public ImageView prevButton;
    public ImageView shareButton;
    public TextView currentTimeText;
    public TextView totalTimeText;

    /**
     * Tracks what the play/pause button shows; it starts true because onPrepared starts playback
     * without a click.
     */
    public boolean isPlaying = true;
    /**
     * Index into the shared video list. Next, previous and completion move it and always keep it
     * within the list's bounds.
     */
    public int position;
    /**
     * Clip length in milliseconds, set in onPrepared.
     */
    public int duration = 0;
    public String videoPath;
    public SeekBar seekBar;

    /**
     * Copies the playback position into the seek bar and time label, then posts itself again 100
     * ms later while the video plays. When playback stops the chain ends, so anything that resumes
     * playback must post it again.
     */
    public Runnable progressUpdater = new Runnable() {
        public void run() {
            if (seekBar != null) {
                seekBar.setProgress(videoView.getCurrentPosition());
                currentTimeText.setText(formatTime(videoView.getCurrentPosition()));
            }
            if (videoView.isPlaying())
                seekBar.postDelayed(progressUpdater, 100);
        }
    };
    public VideoView videoView;
    public FrameLayout adContainer;
    /**
     * Screen height in pixels, read in onCreate. It sizes both the ad container and the ad media,
     * so ads must be bound after onCreate.
     */
    public int screenHeight = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        ArrayList<ShareInfo> videos;
        int id = view.getId();
        if (id == R.id.iv_action_next) {
            videos = MY_creted_DownloadActivity.VideoAdapter.videos;
            if (videos != null) {
                // Wraps to the first clip: with 5 videos, next from index 4 loads index 0.
                if (this.position == videos.size() - 1) {
                    this.position = 0;
                    loadVideo(MY_creted_DownloadActivity.VideoAdapter.videos.get(this.position));
                    return;
                }
                this.position++;
                loadVideo(MY_creted_DownloadActivity.VideoAdapter.videos.get(this.position));
            }
        } else if (id == R.id.iv_action_pre) {
            videos = MY_creted_DownloadActivity.VideoAdapter.videos;
            if (videos != null) {
                // Wraps to the last clip: with 5 videos, previous from index 0 loads index 4.
                if (this.position == 0) {
                    this.position = videos.size() - 1;
                    loadVideo(MY_creted_DownloadActivity.VideoAdapter.videos.get(this.position));
                    return;
                }
                this.position = this.position - 1;
                loadVideo(videos.get(this.position));
            }
        } else if (id == R.id.iv_start_pause) {
            // Toggles on the flag rather than on VideoView state; the flag is set after the call
            // so the two stay paired.
            if (isPlaying) {
                pauseVideo();
                this.isPlaying = false;
                return;
            }
            playVideo();
            this.isPlaying = true;
        } else if (id == R.id.share) {
            shareVideo(videoPath);
        }
    }

    /**
     * Builds an ACTION_SEND intent for the file and opens a chooser. Any exception, such as a path
     * the FileProvider cannot map, is caught and shown as a toast.
     */
    private void shareVideo(String path) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            Uri uri = Uri.fromFile(new File(path));
            // From API 24 the file is shared as a content URI through FileProvider, and the
            // authority must match the provider declared in the manifest. Lower versions send a
            // file URI.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(
                        this, "com.bridetia.photovideomaker.moviemaker.fileprovider",
                        new File(path));
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("video/*");
            startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.send_to)));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Some error! Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Same stepping as the next button, so the list repeats after its last clip.
        ArrayList<ShareInfo> videos = MY_creted_DownloadActivity.VideoAdapter.videos;
        if (videos != null) {
            if (this.position == videos.size() - 1) {
                this.position = 0;
                loadVideo(MY_creted_DownloadActivity.VideoAdapter.videos.get(this.position));
                return;
            }
            this.position++;
            loadVideo(MY_creted_DownloadActivity.VideoAdapter.videos.get(this.position));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layo_activity_download_video_play);
        
        Intent intent = getIntent();
        // The index defaults to 0 and is used right away against the shared list, so that list
        // must already be filled before this activity starts.
        this.position = intent.getIntExtra("pos", 0);
        intent.getIntExtra("key", 0);
        String logMessage = "...............vp_pos ::: " + this.position;

        videoPath = MY_creted_DownloadActivity.VideoAdapter.videos.get(this.position).path;

        
        this.videoView = findViewById(R.id.videoPlayer);
        this.currentTimeText = findViewById(R.id.tv_curr_time);
        this.totalTimeText = findViewById(R.id.tv_total_time);
        this.seekBar = findViewById(R.id.sb_seek_bar);
        this.prevButton = findViewById(R.id.iv_action_pre);
        this.playPauseButton = findViewById(R.id.iv_start_pause);
        this.nextButton = findViewById(R.id.iv_action_next);
        this.shareButton = findViewById(R.id.share);

        this.prevButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);        
        this.playPauseButton.setOnClickListener(this);
        
        this.videoView.setVideoPath(this.videoPath);
        this.videoView.setOnCompletionListener(this);
        this.videoView.setOnPreparedListener(this);
        this.videoView.setOnErrorListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        // Asks AdManager to show an interstitial as the screen opens.
        AdManager.showInterstitial(this, true);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;

        adContainer = findViewById(R.id.hybridads);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
        // The container takes 350/1280 of the screen height; on a 1920 px tall screen that is 1920
        // × 350 / 1280 = 525 px.
        int adHeight = (screenHeight * 350) / 1280;
        params.height = adHeight;

        String adid = getResources().getString(R.string.native_admob);
        AdLoader.Builder adBuilder = new AdLoader.Builder(VideoPlay_mycration_Activity.this, adid);
        // When a unified native ad arrives, this listener hands it on for binding into the ad
        // view.
        adBuilder.forUnifiedNativeAd(new VideoPlayNativeAdLoadedListener(this));
        adBuilder.withAdListener(new VideoPlayUnifiedAdListener(this));

        // Ad video starts muted so it does not play over the clip's sound.
        VideoOptions videoOption = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOption).build();
        adBuilder.withNativeAdOptions(adOptions);

        AdLoader adLoader = adBuilder.withAdListener(new VideoPlayAdListener(this)).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        // The seek bar maximum is set in milliseconds, so a progress value equals a position in
        // the clip. This runs again for each clip that loadVideo sets.
        duration = mediaPlayer.getDuration();
        // Plays clip audio at 60% volume on both channels.
        mediaPlayer.setVolume(0.6f, 0.6f);
        seekBar.setMax(mediaPlayer.getDuration());
        // The first refresh after preparing runs one second later; this runs for every clip that
        // loadVideo sets.
        seekBar.postDelayed(progressUpdater, 1000);
        totalTimeText.setText(formatTime(duration));
        startPlayback();
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The updater's own setProgress calls report fromUser as false, so
        // they never feed back into seekTo.
        if (fromUser) {
            this.videoView.seekTo(progress);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Shows the play icon and pauses. The updater sees that the video is not playing on its next
     * run and stops posting.
     */
    public void pauseVideo() {
        this.playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.play_but));
        this.videoView.pause();
    }

    public void playVideo() {
        this.playPauseButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.pause_but));
        this.videoView.start();
        // Removing before posting keeps a single updater chain, so repeated plays do not stack
        // extra 100 ms loops.
        seekBar.removeCallbacks(progressUpdater);
        seekBar.post(progressUpdater);
    }

    /**
     * Starts the clip without changing the icon or posting the updater; onPrepared has already
     * scheduled the first refresh.
     */
    public void startPlayback() {
        this.videoView.start();
    }

    // Fills the given ad view with the loaded native ad.
    public static void bindNativeAd(VideoPlay_mycration_Activity activity, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        activity.populateNativeAd(nativeAd, adView);
    }

    /**
     * Sizes the media and image views to 140/1280 of the screen height (210 px on a 1920 px
     * screen). It then binds either the video or the first image, fills the headline, button, icon
     * and advertiser, and registers the ad last.
     */
    public final void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        int adHeight = (screenHeight * 140) / 1280;
        String logMessage = ">>>>>media view size  = " + adHeight;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
        params.height = adHeight;
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) mainImageView.getLayoutParams();
        imageParams.height = adHeight;
        // Video ads use the MediaView and hide the still image; other ads do the reverse.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            vc.getAspectRatio();
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            // With no images, the image view stays visible but empty.
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A missing icon or advertiser hides its view rather than leaving an empty slot.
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
        // Called after every asset view is set, so the ad is registered against a fully populated
        // view.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Swaps the path, then starts playback and the updater. Setting the path makes the VideoView
     * prepare again, so onPrepared resets the duration, the seek range and the total time for the
     * new clip.
     */
    public void loadVideo(ShareInfo video) {
        currentVideo = video;
        videoPath = currentVideo.path;
        this.videoView.setVideoPath(this.videoPath);
        playVideo();
        isPlaying = true;
    }

    /**
     * Formats as mm:ss and drops whole hours. For example, 3,725,000 ms leaves 125,000 after the
     * hour modulo, which gives 2 minutes and 5 seconds, or "02:05".
     */
    public final String formatTime(long millis) {
        StringBuffer buf = new StringBuffer();
        millis = millis % (1000 * 60 * 60);
        long minutes = millis / (1000 * 60);
        millis = millis % (1000 * 60);
        long seconds = millis / 1000;
        buf.append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));
        return buf.toString();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    /**
     * Set only by loadVideo, so it stays null until the first previous, next or completion.
     */
    public ShareInfo currentVideo;
}
