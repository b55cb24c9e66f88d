package app.common.util.strings;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "export";

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static void joinNumber(String message, int value) {
        Log.d(TAG, message + value);
    }

    public static void joinText(String message, String text) {
        Log.d(TAG, message + text);
    }
}
