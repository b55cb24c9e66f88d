/*
 * Hosts the slideshow editor: the user picks photos, sees them played back with transitions, text
 * overlays and music, and exports the result as a video. The activity owns the static
 * AudioController and TransitionRenderer and the TextOverlayManager, which drive audio, frames and
 * text. PreviewToolsController runs the tool panels, which call back into public methods here such
 * as applySetting, applyTransition and seekToPhoto. Photo, music and picker results come back
 * through onActivityResult. Saving goes generateVideo, then the progress activity, then
 * finishSaving, with the saving flag and a wake lock spanning that window.
 */
package com.bridetia.photovideomaker.moviemaker.Movie_Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import ads.slideshow.AdManager;
import ads.slideshow.PreviewToolsController;
import app.ui.picker.DragStartListener;
import ads.slideshow.audio.AmplitudeUpdater;
import ads.slideshow.audio.AudioController;
import app.dialog.MessageHelper;
import app.video.export.VideoExporter;
import app.font.FontItem;
import imagepicker.core.PickerBuilder.ActivityPickerBuilder;
import imagepicker.core.ReturnMode;
import ads.slideshow.nativead.NoOpDialogListener;
import ads.slideshow.nativead.ErrorDialogRunnable;
import app.model.Slot;
import app.slideshow.render.TransitionRenderer;
import ads.slideshow.EditorConstants.ToolType;
import ads.slideshow.EditorConstants.MusicSource;
import ads.slideshow.EditorConstants.PreviewMode;
import ads.slideshow.EditorConstants.TransitionType;
import app.textoverlay.TextOverlay;
import app.textoverlay.TextOverlayManager;
import app.transition.TransitionEffect;

import com.bumptech.glide.Glide;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.VideoView.videoPlay_after_progress;
import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;
import com.bridetia.photovideomaker.moviemaker.R;
import com.bridetia.photovideomaker.moviemaker.movieframe.FrameSurfaceView;

import nl.bravobit.ffmpeg.FFmpeg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Also receives drag-start callbacks from the photo list as a DragStartListener and hands them to
 * the tool controller.
 */
public class Movie_PreviewActivity extends AppCompatActivity implements DragStartListener {
    public String defaultTitle = "Video maker";
    /**
     * Replaced wholesale on each document-picker result (request 234); only its first entry is
     * used as the music path.
     */
    public ArrayList<String> selectedMusicFiles = new ArrayList<>();
    /**
     * Cached in onCreateOptionsMenu and null until the menu exists. Toggled between save and next
     * when per-photo cropping is active.
     */
    public MenuItem saveMenuItem, nextMenuItem;

    /**
     * Set in onCreate to the current activity and read by openVideoPlayer's log line; the two
     * fields below are static as well, so each onCreate replaces them.
     */
    public static Movie_PreviewActivity instance;
    public static AudioController audioController;
    public static TransitionRenderer renderer;
    public TextOverlayManager textController;
    public PreviewToolsController menuController;

    // Save settings
    public int saveMode = 11;
    /**
     * Chosen through the save dialog's radio buttons in onClick, and used to pre-check the
     * matching button the next time the dialog opens.
     */
    public boolean saveQuality = true;

    /**
     * Read by openVideoPlayer as the "pathVideo" extra for the player activity.
     */
    public String lastPath;
    /**
     * True from generateVideo until finishSaving. It decides how onOutOfMemory recovers and which
     * exit dialog onBackPressed shows.
     */
    public boolean saving = false;
    /**
     * Non-null only while an export holds the CPU. finishSaving releases and clears it, and
     * onDestroy releases it if still held.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Fed every touch from dispatchTouchEvent and applies pinch scaling to the selected text
     * overlay.
     */
    public ScaleGestureDetector scaleDetector;
    public FrameSurfaceView frameSurface = null;


