/*
 * Adapter for the folder list of the image picker. Each row shows the folder's first image as a
 * centre-cropped cover, its name, and a highlighted background when it is the currently selected
 * folder. Clicks go to a FolderClickListener created per bind, which records the selection on this
 * adapter, forwards the folder to the callback and triggers a full rebind so the highlight moves.
 */
package app.picker.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridetia.photovideomaker.moviemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import imagepicker.listener.ImageSelectionListener;
import imagepicker.core.loader.ImageLoader;
import imagepicker.model.Folder;

public class FolderAdapter extends PickerAdapter {

    /**
     * Read on every bind and count; callers are expected to fill it before the list is shown.
     */
    public List<Folder> folders = new ArrayList<>();
    public final ImageSelectionListener callback;
    /**
     * Compared by reference in onBindViewHolder, so only the exact Folder instance that was
     * clicked is highlighted.
     */
    public Folder selectedFolder = null;
    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;
        public TextView name;
        public LinearLayout container;

        public FolderViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.tv_name);
            TextView number = itemView.findViewById(R.id.tv_number);
            container = itemView.findViewById(R.id.containerAlbumItem);
        }

    }

    public FolderAdapter(Context context, ImageLoader loader, ImageSelectionListener callback) {
        super(context, loader);
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(getInflater().inflate(R.layout.ef_imagelayo_picker_item_folder, parent, false));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FolderViewHolder folderHolder = (FolderViewHolder) holder;
        final Folder folder = folders.get(position);
        // getDimension returns pixels as a float; the cast truncates, e.g. 120.75 becomes 120.
        int size = (int) folderHolder.itemView.getContext().getResources()
                .getDimension(R.dimen.media_grid_size);

        // Assumes each folder holds at least one image, since the cover is always its first image
        // and an empty list would throw here.
        Glide.with(folderHolder.itemView.getContext())
                .load(Uri.fromFile(new File(folder.images.get(0).path)))
                .apply(new RequestOptions()
                        .override(size, size)
                        .centerCrop())
                .into(folderHolder.cover);

        // Every row sets one of the two backgrounds, so a recycled view never keeps a stale
        // highlight.
        if (folder == selectedFolder) {
            folderHolder.container.setBackgroundResource(R.drawable.bck_active);
        } else {
            folderHolder.container.setBackgroundResource(R.drawable.bck_folder_no_active);
        }

        folderHolder.name.setText(folders.get(position).name);
        // A fresh listener each bind captures the current Folder, so recycled rows never act on a
        // previous folder.
        folderHolder.itemView.setOnClickListener(new FolderClickListener(this, folder));
    }
}
