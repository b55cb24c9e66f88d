package util;

import android.util.Log;

public class LogHelper {
    public static void log(String message, String text) {
        Log.d("app", message + text);
    }
}
