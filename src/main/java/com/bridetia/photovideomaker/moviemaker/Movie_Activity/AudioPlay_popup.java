/*
 * Shows a popup that previews one chosen audio track, lets the user pause and scrub it, and on
 * confirmation hands the track to the movie preview through static fields on AudioController. The
 * intent supplies a mode, a file path and a list position: modes 1 and 3 play the file at the
 * path, and mode 2 plays the bundled song at that position in DefaultSongFragment's lists.
 * playFile loads and starts the single MediaPlayer, and updateSeekBar then reposts itself on the
 * main-thread handler every 500 ms until pause, completion or destroy cancels it. populateNativeAd
 * fills a native ad view from a loaded ad.
 */
package com.bridetia.photovideomaker.moviemaker.Movie_Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ads.slideshow.nativead.AudioPopupAdListener;
import ads.slideshow.nativead.AudioPopupNativeAdLoadedListener;
import ads.slideshow.nativead.AudioPopupUnifiedAdListener;
import app.music.AppDirectories;
import app.music.DefaultSongFragment;
import ads.slideshow.audio.AudioController;
import imagepicker.core.PickerUtils;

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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.List;

public class AudioPlay_popup extends Activity
{

    /**
     * Selects how the track is loaded and stored. Only 1, 2 and 3 are handled; any other value
     * loads nothing in playFile and sets nothing on AudioController when confirmed.
     */
    public int mode;
    /**
     * Index into DefaultSongFragment.songNames and songResIds for mode 2; for modes 1 and 3 it is
     * only copied to AudioController.selectedTrack.
     */
    public int position;
    public TextView selectedItemText = null;
    public TextView noText;
    public TextView yesText;
    public SeekBar seekBar = null;
    public MediaPlayer mediaPlayer = null;
    public ImageView playButton = null;
    /**
     * Becomes false after playback completes, because the completion listener resets the player to
     * idle, where it cannot simply be started again. The play button then reloads the track
     * through playFile instead.
     */
    public boolean isReady = true;
    /**
     * Read from the "Result" extra; in mode 2 it is passed to playFile but not used to load audio.
     */
    public String filePath = "";
    public String fileName;

