/*
 * Opens the video player for the list position fixed when the listener was made; if the list
 * changes without rebinding, that position can point to another item.
 */
package ads.slideshow.nativead;

import android.view.View;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.MY_creted_DownloadActivity;

public class DownloadItemClickListener implements View.OnClickListener
{
    public final MY_creted_DownloadActivity.VideoAdapter host;
    public final int position;

    public DownloadItemClickListener(MY_creted_DownloadActivity.VideoAdapter videoAdapter, int position)
    {
        this.host = videoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        host.openVideoPlayer(position);
    }
}