    /**
     * Managers must exist before the frame surface is bound to the renderer and before the scale
     * is computed, because the scale reads the renderer's output picture size.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        instance = this;
        // Locking orientation here keeps the screen size computed below matching the layout for
        // the life of the activity.
        setOrientation();

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Initialize managers
        audioController = new AudioController(this);
        textController = new TextOverlayManager(this);
        renderer = new TransitionRenderer(this, textController);
        menuController = new PreviewToolsController(this);

        frameSurface = findViewById(R.id.frame_surface);
        frameSurface.setFrameGenerator(renderer);

        //Calculate scale that matches the surface frame dimension.

        float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Usable height is the display height minus two toolbar rows and the ad strip, with one
        // more row removed in portrait. Example: 1920 px high, 100 px rows, 150 px ad gives 1920 -
        // 200 - 150 = 1570, then 1470 in portrait.
        float screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels - 2 * getResources().getDimension(R.dimen.row_height) - getResources().getDimension(R.dimen.ad_height);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenHeight -= getResources().getDimension(R.dimen.row_height);
        }
        // Largest scale at which the whole output picture fits both ways. With a 1080 x 1080
        // output on a 1080 x 1470 area: min(1080/1080, 1470/1080) = min(1.0, 1.36) = 1.0, so width
        // limits the fit.
        float screenScale = Math.min(screenWidth / renderer.mSaveWidthPicture, screenHeight / renderer.mSaveHeightPicture);
        applyScreenScale(screenWidth, screenHeight, screenScale);

        // Opens the multi-photo picker at startup; limit 100 is not 1, so openImagePicker uses
        // mode 2 with no limit. The result arrives in onActivityResult case 2.
        openImagePicker(2, 100);

        // Export depends on FFmpeg. On unsupported devices a warning is shown that cannot be
        // dismissed by back or outside touch, only through its OK button, but the activity stays
        // open.
        if (!FFmpeg.getInstance(this).isSupported()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(R.string.device_not_supported);
            builder.setMessage(R.string.device_not_supported_message);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new NoOpDialogListener(this));
            builder.create().show();
        }
        this.scaleDetector = new ScaleGestureDetector(this, new Movie_PreviewActivity.ScaleListener());
    }

    /**
     * Gives the renderer and the surface the same scale and area so drawing and view size agree;
     * applySetting uses reapplyScreenScale with refitToArea instead.
     */
    private void applyScreenScale(float screenWidth, float screenHeight, float screenScale) {
        renderer.setScreenScale(screenScale, screenWidth, screenHeight);
        frameSurface.fitToArea(screenScale, screenWidth, screenHeight);
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder viewHolder) {
        menuController.startDragHolder(viewHolder);
    }

    /**
     * Export needs at least two photos, while preview needs only one. Before handing off to the
     * progress activity, it frees Glide's memory cache, clears text layouts, stops the preview
     * surface, takes a wake lock and renders at full output scale.
     */
    public void generateVideo() {
        AdManager.log(" generate ffmpeg ");
        if (renderer.getItemCount() < 2) {
            showNotEnoughPhotos();
            return;
        }
        Glide.get(this).clearMemory();
        for (TextOverlay overlay : textController.overlays) {
            overlay.textView.clearLayouts();
        }
        // The surface is stopped for the whole export; finishSaving restarts it with
        // setRunning(true).
        frameSurface.setRunning(false);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // acquire() has no timeout, so the CPU stays awake until finishSaving or onDestroy
            // releases the lock. If the power service is missing, no lock is taken and
            // finishSaving skips the release.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName() + "generate video");
            wakeLock.acquire();
        }
        // Export draws at scale 1.0, the output picture size. finishSaving lays out again with
        // renderer.screenScale to return to preview size.
        renderer.baseScale = 1.0f;
        renderer.layoutForScale(1.0f);

        try {
            for (TransitionEffect effect: renderer.selectedEffects) {
                Bundle bundle = new Bundle();
                String name = effect.getName();
                bundle.putString("item_name", name);
            }
        } catch (Exception e) {
        }

        // Playback is stopped before the saving flag is set and the progress screen starts.
        pauseIfPlaying();

