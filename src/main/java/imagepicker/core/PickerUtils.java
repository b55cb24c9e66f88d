package imagepicker.core;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.bridetia.photovideomaker.moviemaker.R;

import ads.slideshow.EditorConstants.EditorPanel;

import app.database.UserColorsDbHelper;

import c.a.p.d.b_2;
import c.a.p.d.c_2;

import d.a.a.a.p.b.o;
import d.a.a.a.p.b.p;

import droidninja.filepicker.models.PhotoDirectory;

import e.a.a.k;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.xmlpull.v1.XmlPullParser;

public class PickerUtils {
    public static String selectedTitle;

    /**
     * & is replaced first, or the & inside later entities would be escaped again, e.g. "<" would
     * become "&amp;lt;". Null input throws.
     */
    public static final String escapeXml(String input) {
        return input.replaceAll("&", "&amp;").replaceAll("\"", "&quot;").replaceAll("'", "&apos;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }


    /**
     * Uses loader id 3, apart from initDirectoryLoader's id 1, so the two loaders never share an
     * id.
     */
    public static void restartDirectoryLoader(a.k.a.c_2 fragment, Bundle bundle, b_2<PhotoDirectory> dirLoaderCallbacks) {
        if (fragment.m().a(3) != null) {
            fragment.m().b(3, bundle, new c_2(fragment, dirLoaderCallbacks));
        } else {
            fragment.m().a(3, bundle, new c_2(fragment, dirLoaderCallbacks));
        }
    }

    public static File getFfmpegDirectory(Context context) {
        return new File(context.getFilesDir(), "ffmpeg");
    }

    public static boolean isNullOrEmpty(String stringToCheck) {
        return stringToCheck == null || stringToCheck.length() == 0;
    }

    /**
     * One counter, starting at 1, belongs to each factory instance.
     */
    public static final ThreadFactory newThreadFactory(String str) {
        final String format = str;
        final AtomicLong atomicLong = new AtomicLong(1L);
        return new o(format, atomicLong);
    }

    /**
     * Returns the first attribute whose name matches exactly, or null when none matches or name is
     * null.
     */
    public static final String getAttributeValue(String name, XmlPullParser xpp) {
        int typeCount = xpp.getAttributeCount();
        for (int i = 0; i < typeCount; i++) {
            if (xpp.getAttributeName(i).equals(name)) {
                return xpp.getAttributeValue(i);
            }
        }
        return null;
    }

    public static File getAppDirectory(Context context) {
        // The folder sits at the external storage root, is named by the app_name string, and is
        // created when missing.
        File dir = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_name));
        if (!dir.exists()) dir.mkdirs();
        context.getString(R.string.app_name);
        return dir;
    }

    /**
     * readLine drops line breaks, so "a\nb" comes back as "ab". Returns null on IOException.
     */
    public static String readStreamAsString(InputStream in) {
        BufferedReader rd = null;
        String line;
        StringBuilder frequencies = null;
        try {
            rd = new BufferedReader(new InputStreamReader((in)));
            frequencies = new StringBuilder();
            while ((line = rd.readLine()) != null) {
                frequencies.append(line);
            }
        } catch (IOException e) {
            k.a("error converting input stream to string", e);
            return null;
        }
        return frequencies.toString();
    }

    public static void initDirectoryLoader(a.k.a.c_2 fragment, Bundle bundle, b_2<PhotoDirectory> dirLoaderCallbacks) {
        if (fragment.m().a(1) != null) {
            fragment.m().b(1, bundle, new c_2(fragment, dirLoaderCallbacks));
        } else {
            fragment.m().a(1, bundle, new c_2(fragment, dirLoaderCallbacks));
        }
    }

    public static ArrayList<Integer> getColorPalette(Context context, EditorPanel editorPanel) {
        ArrayList<Integer> intsList = new ArrayList<Integer>();
        // Entry order: the BCK_COLOR-only first value, then saved colours newest first, then the
        // fixed grid.
        if (editorPanel == EditorPanel.BCK_COLOR) {
            intsList.add(Integer.valueOf(100));
        }

        Cursor cursor = UserColorsDbHelper.getInstance(context).getReadableDatabase().query("user_colors", null, "property = ? ", new String[]{editorPanel.toString()}, null, null, "date DESC");
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("color");
            do {
                intsList.add(Integer.valueOf(cursor.getInt(columnIndex)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Steps of 63 give 255, 192, 129, 66 and 3 per channel, so the grid always adds 5×5×5 =
        // 125 colours.
        for (int red = 255; red >= 0; red -= 63) {
            for (int green = 255; green >= 0; green -= 63) {
                for (int blue = 255; blue >= 0; blue -= 63) {
                    intsList.add(Integer.valueOf(Color.rgb(red, green, blue)));
                }
            }
        }
        return intsList;
    }

    /**
     * A null context counts as alive, as does any context that is not an Activity.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return true;
        } else if (context instanceof Activity) {
            return isActivityAlive((Activity) context);
        } else {
            return true;
        }
    }

    public static void replaceFragmentWithSlide(a.a.k.l activity, int mainContainer, c.a.q.a_2 fragment) {
        a.k.a.n transaction = activity.l().a();
        int in = c.a.f.slide_left_in;
        int out = c.a.f.slide_left_out;
        a.k.a.a_2 b = (a.k.a.a_2) transaction;
        b.c = in;
        b.d = out;
        b.e = 0;
        b.f = 0;
        b.a(mainContainer, fragment, fragment.getClass().getSimpleName(), 1);
        transaction.a();
    }

    public static void destroyProcess(Process process) {
        // Null is ignored, and destroy failures are logged and swallowed so the caller carries on.
        if (process != null) {
            try {
                process.destroy();
            } catch (Exception e) {
                k.a("progress destroy error", e);
            }
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return true;
        }
        boolean isDestroyed;
        // isDestroyed exists only from API 17; on earlier versions isFinishing alone decides.
        if (Build.VERSION.SDK_INT < 17) {
            isDestroyed = false;
        } else {
            isDestroyed = activity.isDestroyed();
        }
        return !isDestroyed && !activity.isFinishing();
    }

    public static final void addShutdownHookForExecutor(final String name, final ExecutorService executorService) {
        // Each call registers another hook; it runs at JVM shutdown and is given a 2-second limit.
        final long terminationTimeout = (long) 2;
        final TimeUnit terminationTimeoutUnit = TimeUnit.SECONDS;
        Runtime.getRuntime().addShutdownHook(new Thread(new p(name, executorService, terminationTimeout, terminationTimeoutUnit), "Crashlytics Shutdown Hook for " + name));
    }

    // 0 for 2xx and 4xx status codes, 1 for everything else
    public static int classifyHttpStatus(int statusCode) {
        // Worked: 204 → 0, 404 → 0, 302 → 1, 500 → 1, 100 → 1.
        if (statusCode >= 200 && statusCode <= 299) {
            return 0;
        }
        if (statusCode >= 300 && statusCode <= 399) {
            return 1;
        }
        if (statusCode < 400 || statusCode > 499) {
            return 1;
        }
        return 0;
    }

    // Returns the column name itself when the query fails
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.Files.FileColumns.DATA;
        String[] projection = {column};

        try {
            // Only the first row is read. Null comes back when the cursor is null or empty, and
            // the cursor is closed on both paths.
            Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            int index;
            if (cursor != null && cursor.moveToFirst()) {
                index = cursor.getColumnIndexOrThrow(column);
                String path = cursor.getString(index);
                cursor.close();
                return path;
            }
            if (cursor != null)
                cursor.close();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return column;
        }
        return null;
    }

}
