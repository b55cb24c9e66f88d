package ads.slideshow;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.picker.ColorAdapter;

public class ColorClickHandler implements ColorAdapter.ColorClickListener
{
    public final RecyclerView recyclerView;
    public final int scrollStep;

    public final PreviewToolsController host;

    public ColorClickHandler(PreviewToolsController host, RecyclerView recyclerView, int scrollStep) {
        this.host = host;
        this.recyclerView = recyclerView;
        this.scrollStep = scrollStep;
    }

    /**
     * Calls smoothScrollBy with +scrollStep when the tapped position is after the stored one and with
     * -scrollStep when before. Equal positions make no call. Example: stored 3, tap 5 gives
     * +scrollStep.
     */
    @Override
    public void onColorClick(int position, Integer color) {
        host.setCurrentValue(color.intValue());
        if (position > host.scrollPosition) {
            this.recyclerView.smoothScrollBy(this.scrollStep, 0);
        } else if (position < host.scrollPosition) {
            this.recyclerView.smoothScrollBy(-this.scrollStep, 0);
        }
        // Stored after the comparison so that the next tap is compared with this one.
        host.scrollPosition = position;
    }
}
