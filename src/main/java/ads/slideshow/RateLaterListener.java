/*
 * Handles the rating dialog's "Not Now" button. When nextInt(2) returns 0 (half the time) it calls
 * AdManager.showInterstitial with isRateUs false, so that call cannot reopen the rating prompt; it
 * then cancels the dialog.
 */
package ads.slideshow;

import android.content.Context;
import android.content.DialogInterface;

import java.util.Random;

public final class RateLaterListener implements DialogInterface.OnClickListener
{
    public final Context context;

    public RateLaterListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int roll = new Random().nextInt(2);
        if (roll == 0) {
            AdManager.showInterstitial(context, false);
        }
        dialog.cancel();
    }
}
