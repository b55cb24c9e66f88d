package app.util;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "app";

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static void format(String message, int value) {
        Log.d(TAG, message + value);
    }
}
