package app.base.util.view;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class LogHelper {
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String message, int value) {
        return message + value;
    }

    public static void setTextColor(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
