package app.ui.picker;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes the holder state changes from the two a() methods on to holders that implement
 * ItemStateListener.
 */
public class ReorderTouchCallback extends a.q.d.j.d_2 {
    public final PhotoGridAdapter adapter;

    @Override
    public boolean e() {
        return false;
    }

    @Override
    public boolean f() {
        return true;
    }

    public ReorderTouchCallback(PhotoGridAdapter photoGridAdapter) {
        adapter = photoGridAdapter;
    }

    @Override
    public int c(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        return 995391;
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.a(recyclerView, holder);
        // The holder is told after the superclass handling.
        if (holder instanceof ItemStateListener) {
            ((ItemStateListener) holder).onItemCleared();
        }
    }

    @Override
    public void a(RecyclerView.ViewHolder holder, int i) {
        // State 0 is ignored, and the instanceof test already rejects null. The holder is told
        // before super runs.
        if (!(i == 0 || !(holder instanceof ItemStateListener) || holder == null)) {
            ((ItemStateListener) holder).onItemSelected();
        }
        super.a(holder, i);
    }
}