        saving = true;
        startActivity(new Intent(this, Movie_ProgressActivity.class));
    }

    /**
     * Both durations come straight from the managers and are in seconds, the unit formatTime
     * takes.
     */
    public float getSlideshowDuration() {
        return renderer.getTotalDuration();
    }

    public float getMusicDuration() {
        return audioController.getDurationSeconds();
    }

    /**
     * The saving screen view may be absent from the current layout, so a missing view is skipped
     * rather than failing.
     */
    public void hideSavingScreen() {
        RelativeLayout savingLayout = findViewById(R.id.savingScreen);

        if (savingLayout != null) {
            savingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the same looping flag that setMusicLooping writes.
     */
    public boolean isMusicLooping() {
        return  audioController.looping;
    }

    /**
     * On API 23 and above Looper.isCurrentThread is used; older versions compare the current
     * thread with the main looper's thread. Callers use it to choose between direct UI calls and
     * runOnUiThread.
     */
    public boolean isOnMainThread() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Looper.getMainLooper().isCurrentThread();
        }
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Does nothing until a recording file exists, and then plays it from offset 0.
     */
    public void playRecordedFile() {
        if (audioController.recordFile != null) {
            audioController.playFile(audioController.recordFile.getAbsolutePath(), 0);
        }
    }

    public final void showNotEnoughPhotos() {
        MessageHelper.showAlert(this, getString(R.string.warring_not_enough_photos));
    }

    public void showTextMenu() {
        menuController.showTextMenu();
    }

    /**
     * Time of the last handled out-of-memory report, in milliseconds since the epoch.
     */
    public long lastOutOfMemoryTime = 0;

    /**
     * Reports arriving within 1000 ms of the last handled one are dropped, so a burst yields one
     * dialog. Example: handled at t = 5000, a report at t = 5600 is ignored and one at t = 6100 is
     * handled.
     */
    public void onOutOfMemory() {
        if (System.currentTimeMillis() - lastOutOfMemoryTime < 1000) {
            return;
        }
        lastOutOfMemoryTime = System.currentTimeMillis();

        // During export the save is ended without opening the player, a saving-specific error is
        // shown and the exporter's temp files are removed. Otherwise playback is paused and a
        // general error is shown.
        if (saving) {
            finishSaving("", "", false);
            String title = getString(R.string.title_saving_outofmemory);
            String message = getString(R.string.message_saving_outofmemory);
            if (isOnMainThread()) {
                showErrorDialog(title, message);
            } else {
                // Reports may come from a worker thread, and dialogs must be built on the UI
                // thread.
                runOnUiThread(new ErrorDialogRunnable(this, title, message));
            }
            VideoExporter.cleanTempFiles(this);
        } else {
            pauseIfPlaying();
            String title = getString(R.string.title_outofmemory);
            String message = getString(R.string.message_outofmemory);
            if (isOnMainThread()) {
                showErrorDialog(title, message);
            } else {
                runOnUiThread(new ErrorDialogRunnable(this, title, message));
            }
        }
    }

    /**
     * Acts as a toggle on renderer.isPreparing. When false it starts playback with music. When
     * true it clears the flag, unpauses text, shows all overlays, resets the music player and sets
     * the play icon.
     */
    public  void togglePlayback() {
        if (!renderer.isPreparing) {
            startPlayback(true);
            return;
        }
        renderer.isPreparing = false;
        textController.paused = false;
        for (TextOverlay overlay : textController.overlays) {
            overlay.setVisible(true);
        }
        audioController.resetPlayer();

        // The play icon must be changed on the UI thread, so off-main callers post the update
        // instead.
        if(!isOnMainThread()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageView playBtn = findViewById(R.id.btnPlayOrPause);
                    playBtn.setImageResource(R.drawable.play_but);
                }
            });
        }else {
            ImageView playBtn = findViewById(R.id.btnPlayOrPause);
            playBtn.setImageResource(R.drawable.play_but);
        }
    }

    /**
     * Builds the save dialog from a custom layout. The radio buttons in it report to onClick, and
     * only the positive button proceeds to requestSaveVideo.
     */
    public void showSaveDialog() {
        View customLayout = getLayoutInflater().inflate(R.layout.custom_layo_view_dialog_saving, null);
        // Check the radio button of the current quality
        if (saveQuality) {
            RadioButton btnSaveQuality = customLayout.findViewById(R.id.btnSaveQuality);
            btnSaveQuality.setChecked(true);
        } else {
            RadioButton btnSaveFaster = customLayout.findViewById(R.id.btnSaveFaster);
            btnSaveFaster.setChecked(true);
        }
        // The save mode is refreshed from settings each time the dialog opens.
        saveMode = Movie_SettingActivity.getAudioCodec(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.prop_save, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestSaveVideo();
            }
        });

        builder.setNegativeButton(R.string.menu_cancel, null);

        builder.setView(customLayout);

        builder.create();

        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton only returns a button after show, which is why the color is set after
        // dialog.show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));
    }

    /**
     * Stops current music and switches the audio source to none, then confirms with a snackbar.
     */
    public void selectWithoutMusic(){
        audioController.resetPlayer();
        audioController.useNoSource();
        MessageHelper.showSnackbar( findViewById(R.id.parentContainer), getString(R.string.select_without_music));

    }

    public void showTextSize() {
        menuController.showTextSize();
    }

    /**
     * On API 23 and above the wake-lock permission is checked first. When it is missing, request
     * 128 is sent and onRequestPermissionsResult calls generateVideo once it is granted. Older
     * versions export directly.
     */
    public void requestSaveVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WAKE_LOCK}, 128);
            }
            else {
                generateVideo();
            }
        }
        else {
            generateVideo();
        }

    }

    /**
     * Same pattern as requestSaveVideo, with request code 126 leading to startRecording.
     */
    public void requestRecordAudio() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO}, 126);
            } else {
                startRecording();
            }
        } else {
            startRecording();
        }
    }

    /**
     * Recording starts, and after a 500 ms delay it is resumed. Only then are the visualizer tool,
     * amplitude updates and silent slideshow playback started. A failure at either step goes to
     * toggleRecording(false, true), which resets the recording UI.
     */
    public final void startRecording() {
        try {
            if (!audioController.startRecording()) {
                toggleRecording(false, true);
            } else {
                // Recording is started
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (!audioController.resumeRecording()) {
                            toggleRecording(false, true);
                        } else {
                            // Start displaying amplitude ripple
                            menuController.openTool(ToolType.VISUALIZATION, null);
                            // The visualizer view is looked up through the controller's context,
                            // cast to Activity, so it must be an Activity.
                            audioController.visualizer = ((Activity) audioController.context).findViewById(R.id.visualizer);
                            audioController.handler = new Handler();
                            audioController.handler.post(new AmplitudeUpdater(audioController));
                            // Start playing slideshow
                            startPlayback(false);
                        }
                    }
                }, 500);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void rotateText() {
        menuController.openTool(ToolType.ROTATETEXT, null);
    }

    public void pauseIfPlaying() {
        // This only stops playback; calling togglePlayback directly would start it when
        // isPreparing is false.
        if (renderer.isPreparing) {
            togglePlayback();
        }
    }

    /**
     * Unlike stopMusicIfPaused, resets the player whatever the playback state.
     */
    public void stopMusic() {
        audioController.resetPlayer();
    }

    /**
     * Resets music only when renderer.isPreparing is false, the state in which togglePlayback
     * would start playback.
     */
    public void stopMusicIfPaused() {
        if (!renderer.isPreparing) {
            audioController.resetPlayer();
        }
    }

    /**
     * Every overlay, and the default for new ones, is scaled to the slideshow's total duration.
     * Anything that changes hold or transition time calls this afterwards.
     */
    public void syncTextDuration() {
        float duration = renderer.getTotalDuration();
        textController.defaultScale = duration;
        for (TextOverlay overlay : textController.overlays) {
            overlay.setScale(duration);
        }
    }

    /**
     * Stopping is attempted only when isCurrentlyRecording is true. If that fails, an alert
     * appears only when isStopping is set. In every other case, including a call with
     * isCurrentlyRecording false, the record tool is reopened, the controller is notified and the
     * listen button is enabled.
     */
    public void toggleRecording(boolean isCurrentlyRecording, boolean isStopping) {
        if (isCurrentlyRecording && !audioController.stopRecording()) {
            if (isStopping) {
                MessageHelper.showAlert(this, getString(R.string.recording_try_later));
            }
        } else {
            menuController.openTool(ToolType.RECORD_MUSIC, null);
            audioController.onRecordingStopped();

            Button buttonListenRecord = findViewById(R.id.buttonListenRecord);

            if (buttonListenRecord != null ) {
                buttonListenRecord.setEnabled(true);
            }
        }
    }



    /**
     * The player receives the lastPath field as its "pathVideo" extra. The saving screen is hidden
     * first so it is not left over the editor on return.
     */
    public void openVideoPlayer(String path) {
        hideSavingScreen();
        Intent intent = new Intent(this, videoPlay_after_progress.class);
        intent.putExtra("pathVideo", lastPath);
        AdManager.log("-- preview -367- mainActivity.mLastPath  =" + instance.lastPath + " put extra ");
        startActivity(intent);
    }

    /**
     * Jumps playback to the transition after photo `position`. The last photo has no following
     * transition, so it is ignored. The inner count check is reached only with a negative
     * position.
     */
    public void seekToPhoto(int position) {
        if (position < renderer.getItemCount() - 1) {
            if (renderer.getItemCount() < 2) {
                showNotEnoughPhotos();
                return;
            }
            // The effect is loaded while slideIndex still equals position. The index moves to
            // the next photo only afterwards, so swapping these steps would load the next photo's
            // effect.
            renderer.slideIndex = position;
            renderer.loadCurrentEffect();
            renderer.phaseStartTime = System.currentTimeMillis();
            int nextIndex = renderer.slideIndex = position + 1;
            renderer.phase = PreviewMode.TRANSITION;
            // renderer.isPreparing true is the playing state, matching the pause icon set below
            // and letting pauseIfPlaying stop this playback.
            renderer.isPreparing = true;
            // Reset the transition state
            renderer.firstBitmap = null;
            renderer.secondBitmap = null;
            renderer.nextBitmap = null;
            renderer.outputBitmap = null;
            renderer.cacheBitmap = null;
            renderer.firstSlices.clear();
            renderer.secondSlices.clear();
            renderer.mainPaint = new Paint();
            renderer.overlayPaint = new Paint();
            // All three load states are set to 400 together with the bitmaps cleared above, so
            // each slot reloads.
            renderer.firstLoadState = 400;
            renderer.secondLoadState = 400;
            renderer.nextLoadState = 400;
            renderer.itemIndex = position;
            renderer.lastProgress = 0;
            renderer.isSlideConstructed = false;
            // Text time is where the transition starts: position + 1 holds plus position
            // transitions. Example: position 2, hold 3000, transition 1000 gives 3 * 3000 + 2 *
            // 1000 = 11000.
            textController.setPlaybackTime(nextIndex * renderer.holdDuration + renderer.transitionDuration * position);
            audioController.startPlayback();
            ImageView playBtn = findViewById(R.id.btnPlayOrPause);
            playBtn.setImageResource(R.drawable.pause_but);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every touch before children do, and super still dispatches it, so
        // overlays receive their own touches as well.
        scaleDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Pinch scaling applies to whichever overlay is selected and does nothing when none is.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            TextOverlay overlay = textController.selectedOverlay;
            if (overlay != null) {
                // Scale compounds across events. Example: 1.0 then factors 1.1 and 0.9 give 1.1
                // and 0.99. Returning true makes the detector measure each factor from the
                // previous event.
                overlay.currentScale *= scaleFactor;
                overlay.container.setScaleX(overlay.currentScale);
                overlay.container.setScaleY(overlay.currentScale);
            }
            return true;
        }
    }

    /**
     * Request codes: 2 is the initial photo pick, 3 adds one photo, 125 is a single music Uri, and
     * 234 is a document list of music paths. Other codes go to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 2:
                // Initial selection, which replaces all photos. With cropping setting 3, the save
                // item gives way to next (once the menu exists) and cropping starts at the first
                // photo. With setting 1 or 2, that value is written to every slot through
                // setCropMode(-1, n).
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> imagePaths = new ArrayList<String>();

                    ArrayList<Movie_Image> images = data.getParcelableArrayListExtra("selectedImages");
                    for(int i = 0; i < images.size();i++) {
                        imagePaths.add(images.get(i).path);
                    }
                    // Replaces every photo. Transitions are disabled in the menu, text durations
                    // are rescaled to the new total, and playback restarts before any cropping is
                    // applied.
                    renderer.setImagePaths(imagePaths);
                    menuController.setTransitionEnabled(false);
                    syncTextDuration();
                    renderer.startPlayback();
                    int croptype = Movie_SettingActivity.getCroppingSetting(this);
                    if(croptype == 3) {
                        if (saveMenuItem != null && nextMenuItem !=null) {
                            saveMenuItem.setVisible(false);
                            nextMenuItem.setVisible(true);
                        }
                        menuController.showFirstCrop();
                    }else if(croptype == 1) {
                        setCropMode(-1, 1);
                        Glide.get(this).clearMemory();
                    }else if(croptype == 2) {
                        setCropMode(-1, 2);
                        Glide.get(this).clearMemory();
                    }
                }
                break;

            case 3:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> imagePaths = new ArrayList<String>();

                    ArrayList<Movie_Image> images = data.getParcelableArrayListExtra("selectedImages");
                    for(int i = 0; i < images.size();i++) {
                        imagePaths.add(images.get(i).path);
                    }

                    // The picker for this code is limited to one photo, so only the first path is
                    // used. The new slot, a random effect and that effect's type id are appended
                    // together. An effect with sub-items contributes the code of a random
                    // sub-item.
                    Slot slot = new Slot(imagePaths.get(0),false);
                    renderer.items.add(slot);
                    TransitionEffect effect = renderer.pickRandomEffect();
                    renderer.selectedEffects.add(effect);
                    int size = effect.items.size();
                    int effectType = 0;
                    if (size > 0) {
                        effectType = effect.items.get(renderer.random.nextInt(size)).code;
                    } else {
                        effectType = effect.effectCode;
                    }
                    renderer.effectTypes.add(effectType);
                    // Both photo adapters are refreshed so the lists show the appended slot, and
                    // text durations are rescaled because the total length grew by one photo.
                    menuController.refreshPhotoAdapter();
                    menuController.refreshAddPhotoAdapter();
                    syncTextDuration();
                }
                break;

            case 125:
                if (resultCode == RESULT_OK) {
                    try {
                        MessageHelper.showSnackbar(findViewById(R.id.parentContainer), getString(R.string.select_user_music));
                        Uri uri = data.getData();
                        // A duration of -1 together with the new source type marks the music
                        // length as not yet known for the newly chosen source.
                        audioController.duration = -1;
                        audioController.sourceType = MusicSource.USER_SELECT;
                        audioController.userUri = uri;
                        startPlayback(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 234:
                if (resultCode == RESULT_OK && data != null) {
                    // Only the first selected document becomes the music source; an empty
                    // selection leaves the current music unchanged.
                    selectedMusicFiles = new ArrayList<String>();
                    selectedMusicFiles.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                    if(selectedMusicFiles.size() > 0) {
                        MessageHelper.showSnackbar(findViewById(R.id.parentContainer), getString(R.string.select_user_music));
                        audioController.duration = -1;
                        audioController.sourceType = MusicSource.OWN_USER_SELECT;
                        audioController.ownUserPath = selectedMusicFiles.get(0);
                        startPlayback(true);
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // During export the exit dialog shows a colored warning; otherwise a plain confirmation.
        // In both, only the positive button finishes the activity.
        if (saving) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            Spanned message = Html.fromHtml("<font color='#FF4081'>" + getString(R.string.attention_exit) + "</font>");

            builder.setMessage(message);

            builder.setPositiveButton(R.string.exit_now, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });

            builder.setNegativeButton(R.string.menu_cancel, null);
            builder.show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.exit_in_main_menu);

        builder.setPositiveButton(R.string.menu_exit, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    finish();
                }
            });
        builder.setNegativeButton(R.string.menu_cancel, null);
        builder.show();
    }

    /**
     * Handles the save-dialog radio buttons and the text-editing buttons. The text actions get the
     * activity as context, and commit also gets the text workspace layout. Unknown ids fall
     * through with no effect.
     */
    public void onClick(View v) {
        switch(v.getId()) {

            case R.id.btnSaveFaster:
                saveQuality = false;
                break;

            case R.id.btnSaveQuality:
                saveQuality = true;
                break;

            case R.id.buttonAddText:
                textController.startNewText(this);
                break;

            case R.id.buttonEditTextCopy:
                textController.copySelection(this);
                break;

            case R.id.buttonEditTextCut:
                textController.cutToClipboard(this);
                break;

            case R.id.buttonEditTextFromBuffer:
                textController.pasteFromClipboard(this);
                break;

            case R.id.buttonEditTextClear:
                textController.confirmClear(this);
                break;

            case R.id.buttonEditTextReady:
                textController.commitText(this, (RelativeLayout) findViewById(R.id.workSpaceForText));
                break;

        }
    }

    /**
     * All other tool buttons are routed to the tool controller.
     */
    public void onClickButton(View v) {
        menuController.onClickButton(v);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Stored so onActivityResult and onOptionsItemSelected can swap visibility between save
        // and next.
        saveMenuItem = menu.findItem(R.id.saveItem);
        nextMenuItem = menu.findItem(R.id.nextitem);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.saveItem) {
            showSaveDialog();
            return true;
        }else if(id == R.id.nextitem){
            // Leaving per-photo cropping navigates the tool panel back and restores the save item
            // in place of next.
            menuController.navigateBack();
            saveMenuItem.setVisible(true);
            nextMenuItem.setVisible(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Playback is stopped whenever the activity leaves the foreground.
        pauseIfPlaying();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 126 and 128 match requestRecordAudio and requestSaveVideo. A denial or empty
        // result does nothing.
        switch (requestCode) {
            case 126:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startRecording();
                }
                break;

            case 128:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    generateVideo();
                }
                break;
        }
    }
    @Override
    public void onDestroy() {

        // Stop all processes
        pauseIfPlaying();
        // Drawing and recording stop before the player is released and temp, record and export
        // files are deleted. The wake lock is freed only if an export left it held.
        frameSurface.setRunning(false);
        audioController.stopRecording();
        // Clean up
        audioController.releasePlayer();
        VideoExporter.cleanTempFiles(this);
        audioController.deleteTempFiles();
        audioController.deleteRecordFile();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        AdManager.log("on resume called");
        // The flag is cleared before the random draw, so each time it is set there is at most one
        // 50 percent chance of an interstitial.
        if (AdManager.facebookLoaded) {
            AdManager.facebookLoaded = false;
            if(new Random().nextInt(2) == 0)
                AdManager.showInterstitial(this, false);
        }

    }


    /**
     * Request 3 with limit 1 gives the single-photo picker whose result appends one slot.
     */
    public void showImagePicker(){
        openImagePicker(3, 1);
    }

    /**
     * Listen is disabled only when no recording exists and is never enabled here. New record is
     * enabled and stop disabled. Missing views are skipped.
     */
    public void updateRecordButtons() {
        boolean hasRecordedData = audioController.recordFile!=null;

        if (!hasRecordedData){
            Button buttonListenRecord = findViewById(R.id.buttonListenRecord);

            if (buttonListenRecord != null ) {
                buttonListenRecord.setEnabled(false);
            }

        }

        Button buttonRecord = findViewById(R.id.buttonNewRecord);

        if (buttonRecord != null ) {
            buttonRecord.setEnabled(true);
        }

        Button buttonStopRecord = findViewById(R.id.buttonStopRecord);

        if (buttonStopRecord != null ) {
            buttonStopRecord.setEnabled(false);
        }

    }

    public void editTextSettings() {
        textController.editSelectedText(this);
    }

    /**
     * Orientations other than landscape or portrait leave the requested orientation unchanged.
     */
    public void setOrientation() {
        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }



    /**
     * Restarts the slideshow from the beginning with text time 0 and sets the pause icon. It needs
     * at least one photo, fewer than generateVideo requires. Music starts only when playMusic is
     * true, which lets recording play silently.
     */
    public void startPlayback(boolean playMusic) {
        if (renderer.getItemCount() < 1) {
            showNotEnoughPhotos();
            return;
        }
        renderer.resetState(false);
        textController.setPlaybackTime(0L);
        if (playMusic) {
            audioController.startPlayback();
        }
        ImageView playBtn = findViewById(R.id.btnPlayOrPause);
        playBtn.setImageResource(R.drawable.pause_but);
    }

    /**
     * Undoes generateVideo's setup: the wake lock is released and cleared, the preview scale
     * restored, the surface and playback restarted, and the saving flag cleared. The player opens
     * only when showPlayer is true, on the UI thread, which lets onOutOfMemory end a save without
     * it.
     */
    public void finishSaving(final String name, final String path, final boolean showPlayer) {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }

        saving = false;
        renderer.layoutForScale(renderer.screenScale);
        frameSurface.setRunning(true);
        renderer.startPlayback();

        if (!showPlayer) {
            return;
        }
        if (isOnMainThread()) {
            openVideoPlayer(name);
        }
        else {
            runOnUiThread(new Runnable() {
                public void run() {
                    openVideoPlayer(name);
                }
            });
         }
    }

    /**
     * limit == 1 gives a single-photo picker (limit 1, ReturnMode.ALL); any other limit gives
     * mode 2 with no limit set.
     */
    public void openImagePicker(int requestCode,int limit) {
        String log = "i :::::::::::  " + requestCode;
        String log2 = "i2 :::::::::::  " + limit;
        if (limit==1) {
            ActivityPickerBuilder builder = new ActivityPickerBuilder(this);
            builder.setShowCamera(true);
            builder.config.folderName = "Folder";
            builder.config.title = "Select Photo";
            builder.config.mode = 1;
            builder.config.limit = limit; // limit of selected image
            builder.setFreeMode(false);
            builder.config.freeMode = false;
            builder.config.returnMode = ReturnMode.ALL;
            builder.start(requestCode);
        }
        else {
            ActivityPickerBuilder builder = new ActivityPickerBuilder(this);
            builder.setShowCamera(true);
            builder.config.folderName = "Folder";
            builder.config.title = "Select Photo";
            builder.config.mode = 2;
            builder.setFreeMode(false);
            builder.config.freeMode = false;
            builder.start(requestCode);
        }
    }

    /**
     * Applies a slider value from the given tool panel. Duration panels also rescale text, both
     * background panels pass the panel through to the renderer, and RATE rebuilds the layout.
     * Remaining panels affect only a selected text overlay and are ignored when none is selected.
     */
    public void applySetting(ToolType selectedPanel, int value) {
        String log = " setCurrentVal :::   i  " + value;
        if (selectedPanel == ToolType.TIME_FOR_PHOTO) {
            renderer.setHoldDuration(value);
            syncTextDuration();
        }
        else if (selectedPanel == ToolType.TIME_OF_TRANSITION) {
            renderer.setTransitionDuration(value);
            syncTextDuration();
        }
        else if (selectedPanel == ToolType.TRANSITION) {
            renderer.setBackgroundColor(selectedPanel, value);
        }
        else if (selectedPanel == ToolType.BCK_COLOR_TRANSITION) {
            renderer.setBackgroundColor(selectedPanel, value);
        }
        else if (selectedPanel == ToolType.RATE) {
            renderer.setRate(value);
            // Playback stops before the aspect change so the area and scale can be recomputed and
            // then restarted.
            pauseIfPlaying();
            // Fit slideshow into player view, should recalculate screen width and height
            float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            // The height uses row_height1, not the row_height used in onCreate, and the result
            // goes through refitToArea instead of fitToArea.
            float screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels - 2 * getResources().getDimension(R.dimen.row_height1) - getResources().getDimension(R.dimen.ad_height);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                screenHeight -= getResources().getDimension(R.dimen.row_height1);
            }
            float screenScale = Math.min(screenWidth / renderer.mSaveWidthPicture, screenHeight / renderer.mSaveHeightPicture);
            reapplyScreenScale(screenWidth, screenHeight, screenScale);
            renderer.startPlayback();
        }
        else if (textController.selectedOverlay != null) {
            if (selectedPanel == ToolType.ROTATETEXT) {
                textController.selectedOverlay.container.setRotation(value);
            }
            else if (selectedPanel == ToolType.TEXT_MOTION_UP) {
                // Moves are relative: each call shifts the overlay by value from where it is.
                // Example: translationY 40 with TEXT_MOTION_UP 10 becomes 30.
                textController.selectedOverlay.container.setTranslationY(textController.selectedOverlay.container.getTranslationY()-value);
            }
            else if (selectedPanel == ToolType.TEXT_MOTION_DOWN) {
                textController.selectedOverlay.container.setTranslationY(textController.selectedOverlay.container.getTranslationY()+value);
            }
            else if (selectedPanel == ToolType.TEXT_MOTION_LEFT) {
                textController.selectedOverlay.container.setTranslationX(textController.selectedOverlay.container.getTranslationX()-value);
            }
            else if (selectedPanel == ToolType.TEXT_MOTION_RIGHT) {
                textController.selectedOverlay.container.setTranslationX(textController.selectedOverlay.container.getTranslationX()+value);
            } else {
                // Every other panel is treated as a text style property of the selected overlay;
                // the true flag is passed through to applyStyle.
                textController.selectedOverlay.textView.applyStyle(selectedPanel, value, true);
            }
        }
    }

    private void reapplyScreenScale(float screenWidth, float screenHeight, float screenScale) {
        renderer.setScreenScale(screenScale, screenWidth, screenHeight);
        frameSurface.refitToArea(screenScale, screenWidth, screenHeight);
    }

    public void setMusicLooping(boolean looping) {
        audioController.looping = looping;
    }

    /**
     * Position -1 sets the mode on every slot; an index at or past the slot count is ignored.
     */
    public void setCropMode(int position, int cropMode) {
        if (position == -1) {
            for(Slot slot: renderer.items) {
                slot.setScaleMode(cropMode);
            }
        } else if (position < renderer.items.size()) {
            renderer.items.get(position).setScaleMode(cropMode);
        }
    }

    /**
     * Reports the current value for a panel. Durations are scaled by 10 / 1000 with integer
     * division, so a hold of 3000 gives 30 and 2550 gives 25. Text panels need a selected overlay,
     * and 0 is returned when nothing matches.
     */
    public int getSettingValue(ToolType selectedPanel) {
        if (selectedPanel == ToolType.TIME_FOR_PHOTO) {
            return renderer.holdDuration * 10 / 1000;
        }
        if (selectedPanel == ToolType.TIME_OF_TRANSITION) {
            return renderer.transitionDuration * 10 / 1000;
        }
        if (selectedPanel == ToolType.RATE) {
            return renderer.aspectRate;
        }
        if (selectedPanel == ToolType.BCK_COLOR_TRANSITION) {
            return renderer.backgroundColor;
        }
        if (textController.selectedOverlay != null) {
            if (selectedPanel == ToolType.ROTATETEXT) {
                return  (int) textController.selectedOverlay.container.getRotation();
            }
            return textController.selectedOverlay.textView.getStyle(selectedPanel);
        }
        return 0;
    }

    /**
     * Position -1 sets the effect on every slot and seeks to photo 0; any other position changes
     * that slot and seeks to it. Nothing happens when there are no photos. After a change,
     * loadCurrentEffect reloads the effect for the renderer's current slide.
     */
    public void applyTransition(TransitionEffect effect, int position) {
        if (renderer.getItemCount() > 0) {
            if (position < renderer.selectedEffects.size()) {
                if (position == -1) {
                    for (int i = 0; i < renderer.selectedEffects.size(); i++) {
                        // effectCode 35 is never stored; instead each affected slot gets its own
                        // pickRandomEffect() result. A position past the list skips the change but
                        // still seeks.
                        if (effect.effectCode == 35) {
                            renderer.selectedEffects.set(i, renderer.pickRandomEffect());
                        }
                        else {
                            renderer.selectedEffects.set(i, effect);
                        }
                        renderer.reselectEffect(i);
                    }
                }
                else {
                    if (effect.effectCode == 35) {
                        renderer.selectedEffects.set(position, renderer.pickRandomEffect());
                    }
                    else {
                        renderer.selectedEffects.set(position, effect);
                    }
                    renderer.reselectEffect(position);
                }
                renderer.loadCurrentEffect();
            }

            if (position == -1) {
                seekToPhoto(0);
            }
            else {
                seekToPhoto(position);
            }
        }
    }

    /**
     * Position -1 gives each slot an effect drawn at random from effectList, so repeats are
     * possible and the list must be non-empty. A single position always takes the list's first
     * entry. The guard bounds position by effectTypes while the loop runs over selectedEffects.
     */
    public void replaceSlidesRandomly(ArrayList<TransitionType> effectList, int position) {
        if (renderer.getItemCount() <= 0 || position >= renderer.effectTypes.size()) {
            return;
        }
        if (position == -1) {
            for (int i = 0; i < renderer.selectedEffects.size(); i++) {
                int itemIndex = renderer.random.nextInt(effectList.size());
                TransitionType slideEffect = effectList.get(itemIndex);
                renderer.updateEffectForItem(slideEffect, i);
            }
        }
        else {
            renderer.updateEffectForItem(effectList.get(0), position);
        }
        renderer.loadCurrentEffect();
    }

    /**
     * Rounds to whole seconds and formats m:ss. Example: 125.6 rounds to 126, giving 2 minutes and
     * 6 seconds, "2:06"; 59.6 rounds to 60, "1:00". Zero or negative input gives "0:00".
     */
    public String formatTime(float seconds) {
        if (seconds <= 0) return "0:00";
        String timeString = "";
        int minutes = Math.round(seconds) / 60;
        int secondsValue = Math.round(seconds) - minutes * 60;
        timeString = "" + minutes + ":";
        if (secondsValue <10) timeString += "0";
        timeString += secondsValue;
        return timeString;
    }

    /**
     * Overlay containers are added to the same text workspace that commitText receives in onClick.
     */
    public void addTextView(FrameLayout container) {
        RelativeLayout layout = findViewById(R.id.workSpaceForText);
        layout.addView(container);
    }

    /**
     * Selection is changed before highlightSelected is called, so the highlight follows the new
     * overlay.
     */
    public void selectOverlay(TextOverlay overlay) {
        textController.selectedOverlay = overlay;
        textController.highlightSelected();
    }

    /**
     * Ignored when no overlay, or no text view, is selected.
     */
    public void applyFont(FontItem font) {
        if (textController.selectedOverlay != null && textController.selectedOverlay.textView != null) {
            textController.selectedOverlay.textView.setFont(font);
        }
    }

    /**
     * Hides the saving screen, then shows a red centered title with the message. The dialog is
     * skipped if the activity is already finishing, since it could no longer be shown over it.
     */
    public void showErrorDialog(String title, String errorMessage) {
        // Error, show an alert box
        hideSavingScreen();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        TextView viewTitle = new TextView(this);
        viewTitle.setText(title);
        viewTitle.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        viewTitle.setTextColor(Color.RED);
        viewTitle.setPadding(20, 30, 20, 30);
        viewTitle.setTextSize(20f);
        builder.setCustomTitle(viewTitle);
        builder.setMessage(errorMessage);
        builder.setPositiveButton("OK", null);

        if (!isFinishing()) {
            builder.show();
        }
    }
}
