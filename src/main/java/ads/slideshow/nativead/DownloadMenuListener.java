package ads.slideshow.nativead;

import a.a.o.n0;

import android.view.View;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.MY_creted_DownloadActivity;
import com.bridetia.photovideomaker.moviemaker.R;

/**
 * Click handler for one row of the adapter. The position and path are fixed when the listener is
 * built.
 */
public class DownloadMenuListener implements View.OnClickListener {
    public final MY_creted_DownloadActivity.VideoAdapter handler;
    public final int position;
    public final String filePath;

    public DownloadMenuListener(MY_creted_DownloadActivity.VideoAdapter handler, int i, String str) {
        this.handler = handler;
        this.position = i;
        this.filePath = str;
    }

    @Override
    public void onClick(View view) {
        // Popup menu with the download item's actions, anchored to the clicked view
        n0 popupMenu = new n0(handler.context, view);
        // Each click creates a new item listener carrying the same adapter, position and path.
        popupMenu.d = new DownloadMenuItemListener(handler, position, filePath);
        new a.a.n.f(popupMenu.a_5).inflate(R.menu.download_menu, popupMenu.b);
        popupMenu.c.d();
    }
}
