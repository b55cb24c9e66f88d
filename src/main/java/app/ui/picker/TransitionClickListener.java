/*
 * Handles a tap on a transition item. It resets the transition buttons and applies the effect to
 * the preview tools controller's active position. It then restores and marks the selection,
 * rebinds the list and scrolls one item toward the tap. All of this state is reached through the
 * callback cast to TransitionClickHandler.
 */
package app.ui.picker;

import android.view.View;

import ads.slideshow.TransitionClickHandler;
import ads.slideshow.PreviewToolsController;
import app.transition.TransitionEffect;

public class TransitionClickListener implements View.OnClickListener {

    public final TransitionAdapter.TransitionViewHolder holder;
    public final TransitionAdapter.TransitionCallback callback;
    public final int position;
    public final TransitionEffect transition;
    public TransitionClickListener(TransitionAdapter.TransitionViewHolder holder, TransitionAdapter.TransitionCallback listener, int position, TransitionEffect transitionEffect) {
        this.holder = holder;
        this.callback = listener;
        this.position = position;
        this.transition = transitionEffect;
    }

    public void onClick(View view) {
        // Read before the rebind, so the scroll step is the current cell width.
        final int width = holder.container.getWidth();

        ((TransitionClickHandler) callback).host.resetTransitionButtons();
        PreviewToolsController previewToolsController = ((TransitionClickHandler) callback).host;
        previewToolsController.activity.applyTransition(transition, previewToolsController.activePosition);

        ((TransitionClickHandler) callback).host.restoreTransitionSelection(transition);
        ((TransitionClickHandler) callback).host.transitionAdapter.selected = transition;
        ((TransitionClickHandler) callback).host.transitionAdapter.notifyDataSetChanged();
        // For example, with scrollPosition 2, tapping item 5 scrolls right by one cell width and
        // records 5; tapping the same item again does not scroll.
        int scrollPosition = ((TransitionClickHandler) callback).host.scrollPosition;
        // Scroll the list by one item towards the tapped transition
        if (position > scrollPosition) {
            ((TransitionClickHandler) callback).recyclerView.smoothScrollBy(width, 0);
        } else if (position < scrollPosition) {
            ((TransitionClickHandler) callback).recyclerView.smoothScrollBy(-width, 0);
        }
        ((TransitionClickHandler) callback).host.scrollPosition = position;
    }
}
