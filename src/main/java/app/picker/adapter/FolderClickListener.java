/*
 * Handles a tap on a folder row: records it as selected, passes it to the callback, then rebinds
 * every row so the highlight moves.
 */
package app.picker.adapter;

import android.view.View;

import imagepicker.model.Folder;

public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final Folder folder;

    public FolderClickListener(FolderAdapter adapter, Folder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public final void onClick(View view) {
        // Without a callback the selection is not recorded, yet the rebind still runs.
        if (adapter.callback != null) {
            adapter.selectedFolder = folder;
            adapter.callback.onFolderClick(folder);
        }
        // A full rebind is needed because both the old and the new highlighted rows change.
        adapter.notifyDataSetChanged();
    }
}
