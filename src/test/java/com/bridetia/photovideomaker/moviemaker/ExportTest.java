/*
 * Runs real exports from the slideshow editor under Robolectric and checks the output files with
 * the ffprobe and ffmpeg command-line tools, which must be on the path. Each export follows one
 * chain: the editor's Save dialog, then the progress activity built from the editor's started
 * intent, then repeated main-looper idles until that activity starts the player. Other tests
 * replace the FFmpeg shared object through reflection so that one step fails, feed a song through
 * onActivityResult, or check that the wake lock taken for the export is released. External
 * commands must exit with 0 or the test fails.
 */
package com.bridetia.photovideomaker.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_ProgressActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.VideoView.videoPlay_after_progress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

    @Test
    public void saveMakesTheSlideshowVideoAndOpensThePlayer() throws Exception {
        Movie_PreviewActivity editor = openEditorWithPhotos(3);
        Intent playerIntent = save(editor, R.id.btnSaveQuality);

        // The player intent carries the output path in the pathVideo extra.
        String path = playerIntent.getStringExtra("pathVideo");
        File video = new File(path);
        File folder = new File(Environment.getExternalStorageDirectory(), "VideoMaker");
        assertEquals(folder, video.getParentFile());
        // The name is eight digits, an underscore and six digits, which is why save waits more
        // than a second between exports.
        assertTrue(video.getName().matches("Video\\d{8}_\\d{6}\\.mp4"));
        String probe = run("ffprobe", "-v", "error", "-show_entries",
                "format=duration:stream=codec_type,codec_name,width,height", "-of", "default=nw=1", path);
        assertTrue(probe, probe.contains("codec_name=h264"));
        assertTrue(probe, probe.contains("width=" + Movie_PreviewActivity.renderer.mSaveWidthPicture));
        assertTrue(probe, probe.contains("height=" + Movie_PreviewActivity.renderer.mSaveHeightPicture));
        Matcher m = Pattern.compile("duration=([0-9.]+)").matcher(probe);
        assertTrue(m.find());
        // Each frame lasts 0.04 s (25 per second), so 100 frames should probe as 4.0 s, give or
        // take 0.05 s.
        assertEquals(Movie_PreviewActivity.renderer.getTotalFrameCount() * 0.04, Double.parseDouble(m.group(1)), 0.05);
        // The first frame is the first photo (red).
        byte[] rgb = runBytes("ffmpeg", "-v", "error", "-i", path, "-vframes", "1", "-vf",
                "crop=32:32,scale=1:1:flags=area", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        // crop=32:32 takes a 32 by 32 region, which ffmpeg centres by default, and area scaling to
        // 1 by 1 averages it into one rgb24 pixel of three bytes. Red means R above 200 while G
        // and B stay below 60.
        assertTrue(Arrays.toString(rgb), (rgb[0] & 0xff) > 200 && (rgb[1] & 0xff) < 60 && (rgb[2] & 0xff) < 60);
        // The export must hand the new file to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        // Temporary files are gone.
        for (String name : folder.list()) {
            // The export must remove its intermediate files, checked by name.
            assertFalse(name, name.startsWith("img") || name.startsWith("appendix")
                    || name.equals("inputs.txt") || name.equals("output1.mp4"));
        }
        // The player after export plays the new file, its ad slot left empty.
        videoPlay_after_progress player = Robolectric.buildActivity(videoPlay_after_progress.class, playerIntent).setup().get();
        // Runs the work that the player's setup posts before its video view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(path, shadowOf(player.videoView).getVideoPath());
        assertEquals(0, ((FrameLayout) player.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    @Test
    public void exportWithMusicHasAnAudioStream() throws Exception {
        Movie_PreviewActivity editor = openEditorWithPhotos(2);
        File song = new File(Environment.getExternalStorageDirectory(), "song.mp3");
        // Makes a 3-second 440 Hz tone at a 16 kHz sample rate from ffmpeg's lavfi source; -y
        // overwrites a file left from an earlier run.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=f=440:d=3:sample_rate=16000", "-y", song.getPath());
        // Robolectric's shadowed player only knows sources registered this way, here with a 3000
        // ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent result = new Intent();
        result.putStringArrayListExtra("SELECTED_DOCS", new ArrayList<>(Arrays.asList(song.getPath())));
        // Request code 234 with a SELECTED_DOCS list is the route for a song picked as a file
        // path.
        editor.onActivityResult(234, Activity.RESULT_OK, result);

        String path = save(editor, R.id.btnSaveFaster).getStringExtra("pathVideo");
        String probe = run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries",
                "stream=sample_rate,duration", "-of", "default=nw=1", path);
        // The chosen song (16 kHz), repeated to the slideshow's length.
        assertTrue(probe, probe.contains("sample_rate=16000"));
        Matcher m = Pattern.compile("duration=([0-9.]+)").matcher(probe);
        assertTrue(probe, m.find());
        // The audio is checked against the slideshow's total duration, with 0.2 s of tolerance.
        assertEquals(Movie_PreviewActivity.renderer.getTotalDuration(), Double.parseDouble(m.group(1)), 0.2);
    }

    @Test
    public void aSongFromAProviderWithoutFilePathsGivesNoMusicPath() throws Exception {
        // Registers the provider under the authority songs.share, so the content URI below
        // resolves to it.
        Robolectric.setupContentProvider(SharedSongProvider.class, "songs.share");
        Movie_PreviewActivity editor = openEditorWithPhotos(2);
        Uri uri = Uri.parse("content://songs.share/song.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(editor, uri), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Request code 125 takes the song as the intent's data URI instead of as a path.
        editor.onActivityResult(125, Activity.RESULT_OK, new Intent().setData(uri));
        // The provider has no _data column, so the export goes without music.
        assertNull(Movie_PreviewActivity.audioController.resolveAudioPath());
    }

    /** Another app's provider that shares a song by its name only, with no file path column. */
    public static class SharedSongProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Answers every query with a single row holding only DISPLAY_NAME, set to the URI's
            // last segment, whatever projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void qualityAndFasterDifferByThePresetOnly() throws Exception {
        Movie_PreviewActivity editor = openEditorWithPhotos(2);
        // Both exports use the same editor and photos, so any difference in settings comes from
        // the chosen button alone.
        String quality = encoderSettings(save(editor, R.id.btnSaveQuality).getStringExtra("pathVideo"));
        String faster = encoderSettings(save(editor, R.id.btnSaveFaster).getStringExtra("pathVideo"));
        // x264's default preset (medium) versus veryfast, on the same frames and size.
        assertTrue(quality, quality.contains(" subme=7 ") && quality.contains(" rc_lookahead=40 "));
        assertTrue(faster, faster.contains(" subme=2 ") && faster.contains(" rc_lookahead=10 "));
    }

    @Test
    public void fewerThanTwoPhotosAreRefused() {
        Movie_PreviewActivity editor = openEditorWithPhotos(1);
        AlertDialog dialog = openSaveDialog(editor);
        // Confirmed without choosing a quality; with one photo the save is refused before any
        // choice matters.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.warring_not_enough_photos),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertFalse(editor.saving);
        // No progress activity is started for a refused save.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void aFailedEncodeOrJoinEndsTheExportWithAnError() throws Exception {
        Field instance = FFmpeg.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The clips' encode ("-f image2"), then the join ("-f concat"), fails.
        for (final String failing : new String[]{"image2", "concat"}) {
            // Each round installs an FFmpeg that passes commands through, except one whose
            // arguments contain the failing format name; for that one it posts onFailure to the
            // main looper instead of running it.
            instance.set(null, new FFmpeg() {
                @Override
                public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) {
                    if (!Arrays.asList(cmd).contains(failing)) {
                        super.execute(cmd, handler);
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(() -> handler.onFailure("failed"));
                }
            });
            // Cleared so that the latest toast can only come from this round.
            ShadowToast.reset();
            try {
                Movie_PreviewActivity editor = openEditorWithPhotos(2);
                AlertDialog dialog = openSaveDialog(editor);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Movie_ProgressActivity progress = Robolectric.buildActivity(Movie_ProgressActivity.class,
                        shadowOf(editor).getNextStartedActivity()).setup().get();
                // Real sleeps between idles give the commands that do run time to finish; the wait
                // is capped at 30 s.
                long end = System.currentTimeMillis() + 30_000;
                while (!progress.isFinishing() && System.currentTimeMillis() < end) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertTrue(failing, progress.isFinishing());
                // A failed export must finish the progress screen without opening the player.
                assertNull(shadowOf(progress).getNextStartedActivity());
                assertEquals("Some error! Please try again", ShadowToast.getTextOfLatestToast());
                assertFalse(editor.saving);
                // The failure path must end saving and drop the wake lock reference.
                assertNull(editor.wakeLock);
            } finally {
                // Cleared in finally so that the failing stub never outlives its round.
                instance.set(null, null);
            }
        }
    }

    @Test
    public void leavingTheEditorDuringTheExportReleasesTheWakeLock() {
        // Granted so that the wake lock can be taken during the export.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WAKE_LOCK);
        ActivityController<Movie_PreviewActivity> controller = Robolectric.buildActivity(Movie_PreviewActivity.class).setup();
        Movie_PreviewActivity editor = controller.get();
        Photos.pick(editor, Photos.write(64, 48, Color.RED, Color.GREEN));
        // Starts the export directly, without the Save dialog or the progress activity.
        editor.generateVideo();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the editor to destroyed; by then the wake lock must no longer be held.
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    private Movie_PreviewActivity openEditorWithPhotos(int count) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WAKE_LOCK);
        Movie_PreviewActivity editor = Robolectric.buildActivity(Movie_PreviewActivity.class).setup().get();
        // 640 by 480 photos, larger than the editor tests' photos, give the encoder real frames to
        // compress.
        Photos.pick(editor, Photos.write(640, 480, Arrays.copyOf(COLOURS, count)));
        // The first-crop row (cropping setting 3) ends with Next, which brings back Save.
        shadowOf(editor).clickMenuItem(R.id.nextitem);
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private AlertDialog openSaveDialog(Movie_PreviewActivity editor) {
        // Opens the Save dialog and returns it without choosing or confirming, so each caller
        // decides what to press.
        shadowOf(editor).clickMenuItem(R.id.saveItem);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Save with the given choice; runs the progress screen to its end and returns the player's intent. */
    private Intent save(Movie_PreviewActivity editor, int choice) throws Exception {
        AlertDialog dialog = openSaveDialog(editor);
        // choice is the id of btnSaveQuality or btnSaveFaster inside the dialog.
        dialog.findViewById(choice).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent progressIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Movie_ProgressActivity.class.getName(), progressIntent.getComponent().getClassName());
        Movie_ProgressActivity progress = Robolectric.buildActivity(Movie_ProgressActivity.class, progressIntent).setup().get();
        // Exports run outside the main looper, so the test sleeps and idles in turns for up to 240
        // s until the progress activity starts the next activity.
        long end = System.currentTimeMillis() + 240_000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(progress).getNextStartedActivity();
        }
        assertNotNull("the export did not finish", next);
        assertEquals(videoPlay_after_progress.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("pathVideo")).isFile());
        // Two exports in one second would share a name.
        Thread.sleep(1100);
        return next;
    }

    private static String encoderSettings(String path) throws Exception {
        // ISO-8859-1 maps each byte to exactly one char, so indices in the string match offsets in
        // the file.
        String bytes = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
        int start = bytes.indexOf("options: ");
        // x264 stores its settings as a text block that starts with "options: " and ends in a NUL
        // byte. The added space lets callers match " name=value " even for the last option. If the
        // marker is absent, start is -1 and substring throws.
        return bytes.substring(start, bytes.indexOf('\0', start)) + " ";
    }

    private static String run(String... command) throws Exception {
        return new String(runBytes(command), StandardCharsets.UTF_8);
    }

    private static byte[] runBytes(String... command) throws Exception {
        // stderr is not merged, so stdout keeps only the raw output, such as the rgb24 bytes.
        Process process = new ProcessBuilder(command).redirectErrorStream(false).start();
        // Closing stdin keeps the tool from waiting for input.
        process.getOutputStream().close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        // A nonzero exit code fails the test.
        assertEquals(0, process.waitFor());
        return out.toByteArray();
    }
}
