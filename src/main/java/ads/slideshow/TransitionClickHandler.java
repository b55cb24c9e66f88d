/*
 * Keeps the controller and list that a transition pick acts on; beyond its constructor the class
 * adds no behaviour of its own.
 */
package ads.slideshow;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.picker.TransitionAdapter;

public class TransitionClickHandler implements TransitionAdapter.TransitionCallback
{
    public final PreviewToolsController host;

    public final RecyclerView recyclerView;

    public TransitionClickHandler(PreviewToolsController host, RecyclerView recyclerView)
    {
        this.host = host;
        this.recyclerView = recyclerView;
    }
}
