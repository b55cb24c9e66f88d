/*
 * Opens a confirmation dialog for deleting the photo at the position captured at bind time;
 * confirming runs ConfirmDeleteListener, which calls the adapter's removePhoto.
 */
package app.ui.picker;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bridetia.photovideomaker.moviemaker.R;

public class DeleteClickListener implements View.OnClickListener {
    public final AddPhotoAdapter adapter;
    public final int position;

    public DeleteClickListener(AddPhotoAdapter addPhotoAdapter, int position) {
        adapter = addPhotoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setMessage(R.string.confirm_delete_photo);
        ConfirmDeleteListener confirmDeleteListener = new ConfirmDeleteListener(this);
        builder.setPositiveButton("OK", confirmDeleteListener);
        // The cancel button has a null listener, so it only dismisses the dialog.
        builder.setNegativeButton("CANCLE", null);
        builder.create().show();
    }
}
