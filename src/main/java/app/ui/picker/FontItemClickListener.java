/*
 * Handles a tap on a font row. It applies the font through the FontClickHandler's host activity,
 * scrolls the list one item width toward the tapped row, and records that row as the host's
 * scrollPosition.
 */
package app.ui.picker;

import android.view.View;

import ads.slideshow.FontClickHandler;

import app.font.FontItem;

public class FontItemClickListener implements View.OnClickListener {
    public final FontAdapter.FontViewHolder holder;
    public final FontAdapter.FontClickListener listener;
    public final int position;
    public final FontItem fontItem;

    public FontItemClickListener(FontAdapter.FontViewHolder holder, FontAdapter.FontClickListener listener, int position, FontItem fontItem) {
        this.holder = holder;
        this.listener = listener;
        this.position = position;
        this.fontItem = fontItem;
    }

    @Override
    public void onClick(View view) {
        // Read at click time, once the row has been laid out.
        int width = this.holder.container.getWidth();
        FontClickHandler fontClickHandler = (FontClickHandler) this.listener;
        fontClickHandler.host.activity.applyFont(this.fontItem);
        // scroll one item width towards the newly picked font
        if (this.position > fontClickHandler.host.scrollPosition) {
            // For example, with scrollPosition 2, tapping row 5 scrolls right by one width, not
            // three; tapping row 2 again does not scroll.
            fontClickHandler.recyclerView.smoothScrollBy(width, 0);
        } else if (this.position < fontClickHandler.host.scrollPosition) {
            fontClickHandler.recyclerView.smoothScrollBy(width * -1, 0);
        }
        fontClickHandler.host.scrollPosition = this.position;
    }
}
