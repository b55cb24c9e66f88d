package app.ui.picker;

import android.view.View;

import androidx.appcompat.app.AlertController;

import com.bridetia.photovideomaker.moviemaker.R;

/**
 * Shows a dialog with the confirm_delete_photo message. The photo is removed only through
 * ConfirmDeleteListener, at the position captured when the cell was bound.
 */
public class DeleteClickListener implements View.OnClickListener {
    public final PhotoGridAdapter2 adapter;
    public final int position;

    public DeleteClickListener(PhotoGridAdapter2 photoGridAdapter2, int i) {
        adapter = photoGridAdapter2;
        position = i;
    }

    @Override
    public void onClick(View v) {
        a.a.k.k.a_2 builder = new a.a.k.k.a_2(adapter.context);
        builder.a(R.string.confirm_delete_photo);
        ConfirmDeleteListener confirmDeleteListener = new ConfirmDeleteListener(this);
        AlertController.b_2 params = builder.a_5;
        params.i = "OK";
        params.k = confirmDeleteListener;
        params.l = "CANCLE";
        params.n = null;
        builder.a().show();
    }
}
