/*
 * Drives the music side of the editor under Robolectric: picking a bundled, device or online song,
 * confirming or refusing it in the popup, the repeat box, going without music, and recording.
 * setUp registers MediaStoreProvider and gives every media source a 4000 ms duration.
 * openCatalogue serves two category folders through SongCatalogServer and sets the catalog.server
 * property to its address. Loads and downloads finish on other threads, so waitFor and started
 * poll the main looper. The chosen music lives in static AudioController fields, so tearDown
 * resets them and stops any running server.
 */
package com.bridetia.photovideomaker.moviemaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import ads.slideshow.EditorConstants.MusicSource;
import app.music.AppDirectories;
import app.music.DefaultSongFragment;
import app.music.OfflineSongFragment;
import app.music.OnlineSongFragment;
import app.music.OnlineSongsFragment;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.AudioPlay_popup;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.HomeActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_MusicActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;

import ads.slideshow.audio.AudioController;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.SongCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * A fresh folder for each test; openCatalogue writes the song tree into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set only by openCatalogue; tests that stop it early also null it, so tearDown does not stop
     * it a second time.
     */
    private SongCatalogServer server;

    @Before
    public void setUp() {
        // Every MediaStore query and insert made during the test reaches this provider's in-memory
        // tables.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Each source reports 4000 ms and no preparation delay, so the players in the editor and
        // the popup can prepare without decoding real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    @After
    public void tearDown() {
        // Null when the test started no server or already stopped one.
        if (server != null) {
            server.stop();
        }
        // Cleared so that a later test does not reach the port of a server that this test started.
        System.clearProperty("catalog.server");
        // The chosen music is static, as in the app's process: later tests start from the default.
        AudioController.musicType = 0;
        AudioController.selectedTrack = 0;
        AudioController.customTrackPath = null;
    }

    /** Home fetches the stand-in's catalogue; the music screen's ONLINE tab lists it. */
    private Movie_MusicActivity openCatalogue() throws Exception {
        // Two category folders with one MP3 each; the tab test expects them as Love then Party
        // Time, and page uid "2" is the Party Time page.
        File songs = tmp.newFolder("songs");
        new File(songs, "Love").mkdirs();
        new File(songs, "Party Time").mkdirs();
        // The files are copies of raw resources, so a download can later be compared byte for byte
        // with R.raw.funday_music.
        Files.write(new File(songs, "Love/first.mp3").toPath(), raw(R.raw.birthday_music));
        Files.write(new File(songs, "Party Time/my song.mp3").toPath(), raw(R.raw.funday_music));
        server = SongCatalogServer.start(songs, 0);
        System.setProperty("catalog.server", "http://127.0.0.1:" + server.port());
        // Home is built first because it fetches the catalogue; the wait holds until its static
        // product list has both categories.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> HomeActivity.productslist.size() == 2);
        startEditor();
        return openMusic(new Intent());
    }

    /** The ONLINE tab's page of a category, once its songs are listed. */
    private static OnlineSongFragment page(Movie_MusicActivity music, String uid) throws InterruptedException {
        OnlineSongFragment page = null;
        // Searches the ONLINE tab's child fragments for the page whose categoryId matches. Every
        // child is cast, so a child of another type fails here.
        for (Fragment f : fragment(music, OnlineSongsFragment.class).getChildFragmentManager().getFragments()) {
            if (uid.equals(((OnlineSongFragment) f).categoryId)) {
                page = (OnlineSongFragment) f;
            }
        }
        // Copied into an effectively final local so that the lambda can read it. If no page
        // matched, the lambda's first check throws NullPointerException.
        OnlineSongFragment found = page;
        // The adapter is set and filled once the category's songs arrive, so the wait lasts until
        // there is at least one row.
        waitFor(() -> found.songsAdapter != null && found.songsAdapter.getItemCount() > 0);
        return found;
    }

    @Test
    public void onlineCatalogueGivesTabsAndADownloadedSongBecomesTheMusic() throws Exception {
        Movie_MusicActivity music = openCatalogue();
        OnlineSongsFragment online = fragment(music, OnlineSongsFragment.class);
        assertEquals(2, online.tabs.getTabCount());
        assertEquals("Love", online.tabs.getTabAt(0).getText());
        assertEquals("Party Time", online.tabs.getTabAt(1).getText());
        // The pager detaches and attaches the page, which builds its view again
        music.getSupportFragmentManager().beginTransaction().detach(online).commitNow();
        music.getSupportFragmentManager().beginTransaction().attach(online).commitNow();
        // After the view is rebuilt there must still be two tabs, not a second set added on top of
        // the first.
        assertEquals(2, online.tabs.getTabCount());
        OnlineSongFragment page = page(music, "2");
        assertEquals(1, page.songsAdapter.getItemCount());
        // Deleted so that the click has to download the song instead of reusing a copy left by an
        // earlier test.
        new File(AppDirectories.downloadMusicDir, "my song.mp3").delete();
        row(page.songsView).performClick();

        // The popup's intent carries the path of the downloaded file in its "Result" extra.
        Intent toPopup = started(music, AudioPlay_popup.class);
        File downloaded = new File(toPopup.getStringExtra("Result"));
        assertEquals("downloadmusic", downloaded.getParentFile().getName());
        assertArrayEquals(raw(R.raw.funday_music), Files.readAllBytes(downloaded.toPath()));
        chooseInPopup(toPopup, R.id.yes);
        // Pressing yes makes the editor's AudioController resolve to a file with the same bytes as
        // the song.
        assertArrayEquals(raw(R.raw.funday_music), Files.readAllBytes(new File(Movie_PreviewActivity.audioController.resolveAudioPath()).toPath()));
        // Choosing with yes also closes the music screen.
        assertTrue(music.isFinishing());
    }

    @Test
    public void anOnlineSongAlreadyDownloadedIsNotFetchedAgain() throws Exception {
        Movie_MusicActivity music = openCatalogue();
        OnlineSongFragment page = page(music, "2");
        // With the server stopped, any fetch would fail, so a popup here proves that the local
        // copy was used.
        server.stop();
        server = null;
        File kept = new File(AppDirectories.downloadMusicDir, "my song.mp3");
        kept.getParentFile().mkdirs();
        // These bytes differ from the served song, so the popup's file can be told apart from a
        // fresh download.
        Files.write(kept.toPath(), raw(R.raw.color_party_music));
        row(page.songsView).performClick();

        Intent toPopup = started(music, AudioPlay_popup.class);
        assertEquals(3, toPopup.getIntExtra("key", 0));
        assertArrayEquals(raw(R.raw.color_party_music), Files.readAllBytes(new File(toPopup.getStringExtra("Result")).toPath()));
    }

    @Test
    public void aFailedDownloadOpensNoPopupAndLeavesNoFile() throws Exception {
        Movie_MusicActivity music = openCatalogue();
        OnlineSongFragment page = page(music, "2");
        server.stop();
        server = null;
        File song = new File(AppDirectories.downloadMusicDir, "my song.mp3");
        // With no local copy and no server, the click must try a download, and that download
        // fails.
        song.delete();
        row(page.songsView).performClick();
        // The error toast comes from the failed download on another thread, so the test polls the
        // looper until the toast appears.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Some error! Please try again", ShadowToast.getTextOfLatestToast());
        // Drains every intent started from the music screen; none of them may target the popup.
        for (Intent intent; (intent = shadowOf(music).getNextStartedActivity()) != null; ) {
            assertFalse(intent.toString(), intent.getComponent().getClassName().equals(AudioPlay_popup.class.getName()));
        }
        // A leftover file would be taken as already downloaded on the next click, as the previous
        // test shows, so none may remain.
        assertFalse(song.exists());
    }

    @Test
    public void bundledSongChosenWithYesIsTheMusicEvenAfterWithoutMusic() throws Exception {
        // Opens the music row, chooses without music, then asks to select music, so the bundled
        // pick below must override the earlier choice of none.
        Movie_PreviewActivity editor = startEditor();
        editor.findViewById(R.id.buttonMusic).performClick();
        editor.findViewById(R.id.buttonWithoutMusic).performClick();
        editor.findViewById(R.id.buttonSelectMusic).performClick();
        // The music screen is built from the intent the editor sent, so that intent's extras reach
        // it.
        Movie_MusicActivity music = openMusic(started(editor, Movie_MusicActivity.class));
        assertEquals("Add Music", music.getSupportActionBar().getTitle());
        assertEquals("OFFLINE", music.tabLayout.getTabAt(1).getText());

        DefaultSongFragment songs = fragment(music, DefaultSongFragment.class);
        // Five bundled songs are listed; row 2 is Dubstep Music, checked below by its name and its
        // bytes.
        assertEquals(5, songs.listView.getAdapter().getCount());
        songs.adapter.getView(2, null, songs.listView).findViewById(R.id.default_songname).performClick();
        AudioPlay_popup popup = chooseInPopup(started(music, AudioPlay_popup.class), R.id.yes);

        assertEquals("Dubstep Music", popup.selectedItemText.getText().toString());
        assertArrayEquals(raw(R.raw.dubstep_music), Files.readAllBytes(new File(Movie_PreviewActivity.audioController.resolveAudioPath()).toPath()));
        // Yes closes both the popup and the music screen.
        assertTrue(popup.isFinishing() && music.isFinishing());
    }

    @Test
    public void deviceSongChosenWithYesIsTheMusic() throws Exception {
        // A file on external storage, together with a matching audio row marked is_music 1 in
        // MediaStoreProvider, forms the only device song.
        File song = new File(Environment.getExternalStorageDirectory(), "Music/device song.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), raw(R.raw.energy_beat_music));
        ContentValues values = new ContentValues();
        values.put("title", "device song");
        values.put("_data", song.getPath());
        values.put("_display_name", song.getName());
        values.put("is_music", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        startEditor();
        Movie_MusicActivity music = openMusic(new Intent());
        OfflineSongFragment offline = fragment(music, OfflineSongFragment.class);
        // The offline list loads asynchronously, and its adapter is set only after the songs have
        // been read.
        waitFor(() -> offline.adapter != null);
        row(offline.recyclerView).findViewById(R.id.radioMusicName).performClick();
        AudioPlay_popup popup = chooseInPopup(started(music, AudioPlay_popup.class), R.id.yes);

        // The popup names a device song by its file name, extension included.
        assertEquals("device song.mp3", popup.selectedItemText.getText().toString());
        assertArrayEquals(raw(R.raw.energy_beat_music), Files.readAllBytes(new File(Movie_PreviewActivity.audioController.resolveAudioPath()).toPath()));
    }

    @Test
    public void deviceSongsThatCannotBeReadGiveAnEmptyList() throws Exception {
        // Registers a new provider and closes its database, so the offline list's query throws
        // instead of returning rows.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).db.close();
        // The song list is static; clearing it lets the wait below see when this run's load has
        // finished.
        OfflineSongFragment.songs = null;
        startEditor();
        Movie_MusicActivity music = openMusic(new Intent());
        waitFor(() -> OfflineSongFragment.songs != null);
        // One more idle runs any UI work posted after the list was set, before the checks are
        // made.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(OfflineSongFragment.songs.isEmpty());
        // With no songs, the fragment sets no adapter.
        assertNull(fragment(music, OfflineSongFragment.class).adapter);
    }

    @Test
    public void noInThePopupKeepsTheMusic() throws Exception {
        startEditor();
        Movie_MusicActivity music = openMusic(new Intent());
        DefaultSongFragment songs = fragment(music, DefaultSongFragment.class);
        // Row 1 is chosen with yes; its bytes are color_party_music, which the last check expects
        // to still be the music.
        songs.adapter.getView(1, null, songs.listView).findViewById(R.id.default_songname).performClick();
        chooseInPopup(started(music, AudioPlay_popup.class), R.id.yes);
        // A new music screen, where row 4 is then turned down with no.
        music = openMusic(new Intent());
        songs = fragment(music, DefaultSongFragment.class);
        songs.adapter.getView(4, null, songs.listView).findViewById(R.id.default_songname).performClick();
        AudioPlay_popup popup = chooseInPopup(started(music, AudioPlay_popup.class), R.id.no);

        // No closes only the popup; the music screen stays open for another pick.
        assertTrue(popup.isFinishing() && !music.isFinishing());
        assertArrayEquals(raw(R.raw.color_party_music), Files.readAllBytes(new File(Movie_PreviewActivity.audioController.resolveAudioPath()).toPath()));
    }

    @Test
    public void repeatCheckTurnsTheLoopOff() {
        Movie_PreviewActivity editor = startEditor();
        editor.findViewById(R.id.buttonMusic).performClick();
        CheckBox repeat = editor.findViewById(R.id.checkBoxRepeatMusic);
        // Repeat starts checked, so one click turns it off.
        assertTrue(repeat.isChecked());
        repeat.performClick();
        // Playback starts after the click, so the player's looping flag reflects the unchecked
        // box.
        Movie_PreviewActivity.audioController.startPlayback();

        assertFalse(repeat.isChecked());
        assertFalse(Movie_PreviewActivity.audioController.player.isLooping());
    }

    @Test
    public void withoutMusicGivesNone() throws Exception {
        Movie_PreviewActivity editor = startEditor();
        editor.findViewById(R.id.buttonMusic).performClick();
        editor.findViewById(R.id.buttonWithoutMusic).performClick();

        assertNull(Movie_PreviewActivity.audioController.resolveAudioPath());
    }

    @Test
    public void aStoppedRecordingBecomesTheMusic() {
        Movie_PreviewActivity editor = record();

        editor.findViewById(R.id.buttonStopRecord).performClick();

        // Stop makes the recording the music source, and the recorded file becomes the resolved
        // audio path.
        assertEquals(MusicSource.RECORD, Movie_PreviewActivity.audioController.sourceType);
        assertEquals(Movie_PreviewActivity.audioController.recordFile.getAbsolutePath(), Movie_PreviewActivity.audioController.resolveAudioPath());
        assertTrue(editor.findViewById(R.id.buttonListenRecord).isEnabled());
    }

    @Test
    public void aRecorderThatFailsToStopIsReleased() {
        Movie_PreviewActivity editor = record();
        boolean[] released = new boolean[1];
        // Puts a recorder in place of the running one whose stop throws and whose release only
        // sets a flag.
        Movie_PreviewActivity.audioController.recorder = new MediaRecorder() {
            @Override
            public void stop() {
                throw new IllegalStateException("no data recorded");
            }

            @Override
            public void release() {
                released[0] = true;
            }
        };

        editor.findViewById(R.id.buttonStopRecord).performClick();

        // Release has to run even though stop threw, and the recording flag has to be cleared.
        assertTrue(released[0]);
        assertFalse(Movie_PreviewActivity.audioController.recording);
    }

    /** The editor's music row, Record, then a new take, running. */
    private static Movie_PreviewActivity record() {
        // Grants the record permission and reports a microphone, so that Record goes on to start a
        // take.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        Movie_PreviewActivity editor = startEditor();
        editor.findViewById(R.id.buttonMusic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Record lies past the screen's edge in the music row: it scrolls into view
        View record = editor.findViewById(R.id.buttonRecordMusic);
        record.requestRectangleOnScreen(new Rect(0, 0, record.getWidth(), record.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        // Proves that the scroll brought Record on screen before it is clicked.
        assertTrue(record.getGlobalVisibleRect(new Rect()));
        record.performClick();
        editor.findViewById(R.id.buttonNewRecord).performClick();
        // Runs 600 ms of looper time so that the take started by New Record is running before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(Movie_PreviewActivity.audioController.recording);
        assertTrue(editor.findViewById(R.id.visualizer) != null);
        return editor;
    }

    private static Movie_PreviewActivity startEditor() {
        return Robolectric.buildActivity(Movie_PreviewActivity.class).setup().get();
    }

    private static Movie_MusicActivity openMusic(Intent intent) {
        Movie_MusicActivity music = Robolectric.buildActivity(Movie_MusicActivity.class, intent).setup().get();
        // Runs 100 ms of main-looper time so that tasks posted while the screen starts are done
        // before its fragments are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return music;
    }

    /** The first row of a list, laid out. */
    private static View row(RecyclerView list) {
        // A fixed 480 x 800 layout makes the RecyclerView bind its rows; without it, position 0
        // has no view holder and the lookup gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Builds the popup from the intent the music screen sent, then presses yes or no.
     */
    private static AudioPlay_popup chooseInPopup(Intent intent, int button) {
        AudioPlay_popup popup = Robolectric.buildActivity(AudioPlay_popup.class, intent).setup().get();
        popup.findViewById(button).performClick();
        return popup;
    }

    /**
     * Searches only the activity's top-level fragments; the first one of the type wins, and the
     * test fails if there is none.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Pops started intents until one targets the class. Intents popped before it are dropped, and
     * the wait fails after its timeout if none arrives.
     */
    private static Intent started(Activity from, Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static byte[] raw(int id) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
            return in.readAllBytes();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 15 seconds. Each turn idles the main looper so that work posted from
        // other threads runs, then sleeps 20 ms to let those threads progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
