/*
 * Robolectric tests of the creations screen and its player. Before each test, three 1.5 MB files
 * with distinct modification times are written to a folder named after the app on external
 * storage. The tests check that only the video and the GIF are listed, newest first, and that
 * delete asks for confirmation before removing the file and its row. They also check that a row
 * opens the player on its path, that play, pause, seek and wrapping previous/next work, that the
 * seek bar and clock move after a resume, and that sharing sends a content Uri through a chooser.
 */
package com.bridetia.photovideomaker.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.MY_creted_DownloadActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.VideoPlay_mycration_Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    private File older;
    private File newer;

    @Before
    public void makeFiles() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Uses the folder the screen is expected to read, named by the app_name string.
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        folder.mkdirs();
        older = make(folder, "older.mp4", 1_000_000_000L);
        newer = make(folder, "newer.gif", 2_000_000_000L);
        // Times are milliseconds since the epoch; notes.txt is the newest file but must not be
        // listed, so newer.gif should come first.
        make(folder, "notes.txt", 3_000_000_000L);
    }

    private static File make(File folder, String name, long time) throws Exception {
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes 1536 KB of zeros, which the list should show as "1.50 MB" (1536 KB / 1024 =
            // 1.5 MB).
            out.write(new byte[1536 * 1024]);
        }
        f.setLastModified(time);
        return f;
    }

    private static MY_creted_DownloadActivity openCreations() {
        MY_creted_DownloadActivity activity = Robolectric.buildActivity(MY_creted_DownloadActivity.class).setup().get();
        // Lets main-thread work posted during setup run before the list is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.pictures_recyclerView);
        // RecyclerView creates row holders only during layout, so findViewHolderForAdapterPosition
        // needs this 1080x1920 pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static View row(MY_creted_DownloadActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.pictures_recyclerView);
        // A row that was not laid out gives a null holder, and the test then fails with an
        // exception.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(MY_creted_DownloadActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void listsVideosAndGifsNewestFirst() {
        MY_creted_DownloadActivity activity = openCreations();
        RecyclerView list = activity.findViewById(R.id.pictures_recyclerView);
        // Two items, because the .txt file is left out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("newer.gif", name(activity, 0));
        assertEquals("older.mp4", name(activity, 1));
        assertEquals("1.50 MB", ((TextView) row(activity, 1).findViewById(R.id.size)).getText().toString());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRow() {
        MY_creted_DownloadActivity activity = openCreations();
        row(activity, 0).findViewById(R.id.info_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = popupList(activity);
        menu.performItemClick(menu.getChildAt(0), 0, menu.getAdapter().getItemId(0)); // Delete
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The file still exists while the dialog waits, so nothing is deleted before confirmation.
        assertTrue(newer.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(newer.exists());
        RecyclerView list = activity.findViewById(R.id.pictures_recyclerView);
        // Lays the list out again, so the holders reflect the shortened list.
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("older.mp4", name(activity, 0));
    }

    private static ListView popupList(MY_creted_DownloadActivity activity) {
        // The popup menu is a window of its own, so the last view added to the window manager is
        // taken as the menu.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        List<View> views = windows.getViews();
        View popup = views.get(views.size() - 1);
        // AT_MOST bounds give the popup a real size, so its ListView has children to click.
        popup.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        popup.layout(0, 0, popup.getMeasuredWidth(), popup.getMeasuredHeight());
        return findList(popup);
    }

    /**
     * Searches depth first and returns the first ListView found, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static VideoPlay_mycration_Activity openPlayerFromRow(int position) {
        MY_creted_DownloadActivity activity = openCreations();
        row(activity, position).performClick();
        // The row's click must start the player, and the started intent is then used to build it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlay_mycration_Activity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPlay_mycration_Activity.class, started).setup().get();
    }

    private static String playing(VideoPlay_mycration_Activity player) {
        // Reads the path ShadowVideoView recorded from setVideoPath.
        return ((ShadowVideoView) Shadow.extract(player.findViewById(R.id.videoPlayer))).getVideoPath();
    }

    @Test
    public void rowOpensPlayerWithItsPath() {
        VideoPlay_mycration_Activity player = openPlayerFromRow(1);
        assertEquals(older.getAbsolutePath(), playing(player));
    }

    @Test
    public void playPauseSeekAndWrapAround() {
        VideoPlay_mycration_Activity player = openPlayerFromRow(0);
        ShadowVideoView video = Shadow.extract((VideoView) player.findViewById(R.id.videoPlayer));

        // The player is expected to start playing, so the first tap pauses and the second resumes.
        player.findViewById(R.id.iv_start_pause).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        player.findViewById(R.id.iv_start_pause).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Acts as a user drag (fromUser true) to 1500 ms.
        player.onProgressChanged(null, 1500, true);
        assertEquals(1500, ((VideoView) player.findViewById(R.id.videoPlayer)).getCurrentPosition());

        // Starting on newer.gif at row 0, previous wraps to older.mp4 at the end of the list, and
        // each next then alternates, wrapping at both ends.
        player.findViewById(R.id.iv_action_pre).performClick();
        assertEquals(older.getAbsolutePath(), playing(player));
        player.findViewById(R.id.iv_action_next).performClick();
        assertEquals(newer.getAbsolutePath(), playing(player));
        player.findViewById(R.id.iv_action_next).performClick();
        assertEquals(older.getAbsolutePath(), playing(player));
        player.findViewById(R.id.iv_action_next).performClick();
        assertEquals(newer.getAbsolutePath(), playing(player));
    }

    @Test
    public void playAfterPauseKeepsTheSeekBarAndClockMoving() throws Exception {
        VideoPlay_mycration_Activity player = openPlayerFromRow(1);
        VideoView view = player.findViewById(R.id.videoPlayer);
        // Gives the shadow player a 10-second duration for this path, so prepare succeeds and
        // onPrepared sees a length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(older.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        MediaPlayer clip = new MediaPlayer();
        clip.setDataSource(older.getAbsolutePath());
        clip.prepare();
        player.onPrepared(clip);

        // Pause, let a second pass, then resume: the progress updates must run again after the
        // resume.
        player.findViewById(R.id.iv_start_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.findViewById(R.id.iv_start_pause).performClick();
        view.seekTo(3000);
        // Lets the updates posted after the resume run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3000, ((SeekBar) player.findViewById(R.id.sb_seek_bar)).getProgress());
        // 3000 ms shown as mm:ss.
        assertEquals("00:03", ((TextView) player.findViewById(R.id.tv_curr_time)).getText().toString());
    }

    private static void assertSharesVideo(Intent chooser, File file) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The Uri is the failure message if the path check fails.
        assertTrue(uri.toString(), uri.getPath().endsWith(file.getName()));
    }

    /** One test for all, since FileProvider keeps its first roots for the process. */
    @Test
    public void shareFromTheItemMenuAndFromThePlayer() {
        MY_creted_DownloadActivity activity = openCreations();
        row(activity, 1).findViewById(R.id.info_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = popupList(activity);
        menu.performItemClick(menu.getChildAt(1), 1, menu.getAdapter().getItemId(1)); // Share
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is older.mp4.
        assertSharesVideo(shadowOf(activity).getNextStartedActivity(), older);

        // Row 0 opens the player on newer.gif, and next moves it to older.mp4 before sharing.
        row(activity, 0).performClick();
        VideoPlay_mycration_Activity player = Robolectric.buildActivity(VideoPlay_mycration_Activity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        player.findViewById(R.id.iv_action_next).performClick();
        player.findViewById(R.id.share).performClick();
        assertSharesVideo(shadowOf(player).getNextStartedActivity(), older);

        // Android 7.0 and 7.1 refuse file URIs as well.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        // SDK_INT stays changed for the rest of this process, and older.mp4 must still be shared
        // as a content Uri.
        player.findViewById(R.id.share).performClick();
        assertSharesVideo(shadowOf(player).getNextStartedActivity(), older);
    }
}
