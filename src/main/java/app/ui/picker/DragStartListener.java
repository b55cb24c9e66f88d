/*
 * Callback that starts a drag for the given list row holder.
 */
package app.ui.picker;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStartListener {
    void onDragStart(RecyclerView.ViewHolder holder);
}
