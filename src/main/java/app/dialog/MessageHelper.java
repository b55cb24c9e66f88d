package app.dialog;

import a.a.k.k;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertController;

import b.d.b.b.t.h;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public class MessageHelper {
    public static void showAlert(Context context, String msg) {
        // context must be able to show a dialog.
        k.a_2 builder = new k.a_2(context);
        AlertController.b_2 params = builder.a_5;
        params.h = msg;
        params.o = "OK";
        params.q = null;
        String logMessage = "Showing alert dialog: " + msg;
        builder.a().show();
    }

    public static void showSnackbar(View view, String msg) {
        // -1 is Snackbar.LENGTH_SHORT.
        BaseTransientBottomBar bar = Snackbar.make(view, msg, -1);
        h.b().a(bar.c(), bar.i_2);
    }
}
