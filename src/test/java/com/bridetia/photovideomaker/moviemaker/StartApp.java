/*
 * Runs the app from splash to Home and, if asked, one tapped Home screen, for a person to look at
 * rather than to assert on. It starts a local song catalogue server and publishes its address in
 * the catalog.server system property before any activity is built. Each activity is taken through
 * setup and the main looper is idled. Each screen reached is drawn to a PNG numbered by the shot
 * counter, so the files sort in the order they were taken. The server is stopped in a finally
 * block whether or not the run succeeds.
 */
package com.bridetia.photovideomaker.moviemaker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.HomeActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import server.SongCatalogServer;

/**
 * The start command (README "Start the app"): runs the app in Robolectric from the launcher activity with the
 * song catalogue stand-in on 127.0.0.1, follows the splash to Home and writes a PNG of each screen it reaches to
 * target/screens. -Dtap=<id of a Home button> (slideshow, myvideos, setting, rateus, shareapp) taps it with storage
 * access granted and shows the screen it opens. -Dsongs=<folder> serves that folder (one sub-folder per category);
 * -Dscreens=<folder> puts the PNGs there.
 * Its name doesn't match the test patterns, so only `mvn -B test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * -Dscreens, or target/screens relative to the working directory.
     */
    private final File screens = new File(System.getProperty("screens", "target/screens"));
    /**
     * Pre-incremented when naming a file, so the first screen is "1-…".
     */
    private int shot = 0;

    @Test
    public void start() throws Exception {
        // The port given is 0. The address uses the port read back from server.port().
        SongCatalogServer server = SongCatalogServer.start(songs(), 0);
        System.setProperty("catalog.server", "http://127.0.0.1:" + server.port());
        System.out.println("Song catalogue stand-in on " + System.getProperty("catalog.server"));
        try {
            Activity splash = Robolectric.buildActivity(Movie_SplashScreenActivity.class).setup().get();
            screenshot(splash);
            // Idling runs the splash's posted work. After that, its next started intent is the one
            // used to build Home.
            idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash started " + next.getComponent().getClassName());
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            // Waits up to 100 rounds of 100 ms, about 10 s, for productslist to fill, idling each
            // round so responses reach the main thread. An empty catalogue only ends the wait.
            for (int i = 0; i < 100 && HomeActivity.productslist.isEmpty(); i++) {
                Thread.sleep(100);
                idle();
            }
            System.out.println("Home has " + HomeActivity.productslist.size() + " songs in " + home.catlist.size() + " categories");
            screenshot(home);

            String tap = System.getProperty("tap");
            if (tap != null) {
                // Storage is granted first, so the tapped button opens its screen instead of
                // asking for permission.
                shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The button is found by its resource name in the app's package, as given in
                // -Dtap.
                home.findViewById(home.getResources().getIdentifier(tap, "id", home.getPackageName())).performClick();
                Intent opened = shadowOf(home).getNextStartedActivity();
                System.out.println(tap + " started " + opened);
                // Intents without a component are only printed. Only intents naming an activity
                // class are built and drawn.
                if (opened.getComponent() != null) {
                    Class<? extends Activity> screen = Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class);
                    Activity activity = Robolectric.buildActivity(screen, opened).setup().get();
                    idle();
                    screenshot(activity);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** -Dsongs, or a folder made of the bundled songs in two categories. */
    private static File songs() throws Exception {
        // An explicit -Dsongs folder is used as it is.
        if (System.getProperty("songs") != null) {
            return new File(System.getProperty("songs"));
        }
        File folder = Files.createTempDirectory("songs").toFile();
        // In each row, the first entry names the category folder and the rest name raw resources.
        // Each resource is copied from src/main/res/raw as an .mp3 into that folder.
        String[][] categories = {{"Party", "birthday_music", "color_party_music", "funday_music"}, {"Beats", "dubstep_music", "energy_beat_music"}};
        for (String[] category : categories) {
            File dir = new File(folder, category[0]);
            dir.mkdirs();
            for (int i = 1; i < category.length; i++) {
                Files.copy(new File("src/main/res/raw/" + category[i] + ".mp3").toPath(), new File(dir, category[i] + ".mp3").toPath());
            }
        }
        return folder;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void screenshot(Activity activity) throws Exception {
        // The decor view is measured at exactly the display's pixel size and laid out before it is
        // drawn, so the picture covers the whole screen.
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        screens.mkdirs();
        // For example "2-HomeActivity.png": shot number, then the activity's simple class name.
        File png = new File(screens, (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + png.getAbsolutePath());
    }
}
