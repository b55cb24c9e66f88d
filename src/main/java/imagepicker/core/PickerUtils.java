/*
 * Collects independent static helpers for XML text, file locations, stream reading, color
 * palettes, activity and fragment handling, processes, HTTP status codes and MediaStore queries.
 * They share no state except selectedTitle, a static field PickerBuilder writes just before
 * launching the picker.
 */
package imagepicker.core;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bridetia.photovideomaker.moviemaker.R;

import ads.slideshow.EditorConstants.ToolType;

import app.database.UserColorsDbHelper;

import nl.bravobit.ffmpeg.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class PickerUtils {
    /**
     * Global and mutable; it holds the title from the most recent PickerBuilder start until
     * overwritten.
     */
    public static String selectedTitle;

    /**
     * & is replaced first, or the & inside later entities would be escaped again, e.g. "<" would
     * become "&amp;lt;". Null input throws.
     */
    public static final String escapeXml(String input) {
        return input.replaceAll("&", "&amp;").replaceAll("\"", "&quot;").replaceAll("'", "&apos;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    /**
     * Only builds the path under the app's internal files directory; it does not create the
     * directory.
     */
    public static File getFfmpegDirectory(Context context) {
        return new File(context.getFilesDir(), "ffmpeg");
    }

    public static boolean isNullOrEmpty(String stringToCheck) {
        return stringToCheck == null || stringToCheck.length() == 0;
    }

    /**
     * Matches names exactly and case-sensitively, returning the first match's value, or null if
     * the current element has no such attribute.
     */
    public static final String getAttributeValue(String name, XmlPullParser xpp) {
        int attributeCount = xpp.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            if (xpp.getAttributeName(i).equals(name)) {
                return xpp.getAttributeValue(i);
            }
        }
        return null;
    }

    public static File getAppDirectory(Context context) {
        // The folder is named after the app and placed under external storage, and is created with
        // any missing parents when absent; the mkdirs result is not checked.
        File dir = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_name));
        if (!dir.exists()) dir.mkdirs();
        context.getString(R.string.app_name);
        return dir;
    }

    /**
     * Reads line by line and appends without separators, so line breaks are dropped: "a\nb"
     * becomes "ab". A read error is logged and yields null.
     */
    public static String readStreamAsString(InputStream in) {
        BufferedReader reader = null;
        String line;
        StringBuilder text = null;
        try {
            reader = new BufferedReader(new InputStreamReader((in)));
            text = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
        } catch (IOException e) {
            Log.e("error converting input stream to string", e);
            return null;
        }
        return text.toString();
    }

    /**
     * The palette is ordered as follows: for the background panel a leading value 100, then the
     * colors saved for this panel newest first, then a fixed grid.
     */
    public static ArrayList<Integer> getColorPalette(Context context, ToolType editorPanel) {
        ArrayList<Integer> colors = new ArrayList<Integer>();
        if (editorPanel == ToolType.BCK_COLOR) {
            colors.add(Integer.valueOf(100));
        }

        Cursor cursor = UserColorsDbHelper.getInstance(context).getReadableDatabase().query("user_colors", null, "property = ? ", new String[]{editorPanel.toString()}, null, null, "date DESC");
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("color");
            do {
                colors.add(Integer.valueOf(cursor.getInt(columnIndex)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Each channel steps 255, 192, 129, 66, 3, five values, so the grid adds 5*5*5 = 125
        // colors running from white down to near black.
        for (int red = 255; red >= 0; red -= 63) {
            for (int green = 255; green >= 0; green -= 63) {
                for (int blue = 255; blue >= 0; blue -= 63) {
                    colors.add(Integer.valueOf(Color.rgb(red, green, blue)));
                }
            }
        }
        return colors;
    }

    /**
     * Only activities are checked; null and non-activity contexts count as alive.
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

    public static void replaceFragmentWithSlide(AppCompatActivity activity, int mainContainer, Fragment fragment) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        int in = R.anim.slide_left_in;
        int out = R.anim.slide_left_out;
        // Slide animations apply to entering and exiting only, and pop animations are 0, meaning
        // none. The fragment is added, not replaced, tagged with its simple class name, and the
        // commit runs asynchronously.
        transaction.setCustomAnimations(in, out, 0, 0);
        transaction.add(mainContainer, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }

    /**
     * Null is ignored and any exception from destroy is logged, so callers need no null check or
     * try block.
     */
    public static void destroyProcess(Process process) {
        if (process != null) {
            try {
                process.destroy();
            } catch (Exception e) {
                Log.e("progress destroy error", e);
            }
        }
    }

    /**
     * Null counts as alive. Before API 17 isDestroyed does not exist, so only isFinishing decides.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return true;
        }
        boolean isDestroyed;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDestroyed = false;
        } else {
            isDestroyed = activity.isDestroyed();
        }
        return !isDestroyed && !activity.isFinishing();
    }

    // 0 for 2xx and 4xx status codes, 1 for everything else
    public static int classifyHttpStatus(int statusCode) {
        // Worked cases: 204 gives 0, 302 gives 1, 404 gives 0, and both 500 and 100 give 1.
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

    // Returns null when the query fails
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Only the DATA column, which holds the file path, is projected.
        String column = MediaStore.Files.FileColumns.DATA;
        String[] projection = {column};

        Cursor cursor = null;
        try {
            // Only the first row is read. Null comes back when the cursor is null or empty, and
            // the cursor is closed on every path.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            int index;
            if (cursor != null && cursor.moveToFirst()) {
                index = cursor.getColumnIndexOrThrow(column);
                String path = cursor.getString(index);
                return path;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

}
