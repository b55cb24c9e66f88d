package app.util;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "app";

    public static StringBuilder a(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static void b(String message, int value) {
        Log.d(TAG, message + value);
    }

    public static void format(String message, int value) {
        Log.d(TAG, message + value);
    }
}
