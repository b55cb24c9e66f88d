package app.ui.picker;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes the holder state changes from clearView and onSelectedChanged on to holders that implement
 * ItemStateListener.
 */
public class ReorderTouchCallback extends ItemTouchHelper.Callback {
    public final PhotoGridAdapter adapter;

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    public ReorderTouchCallback(PhotoGridAdapter photoGridAdapter) {
        adapter = photoGridAdapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        // The holder is told after the superclass handling.
        if (holder instanceof ItemStateListener) {
            ((ItemStateListener) holder).onItemCleared();
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        // State 0 is ignored, and the instanceof test already rejects null. The holder is told
        // before super runs.
        if (!(actionState == ItemTouchHelper.ACTION_STATE_IDLE || !(holder instanceof ItemStateListener) || holder == null)) {
            ((ItemStateListener) holder).onItemSelected();
        }
        super.onSelectedChanged(holder, actionState);
    }

    /**
     * The adapter's list is the slideshow's list of slots, so moving the photo in the adapter
     * moves it in the slideshow too.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        adapter.movePhoto(holder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * A swipe removes nothing: the cell is bound again so it comes back.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        adapter.notifyItemChanged(holder.getAdapterPosition());
    }
}
