/*
 * Handles a dialog button by closing the dialog and opening the system settings page for this
 * app's details, through the activity given at construction.
 */
package ads.slideshow.nativead;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.HomeActivity;

public class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    public SettingsDialogClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * "Take Me To SETTINGS": opens this app's details page in the system settings.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: Uri names which app's details page opens, and the activity's own package
        // name makes it this app.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
