/*
 * Shows short user messages, either as a modal AlertDialog whose single neutral OK button only
 * closes it, or as a short Snackbar attached to a given view.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class MessageHelper {
    public static void showAlert(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        // A null listener means tapping OK just dismisses the dialog.
        builder.setNeutralButton("OK", null);
        String logMessage = "Showing alert dialog: " + msg;
        builder.create().show();
    }

    public static void showSnackbar(View view, String msg) {
        BaseTransientBottomBar bar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
        bar.show();
    }
}
