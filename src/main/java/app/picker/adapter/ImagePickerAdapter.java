/*
 * Grid adapter for picker images. Each cell loads its image through the image loader, shows a GIF
 * or video label worked out from the path, and dims the cell when its path is in the selected
 * list. Every change to the selection goes through postUpdate, which applies the change at once
 * and then, if an update listener is set, reports the new selected list to the activity. Click
 * listeners created per bind carry the selected state of that moment, so a cell must be rebound
 * after each change for later taps to toggle correctly.
 */
package app.picker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;
import com.bridetia.photovideomaker.moviemaker.R;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import imagepicker.listener.ConfigHolder;
import imagepicker.listener.PickerActivityHostContract;
import imagepicker.core.ConfigActivityBinder;
import imagepicker.core.loader.DefaultImageLoader;
import imagepicker.core.loader.ImageLoader;
import imagepicker.core.loader.ImageSource;

public class ImagePickerAdapter extends PickerAdapter {
    /**
     * The images shown in the grid; read by position in bind and count.
     */
    public List<Movie_Image> images = new ArrayList<>();
    /**
     * The current selection; shared with AddImageTask and RemoveImageTask, which change it
     * directly.
     */
    public List<Movie_Image> selectedImages = new ArrayList<>();
    public PickerActivityHostContract selectionCallback;
    /**
     * Optional; when null postUpdate applies changes without reporting them.
     */
    public ConfigHolder updateListener;

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView alphaView;
        public TextView typeIndicator;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            alphaView = itemView.findViewById(R.id.view_alpha);
            typeIndicator = itemView.findViewById(R.id.ef_item_file_type_indicator);
        }
    }

    public ImagePickerAdapter(Context context, ImageLoader loader, List<Movie_Image> selectedImages, PickerActivityHostContract callback) {
        super(context, loader);
        this.selectionCallback = callback;
        // The given list is copied, so later changes to it do not affect this adapter.
        if (selectedImages != null && !selectedImages.isEmpty()) {
            this.selectedImages.addAll(selectedImages);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(getInflater().inflate(R.layout.ef_imagepicker_item_image, parent, false));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        final Movie_Image image = images.get(position);

        // selection is matched by file path
        boolean selected = false;
        // Linear scan per bind, so binding costs grow with the size of the selection.
        for (Movie_Image selectedImage : selectedImages) {
            if (selectedImage.path.equals(image.path)) {
                selected = true;
                break;
            }
        }

        // Assumes the loader passed in is a DefaultImageLoader; another ImageLoader type would
        // fail this cast.
        DefaultImageLoader defaultImageLoader = (DefaultImageLoader)imageLoader;
        defaultImageLoader.loadImage(image.path, imageViewHolder.imageView, ImageSource.GALLERY);

        String file_name = image.path;
        // Text after the last dot: "/dcim/a.GIF" gives "GIF", which matches ignoring case; a path
        // with no dot gives the whole path, since -1 + 1 is 0.
        String file_type = file_name.substring(file_name.lastIndexOf(".") + 1, file_name.length());
        String typeLabel = "";
        boolean displayLabel = false;
        if (file_type.equalsIgnoreCase("gif")) {
            typeLabel = getContext().getResources().getString(R.string.ef_gif);
            displayLabel = true;
        }
        boolean item_is_video = false;
        try {
            // The type is guessed from the file name alone; a null result, or one not starting
            // with "video", leaves the cell unlabelled unless it is a GIF.
            String mimetype = URLConnection.guessContentTypeFromName(image.path);
            if (mimetype != null && mimetype.startsWith("video")) {
                item_is_video = true;
            }
        }
        catch (Exception e) {
            // treated as not a video
        }
        // Checked after the GIF test, so the video label replaces the GIF label if both apply.
        if (item_is_video) {
            typeLabel = getContext().getResources().getString(R.string.ef_video);
            displayLabel = true;
        }
        imageViewHolder.typeIndicator.setText(typeLabel);
        // GONE rather than INVISIBLE, so cells without a label take up no space for it.
        imageViewHolder.typeIndicator.setVisibility(displayLabel ? View.VISIBLE : View.GONE);

        if (selected) {
            imageViewHolder.alphaView.setVisibility(View.VISIBLE);
        } else {
            imageViewHolder.alphaView.setVisibility(View.GONE);
        }


        // The listener freezes this bind's selected value; AddImageTask and RemoveImageTask call
        // notifyItemChanged so the cell is rebound with the new value.
        imageViewHolder.itemView.setOnClickListener(new ImageClickListener(this, selected, image, position));
    }

    /**
     * Goes through postUpdate so the activity also receives the emptied list.
     */
    public void clearSelected() {
        postUpdate(new Runnable() {
            @Override
            public final void run() {
                selectedImages.clear();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * List.remove(Object) matches by equals, unlike the path comparison used for highlighting, and
     * nothing changes if no element is equal.
     */
    public void removeImage(final Movie_Image image) {
        postUpdate(new Runnable() {
            @Override
            public final void run() {
                selectedImages.remove(image);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs the change synchronously on the caller's thread, then reports the already-updated
     * selected list, so the listener never sees the old state.
     */
    public final void postUpdate(Runnable runnable) {
        runnable.run();
        if (updateListener != null) {
            // Assumes the listener is a ConfigActivityBinder, which exposes the activity and
            // config it reports to.
            ConfigActivityBinder configBinder = (ConfigActivityBinder)updateListener;
            configBinder.activity.onSelectionChanged(configBinder.config, selectedImages);
        }
    }
}
