package ads.util;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "ads";

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static void logError(String message, int code) {
        Log.e(TAG, message + code);
    }

    public static void logMessage(String prefix, String message) {
        Log.d(TAG, prefix + message);
    }
}
