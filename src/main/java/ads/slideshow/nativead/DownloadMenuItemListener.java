/*
 * Handles a choice in one downloaded video's popup menu. The delete item passes the stored
 * position and file path to the adapter's confirmDelete. The share item passes the path to
 * shareFile. Any other item does nothing.
 */
package ads.slideshow.nativead;

import androidx.appcompat.widget.PopupMenu;

import android.view.MenuItem;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.MY_creted_DownloadActivity;
import com.bridetia.photovideomaker.moviemaker.R;

public class DownloadMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final MY_creted_DownloadActivity.VideoAdapter handler;
    public final int position;
    public final String filePath;

    public DownloadMenuItemListener(MY_creted_DownloadActivity.VideoAdapter handler, int position, String filePath) {
        this.handler = handler;
        this.position = position;
        this.filePath = filePath;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.delete) {
            handler.confirmDelete(position, filePath);
        } else if (menuItem.getItemId() == R.id.share) {
            handler.shareFile(filePath);
        }
        // Returning true marks every click as handled, whether or not an item matched.
        return true;
    }
}