    /**
     * True only while the user's finger is on the seek bar, so the setProgress calls from
     * updateSeekBar do not feed back into seekTo.
     */
    public boolean isSeeking = false;
    public final Handler handler = new Handler();
    /**
     * Each run does one refresh, and updateSeekBar queues the next, which forms the 500 ms loop.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            refreshProgress(AudioPlay_popup.this);
        }
    };


    public FrameLayout adContainer;


    /**
     * Display height in pixels, filled in onCreate and used to size the ad views as a fraction of
     * 1280.
     */
    public int screenHeight = 0;



    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.no:
                    finish();
                    break;
                case R.id.yes:
                    // The exception is swallowed so confirming still works when the preview's
                    // audio controller is absent.
                    try {
                        Movie_PreviewActivity.audioController.releasePlayer();
                        Movie_PreviewActivity.audioController.useDefaultSource();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Mode 1 records the track as musicType 2 and copies the chosen file over
                    // media.mp3 in the app directory; the FileOutputStream in copyFile truncates
                    // any earlier copy. A failed copy is only printed, and the result is still
                    // returned.
                    if (mode == 1) {
                        AudioController.selectedTrack = position;
                        AudioController.musicType = 2;
                        String tempMusicPath = PickerUtils.getAppDirectory(AudioPlay_popup.this) + "/" + "media.mp3";
                        File sourceFile = new File(filePath);
                        File destinationFile = new File(tempMusicPath);
                        try {
                            copyFile(sourceFile, destinationFile, AudioPlay_popup.this);
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }

                    // Differs from mode 1 only in storing musicType 3 and in keeping the original
                    // path in customTrackPath alongside the copy.
                    if (mode == 3) {
                        AudioController.selectedTrack = position;
                        AudioController.musicType = 3;
                        AudioController.customTrackPath = filePath;
                        String tempMusicPath = PickerUtils.getAppDirectory(AudioPlay_popup.this) + "/" + "media.mp3";
                        File sourceFile = new File(filePath);
                        File destinationFile = new File(tempMusicPath);
                        try {
                            copyFile(sourceFile, destinationFile, AudioPlay_popup.this);
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }

                    // The bundled resource is written to temp.mp3 in the temp audio folder rather
                    // than to media.mp3.
                    if (mode == 2) {
                        AudioController.selectedTrack = position;
                        AudioController.musicType = 1;
                        prepareTempMusic();
                    }

                    // The result intent carries no extras; the choice travels only through the
                    // AudioController fields set above.
                    Intent intent = new Intent(AudioPlay_popup.this, Movie_PreviewActivity.class);
                    setResult(RESULT_OK, intent);
                    finish();
                    // The music list screen is also closed when its static instance is set, so
                    // both screens close together.
                    if (Movie_MusicActivity.instance != null) {
                        Movie_MusicActivity.instance.finish();
                    }
                    break;
                case R.id.play:
                    // Pausing cancels the progress loop so the bar stays where playback stopped.
                    if (mediaPlayer.isPlaying()) {
                        handler.removeCallbacks(progressUpdater);
                        mediaPlayer.pause();
                        playButton.setImageResource(R.drawable.play_but);
                    } else {
                        // A false isReady means the player was reset on completion and must be
                        // loaded again from scratch.
                        if (isReady) {
                            mediaPlayer.start();
                            playButton.setImageResource(R.drawable.pause_but);
                            updateSeekBar();
                        } else {
                           playFile(filePath);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Stop and reset return the player to idle and the bar is rewound; clearing isReady
            // routes the next play press through playFile.
            mediaPlayer.stop();
            mediaPlayer.reset();
            playButton.setImageResource(R.drawable.play_but);
            handler.removeCallbacks(progressUpdater);
            seekBar.setProgress(0);
            isReady = false;
        }
    };

    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning false marks the error as unhandled, so MediaPlayer then calls the
            // completion listener, which resets the player and the UI.
            return false;
        }
    };

    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeeking = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
        }

