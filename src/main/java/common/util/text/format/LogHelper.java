package common.util.text.format;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "app";

    public static StringBuilder message(String start) {
        return new StringBuilder(start);
    }

    public static void log(String message, int value) {
        Log.d(TAG, message + value);
    }
}
