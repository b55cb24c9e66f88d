/*
 * Dialog confirm handler that removes the photo at the owning DeleteClickListener's stored
 * position through that listener's adapter.
 */
package app.ui.picker;

import android.content.DialogInterface;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    public final DeleteClickListener owner;

    public ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        owner = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.adapter.removePhoto(owner.position);
    }
}
