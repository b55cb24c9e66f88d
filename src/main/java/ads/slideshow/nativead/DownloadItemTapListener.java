/*
 * Forwards a tap to the adapter's openVideoPlayer with the position given at construction; a later
 * reorder of the list is not reflected unless a new listener is set.
 */
package ads.slideshow.nativead;

import android.view.View;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.MY_creted_DownloadActivity;

public class DownloadItemTapListener implements View.OnClickListener
{
    public final MY_creted_DownloadActivity.VideoAdapter host;
    public final int position;

    public DownloadItemTapListener(MY_creted_DownloadActivity.VideoAdapter videoAdapter, int position)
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
