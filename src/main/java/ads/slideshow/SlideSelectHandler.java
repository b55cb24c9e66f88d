package ads.slideshow;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.picker.FontAdapter;

/**
 * Keeps the controller and the list for font clicks. Both are fixed at construction.
 */
public class SlideSelectHandler implements FontAdapter.FontClickListener
{
    public final PreviewToolsController host;

    public final RecyclerView recyclerView;

    public SlideSelectHandler(PreviewToolsController host, RecyclerView recyclerView)
    {
        this.host = host;
        this.recyclerView = recyclerView;
    }


}
