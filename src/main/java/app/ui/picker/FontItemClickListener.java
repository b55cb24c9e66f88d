package app.ui.picker;

import android.view.View;

import ads.slideshow.FontClickHandler;

import app.font.FontItem;

/**
 * Applies the tapped font and nudges the picker strip toward it.
 */
public class FontItemClickListener implements View.OnClickListener {
    public final FontAdapter.FontViewHolder holder;
    public final FontAdapter.FontClickListener listener;
    public final int position;
    public final FontItem fontItem;

    public FontItemClickListener(FontAdapter.FontViewHolder fontViewHolder, FontAdapter.FontClickListener fontClickListener, int i, FontItem fontItem) {
        this.holder = fontViewHolder;
        this.listener = fontClickListener;
        this.position = i;
        this.fontItem = fontItem;
    }

    @Override
    public void onClick(View view) {
        FontAdapter.FontClickListener fontClickListener = this.listener;
        int i = this.position;
        FontItem fontItem = this.fontItem;
        // The width is read at click time, so it reflects the laid-out item.
        int width = this.holder.container.getWidth();
        FontClickHandler slideSelectHandler = (FontClickHandler) fontClickListener;
        slideSelectHandler.host.activity.applyFont(fontItem);
        // scroll one item width towards the newly picked font
        if (i > slideSelectHandler.host.scrollPosition) {
            slideSelectHandler.recyclerView.smoothScrollBy(width, 0);
        } else if (i < slideSelectHandler.host.scrollPosition) {
            slideSelectHandler.recyclerView.smoothScrollBy(width * -1, 0);
        }
        // Updated last because the comparisons above need the old index. An equal index applies
        // the font without scrolling.
        slideSelectHandler.host.scrollPosition = i;
    }
}
