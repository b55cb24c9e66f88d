/*
 * Checks app start-up under Robolectric. It covers the splash leading to Home, Home loading the
 * catalogue from a local song server, the Home buttons and the storage-permission flow. It also
 * covers the back dialog, the settings screen and the reminder receiver. Before each test, a
 * temporary folder with one Party category holding a 64-byte "happy day.mp3" is served on a free
 * port, and its address is put in the catalog.server property. After each test, the server stops,
 * the property is cleared and the default time zone is restored, since the reminder tests move it.
 * Small helpers idle the looper, read the next started activity and press dialog buttons.
 */
package com.bridetia.photovideomaker.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.HomeActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.MY_creted_DownloadActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_SettingActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import server.SongCatalogServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The editor's class name as a string, compared with the component of started intents.
     */
    private static final String EDITOR = "com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity";
    /**
     * This order is the order that the permission-result arrays passed to
     * onRequestPermissionsResult follow.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private SongCatalogServer server;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void catalogue() throws Exception {
        // The folder name becomes the category name; its parent, "songs", is the folder served.
        File party = tmp.newFolder("songs", "Party");
        Files.write(new File(party, "happy day.mp3").toPath(), new byte[64]);
        server = SongCatalogServer.start(party.getParentFile(), 0);
        System.setProperty("catalog.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("catalog.server");
        TimeZone.setDefault(zone);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void grantStorage() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    private static String started(android.app.Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so successive calls see
        // successive starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static AlertDialog latestDialog() {
        // Asserts that the latest dialog is showing before casting it to the androidx AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling after the click lets work posted by the button's handler run before the caller
        // checks.
        idle();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void splashLeadsToHomeWhichLoadsTheCatalogueAndSchedulesTheReminder() throws Exception {
        Movie_SplashScreenActivity splash = Robolectric.buildActivity(Movie_SplashScreenActivity.class).setup().get();
        idle();
        // After idling, the splash has finished itself and started Home.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Polls up to 10 s for the catalogue response, idling so it is delivered on the main
        // thread.
        for (int i = 0; i < 100 && HomeActivity.productslist.isEmpty(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(1, HomeActivity.productslist.size());
        assertEquals("happy day.mp3", HomeActivity.productslist.get(0).title);
        // The download URL is the server address, "/songs/image/" and the title with the space
        // percent-encoded.
        assertEquals("http://127.0.0.1:" + server.port() + "/songs/image/happy%20day.mp3", HomeActivity.productslist.get(0).downloadUrl);
        assertEquals("Party", home.catlist.get(0).name);

        // Home stores today's day of month under "date".
        int today = Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));
        assertEquals(today, PManager.preferences.getInt("date", 0));
        // Home schedules a daily repeating alarm at 21:45 local time whose operation targets
        // NotificationReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Picks live threads whose class is in the com.android.volley package, which covers a queue's
     * dispatcher threads.
     */
    private static Set<Thread> volleyThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("com.android.volley.")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void homeLoadsTheCatalogueThroughOneQueueThatStopsWithIt() throws Exception {
        // The snapshot taken before Home starts lets only the threads Home starts be counted.
        Set<Thread> before = volleyThreads();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Set<Thread> started = volleyThreads();
        started.removeAll(before);
        // One queue: a cache dispatcher and four network dispatchers.
        assertEquals(5, started.size());
        // Destroying the activity must stop its queue: each new thread has to end within 5 s.
        home.destroy();
        for (Thread thread : started) {
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }

    @Test
    public void homeButtonsOpenTheirScreensWithStorageGranted() {
        // With storage already granted, each button starts its screen directly, with no permission
        // request.
        grantStorage();
        HomeActivity home = home();
        home.findViewById(R.id.slideshow).performClick();
        assertEquals(EDITOR, started(home));
        home.findViewById(R.id.myvideos).performClick();
        assertEquals(MY_creted_DownloadActivity.class.getName(), started(home));
        home.findViewById(R.id.setting).performClick();
        assertEquals(Movie_SettingActivity.class.getName(), started(home));

        home.findViewById(R.id.rateus).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate us opens the market: URI for this package.
        assertEquals("market://details?id=" + home.getPackageName(), rate.getDataString());

        home.findViewById(R.id.shareapp).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Share goes through a chooser wrapping ACTION_SEND, whose text ends with the web store
        // link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + home.getPackageName()));
    }

    @Test
    public void rateUsFallsBackToTheWebStorePage() {
        String web = "https://play.google.com/store/apps/details?id=" + RuntimeEnvironment.getApplication().getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web store URL resolves. With checkActivities(true), starting an unresolved
        // intent throws, so the market intent fails and Home falls back to the web page.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        HomeActivity home = home();
        home.findViewById(R.id.rateus).performClick();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void grantAfterRequestOpensTheChosenScreen() {
        HomeActivity home = home();
        home.findViewById(R.id.slideshow).performClick();
        // Without storage, the click requests permission with request code 1. Robolectric records
        // the request as a started REQUEST_PERMISSIONS intent.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        grantStorage();
        // 0 in the results is PERMISSION_GRANTED. After the grant, Home opens the screen it was
        // asked for.
        home.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        assertEquals(EDITOR, started(home));
    }

    @Test
    public void denialThatCanBeAskedAgainShowsTheRationale() {
        HomeActivity home = home();
        // With a rationale due, a denial (-1) shows an explanation instead of asking again. Its
        // positive button asks again with code 1.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        home.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        AlertDialog dialog = latestDialog();
        assertEquals("Give permission to access storage photo and music file", message(dialog));
        assertNull(shadowOf(home).getLastRequestedPermission());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void finalDenialOffersTheAppSettingsPage() {
        HomeActivity home = home();
        // Without the rationale flag, the denial counts as final and the dialog offers the app's
        // system settings page.
        home.onRequestPermissionsResult(1, STORAGE, new int[]{-1, -1});
        AlertDialog dialog = latestDialog();
        assertEquals("Take Me To SETTINGS", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }

    @Test
    public void backAsksBeforeClosing() {
        HomeActivity home = home();
        // Back shows a confirmation, and its positive button finishes the activity.
        home.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertEquals("Are you sure want to close this app ?", message(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsStoresTheCropChoiceTheEditorReads() {
        Movie_SettingActivity settings = Robolectric.buildActivity(Movie_SettingActivity.class).setup().get();
        assertEquals("Setting", settings.getSupportActionBar().getTitle().toString());
        // Shows the save path and has handy crop checked by default.
        assertEquals("storage/emulated/0/VideoMaker/", ((TextView) settings.findViewById(R.id.path)).getText().toString());
        assertTrue(((RadioButton) settings.findViewById(R.id.setting_handy_crop)).isChecked());
        settings.findViewById(R.id.setting_not_crop).performClick();
        // Not cropping is stored as 2, and a fresh settings screen reads that choice back.
        assertEquals(2, Movie_SettingActivity.getCroppingSetting(settings));

        Movie_SettingActivity again = Robolectric.buildActivity(Movie_SettingActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.setting_not_crop)).isChecked());
    }

    @Test
    public void settingsRatePromptStoresRateUsAndOpensTheStore() {
        Movie_SettingActivity settings = null;
        // The prompt does not appear on every opening, so settings screens are built, up to 40,
        // until the latest dialog is an AlertDialog.
        for (int i = 0; i < 40 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            settings = Robolectric.buildActivity(Movie_SettingActivity.class).setup().get();
        }
        AlertDialog dialog = latestDialog();
        assertEquals("If you like app,Please rate 5-start on Play store", message(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Accepting the prompt sets RateUs, leaves RateUsTwo unset and opens the market page.
        assertTrue(PManager.preferences.getBoolean("RateUs", false));
        assertFalse(PManager.preferences.getBoolean("RateUsTwo", false));
        assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
    }

    /** Runs the receiver with the default time zone moved so that today's day of month is odd or even. */
    private int dayOfParity(int parity) {
        // Tries whole-hour offsets from -12 to +14, named like "GMT+05:00", and returns the first
        // day of month with the wanted parity. If no offset gives it, for example when the day
        // moves from the 31st to the 1st, assumeTrue skips the test.
        for (int hours = -12; hours <= 14; hours++) {
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", hours)));
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            if (day % 2 == parity) {
                return day;
            }
        }
        assumeTrue("no time zone has such a day now", false);
        return 0;
    }

    /**
     * Stores the given day and calls the receiver directly. It returns every notification posted
     * so far in the test, not only the newest one.
     */
    private Notification[] receive(int storedDay) {
        PManager.editor.putInt("date", storedDay).commit();
        new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getAllNotifications().toArray(new Notification[0]);
    }

    @Test
    public void reminderIsPostedOnAnOddDay() {
        Notification[] posted = receive(dayOfParity(1));
        // On an odd day, one notification is posted on channel "10001" and opens the splash
        // screen.
        assertEquals(1, posted.length);
        assertEquals("10001", posted[0].getChannelId());
        assertEquals("Slideshow Maker", posted[0].extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Make awasome Movie from your Photos!!!", posted[0].extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Movie_SplashScreenActivity.class.getName(),
                shadowOf(posted[0].contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderIsSkippedOnAnEvenDayEqualToTheStoredOne() {
        int day = dayOfParity(0);
        // A stored day equal to today posts nothing. Storing 2 or 4, whichever differs from today,
        // then posts one.
        assertEquals(0, receive(day).length);
        assertEquals(1, receive(day == 2 ? 4 : 2).length);
    }
}
