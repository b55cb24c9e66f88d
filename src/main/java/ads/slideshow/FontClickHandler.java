/*
 * Keeps the controller and list that a font pick acts on; beyond its constructor the class adds no
 * behaviour of its own.
 */
package ads.slideshow;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.picker.FontAdapter;

public class FontClickHandler implements FontAdapter.FontClickListener
{
    public final PreviewToolsController host;

    public final RecyclerView recyclerView;

    public FontClickHandler(PreviewToolsController host, RecyclerView recyclerView)
    {
        this.host = host;
        this.recyclerView = recyclerView;
    }


}
