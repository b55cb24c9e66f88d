/*
 * On click, asks the adapter to open the player at the stored position; the position is captured
 * at creation, so a rebind must supply a new listener.
 */
package ads.slideshow.nativead;

import android.view.View;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.MY_creted_DownloadActivity;

public class DownloadItemPressListener implements View.OnClickListener
{
    public final MY_creted_DownloadActivity.VideoAdapter host;
    public final int position;

    public DownloadItemPressListener(MY_creted_DownloadActivity.VideoAdapter videoAdapter, int position)
    {
        this.host = videoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        host.openVideoPlayer(position);
    }
}
