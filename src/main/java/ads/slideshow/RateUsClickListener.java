/*
 * Handles the rating dialog's OK button by recording the tap and opening the app's store page. The
 * first tap sets "RateUs"; a tap made while "RateUs" is already true also sets "RateUsTwo", which
 * AdManager.showInterstitial checks before offering the prompt, so the prompt can appear until the
 * second OK. The page is opened through the market: scheme, and if no installed app handles it,
 * through a web store address built from the package name.
 */
package ads.slideshow;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bridetia.photovideomaker.moviemaker.PManager;

public final class RateUsClickListener implements DialogInterface.OnClickListener
{
    public final Context context;

    public RateUsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean rateUs = PManager.preferences.getBoolean("RateUs", false);
        if (rateUs) {
            PManager.editor.putBoolean("RateUsTwo", true).commit();
        }
        PManager.editor.putBoolean("RateUs", true).commit();
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(new StringBuilder("http://play.google.com/store/apps/details?id=")
                            .append(context.getPackageName()).toString())));
        }
    }
}