        // Progress and max are both milliseconds, because playFile sets max from getDuration();
        // dragging to the middle of a 180000 ms track seeks to 90000.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,   boolean fromUser) {
            if (isSeeking) {
                mediaPlayer.seekTo(progress);
            }
        }
    };

    /**
     * Removing any queued run first keeps at most one update pending, even when the play button
     * calls this while a loop is already running. The bar takes the current position in ms, and
     * the next run is queued 500 ms later; only removeCallbacks ends the loop.
     */
    public final void updateSeekBar() {
        handler.removeCallbacks(progressUpdater);
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        handler.postDelayed(progressUpdater, 500);
    }

    public static void refreshProgress(AudioPlay_popup popup) {
        popup.updateSeekBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_popup);
        this.selectedItemText = findViewById(R.id.selecteditem);
        this.noText = findViewById(R.id.no);
        this.yesText = findViewById(R.id.yes);
        this.seekBar = findViewById(R.id.seekBar);
        this.playButton = findViewById(R.id.play);
        // Mode 2 swaps this player for a new one in playFile, which is why the listeners are
        // attached again there.
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnCompletionListener(completionListener);
        this.mediaPlayer.setOnErrorListener(errorListener);
        this.seekBar.setOnSeekBarChangeListener(seekListener);
        // Mode and position fall back to 0 when their extras are missing.
        this.filePath = getIntent().getStringExtra("Result");
        this.mode = getIntent().getIntExtra("key", 0);
        this.position = getIntent().getIntExtra("position", 0);
        StringBuilder message = new StringBuilder();
        message.append("............................................ : ");
        message.append(this.filePath);
        message.toString();
        // Playback starts as soon as the popup opens, before the click listeners are attached.
        playFile(this.filePath);
        this.playButton.setOnClickListener(clickListener);
        this.yesText.setOnClickListener(clickListener);
        this.noText.setOnClickListener(clickListener);



            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;



            this.adContainer = findViewById(R.id.hybridads);


            // The ad container is 300/1280 of the screen height: on a 1920-pixel screen that is
            // 300 * 1920 / 1280 = 450 pixels. Multiplying before dividing keeps integer precision,
            // and the params object is changed in place before the first layout pass.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
            int scaledHeight = (300 * screenHeight) / 1280;

            params.height = scaledHeight;


        // Requests one native ad with the unit id from resources; video ads start muted.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_admob));
        builder.forUnifiedNativeAd(new AudioPopupNativeAdLoadedListener(AudioPlay_popup.this));
        builder.withAdListener(new AudioPopupUnifiedAdListener(AudioPlay_popup.this));
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AudioPopupAdListener(AudioPlay_popup.this)).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callbacks are removed before the player is released and nulled, so a queued progress
        // update cannot run against it.
        this.handler.removeCallbacks(this.progressUpdater);
        this.mediaPlayer.stop();
        this.mediaPlayer.reset();
        this.mediaPlayer.release();
        this.mediaPlayer = null;
    }

    /**
     * Forwards a loaded ad and its view to populateNativeAd.
     */
    public static void bindNativeAd(AudioPlay_popup popup, UnifiedNativeAd ad, UnifiedNativeAdView view) {
        popup.populateNativeAd(ad, view);
    }

    /**
     * Video ads use the media view and hide the still image; other ads show their first image, if
     * any. The headline and call to action are always set, while the icon and advertiser views are
     * hidden when the ad lacks them.
     */
    public final void populateNativeAd(UnifiedNativeAd ad, UnifiedNativeAdView adView)
    {
        //admob ad
        VideoController videoController = ad.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        int scaledHeight = (0 * screenHeight) / 1280;

        String sizeMessage = ">>>>>media view size  = " + scaledHeight;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mediaView.getLayoutParams();
        layoutParams.height = scaledHeight;

        layoutParams = (LinearLayout.LayoutParams) mainImageView.getLayoutParams();
        layoutParams.height=scaledHeight;


        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            float aspectRatio = videoController.getAspectRatio();
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = ad.getImages();
            // An ad with no images leaves the image view empty.
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }


        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());



        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }



        if (ad.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called only after every asset view is registered and filled, which binds the ad to this
        // view.
        adView.setNativeAd(ad);
    }

    /**
     * Modes 1 and 3 prepare synchronously on this thread. Mode 2 releases the player and swaps in a
     * new, already prepared one built from a raw resource, with the same listeners.
     */
    public final void playFile(String path) {
        // Modes 1 and 3 run the same steps; stop then reset puts the shared player back in idle so
        // a new data source can be set even mid-playback.
        if (this.mode == 1) {
            this.fileName = new File(path).getName();
            this.selectedItemText.setText(this.fileName);
            this.seekBar.setProgress(0);
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            try {
                this.mediaPlayer.setDataSource(path);
                this.mediaPlayer.prepare();
                this.mediaPlayer.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }

        if (this.mode == 3) {
            this.fileName = new File(path).getName();
            this.selectedItemText.setText(this.fileName);
            this.seekBar.setProgress(0);
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            try {
                this.mediaPlayer.setDataSource(path);
                this.mediaPlayer.prepare();
                this.mediaPlayer.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }

        // The old player is released before create() returns a new, prepared one built with the
        // preview activity as context. The listeners belonged to the old instance, so they must be
        // set again.
        if (this.mode == 2) {
            this.fileName = DefaultSongFragment.songNames.get(this.position);
            this.selectedItemText.setText(this.fileName);
            this.seekBar.setProgress(0);
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = MediaPlayer.create(Movie_PreviewActivity.instance, DefaultSongFragment.songResIds[this.position]);
            this.mediaPlayer.setOnCompletionListener(completionListener);
            this.mediaPlayer.setOnErrorListener(errorListener);
            this.mediaPlayer.start();
        }
        // Runs for every mode: the bar's range becomes the track length in ms, the progress loop
        // starts and the player is marked ready.
        this.seekBar.setMax(this.mediaPlayer.getDuration());
        this.playButton.setImageResource(R.drawable.pause_but);
        updateSeekBar();
        this.isReady = true;
    }

    /**
     * Copies the bundled song at position to temp.mp3 in AppDirectories.tempAudioDir. The
     * isDirectory check lets the copy go ahead when the folder already existed, because mkdirs()
     * returns false in that case. Failures are only printed.
     */
    public void prepareTempMusic() {
        try {
            AppDirectories.tempAudioDir.mkdirs();
            String tempAudioFolderPath = AppDirectories.tempAudioDir.getAbsolutePath();
            File tempAudioFolderFile = new File(tempAudioFolderPath);
            if (tempAudioFolderFile.mkdirs() || tempAudioFolderFile.isDirectory()) {
                int rawResId = DefaultSongFragment.songResIds[this.position];
                StringBuilder tempPath = new StringBuilder();
                tempPath.append(tempAudioFolderPath);
                tempPath.append(File.separator);
                tempPath.append("temp.mp3");
                StringBuilder resIdMessage = new StringBuilder();
                resIdMessage.append("i ::::   ");
                resIdMessage.append(rawResId);
                resIdMessage.toString();
                StringBuilder pathMessage = new StringBuilder();
                pathMessage.append("sb.toString() ::::   ");
                pathMessage.append(tempPath.toString());
                pathMessage.toString();
                copyRawResource(rawResId, tempPath.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("setMusic: ");
            errorMessage.append(e.getMessage());
            errorMessage.toString();
        }
    }

    /**
     * Copies the raw resource in 1024-byte chunks; read returns -1 at end of stream, which closes
     * both streams and returns. A destination that cannot be opened throws FileNotFoundException
     * before anything is copied.
     */
    public final void copyRawResource(int rawResId, String destinationPath) throws FileNotFoundException {
        StringBuilder resIdMessage = new StringBuilder();
        resIdMessage.append("CopyRAWtoSDCard i ::::   ");
        resIdMessage.append(rawResId);
        resIdMessage.toString();
        StringBuilder pathMessage = new StringBuilder();
        pathMessage.append("str ::::   ");
        pathMessage.append(destinationPath);
        pathMessage.toString();
        InputStream input = getResources().openRawResource(rawResId);
        FileOutputStream fileOutputStream = new FileOutputStream(destinationPath);
        byte[] buffer = new byte[1024];
        while (true) {
            try {
                StringBuilder inputMessage = new StringBuilder();
                inputMessage.append("openRawResource  ::::   ");
                inputMessage.append(input);
                inputMessage.toString();
                StringBuilder outputMessage = new StringBuilder();
                outputMessage.append("fileOutputStream  ::::   ");
                outputMessage.append(fileOutputStream);
                outputMessage.toString();
                int read = input.read(buffer);
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileOutputStream.close();
                    input.close();
                    return;
                }
            } catch (Exception e) {
                StringBuilder errorMessage = new StringBuilder();
                errorMessage.append("Exception  ::::   ");
                errorMessage.append(e);
                errorMessage.toString();
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the parent folders and an empty destination if needed, copies sourceFile.length()
     * bytes through channels, then asks the media scanner to index the copy. A missing source
     * throws from the FileInputStream constructor outside the try, so the caller sees it. Errors
     * during the transfer are printed, and both channels are still closed.
     */
    public void copyFile(File sourceFile, File destinationFile, Context context) throws IOException {
        StringBuilder message = new StringBuilder();
        message.append(".....video_copyFile.....file :");
        message.append(sourceFile);
        message.append("\n....file2 : ");
        message.append(destinationFile);
        message.toString();
        if (!destinationFile.getParentFile().exists()) {
            destinationFile.getParentFile().mkdirs();
        }
        if (!destinationFile.exists()) {
            destinationFile.createNewFile();
        }
        ReadableByteChannel source = new FileInputStream(sourceFile).getChannel();
        FileChannel destination = null;
        try {
            destination = new FileOutputStream(destinationFile).getChannel();
            destination.transferFrom(source, 0, sourceFile.length());
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(destinationFile));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }
}
