/*
 * Opens a popup menu for one downloaded video when its menu view is clicked. It inflates
 * download_menu against the adapter's activity and hands the same adapter, position and path to a
 * DownloadMenuItemListener, which acts on the chosen item.
 */
package ads.slideshow.nativead;

import androidx.appcompat.widget.PopupMenu;

import android.view.View;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.MY_creted_DownloadActivity;
import com.bridetia.photovideomaker.moviemaker.R;

public class DownloadMenuListener implements View.OnClickListener {
    public final MY_creted_DownloadActivity.VideoAdapter handler;
    public final int position;
    public final String filePath;

    public DownloadMenuListener(MY_creted_DownloadActivity.VideoAdapter handler, int position, String filePath) {
        this.handler = handler;
        this.position = position;
        this.filePath = filePath;
    }

    @Override
    public void onClick(View view) {
        // Popup menu with the download item's actions, anchored to the clicked view
        PopupMenu popupMenu = new PopupMenu(handler.activity, view);
        // The position and path captured when the row was bound pass on unchanged, so a later
        // delete or share acts on that same item.
        popupMenu.setOnMenuItemClickListener(new DownloadMenuItemListener(handler, position, filePath));
        popupMenu.getMenuInflater().inflate(R.menu.download_menu, popupMenu.getMenu());
        popupMenu.show();
    }
}
