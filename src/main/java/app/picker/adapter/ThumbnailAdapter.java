/*
 * Adapter for the strip of selected images. Each thumbnail is a square, centre-cropped image whose
 * side is a fifth of the screen's shorter side, falling back to 150 pixels when no WindowManager
 * is found. Tapping a thumbnail goes to a RemoveClickListener, which removes that image from the
 * picker selection through the listener given here.
 */
package app.picker.adapter;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;
import com.bridetia.photovideomaker.moviemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter {

    /**
     * Filled once from the constructor argument; later changes to the caller's list are not seen
     * here.
     */
    public List<Movie_Image> images = new ArrayList<>();
    public final SelectionListener listener;

    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView);
        }

    }


    /**
     * Declares no methods; RemoveClickListener casts it to ActivityBinder to reach the picker
     * activity.
     */
    public interface SelectionListener {
    }

    public ThumbnailAdapter(List<Movie_Image> images, SelectionListener listener) {
        this.images.addAll(images);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_selected_picturlayo_e, parent, false));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder) holder;
        final Movie_Image img = images.get(position);

        // Fallback side length in pixels, used only when no WindowManager is available.
        int preferredSize = 150;
        final WindowManager windowManager = (WindowManager) thumbnailHolder.itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screen_smallest_side = Math.min(size.x, size.y);
            // A fifth of the shorter side, truncated: a 1080 x 1920 screen gives min 1080, so 216
            // pixels.
            int pixels = (int)(0.2f*screen_smallest_side);
            preferredSize = pixels;
        }
        // Loads the file path as a URI and crops it to a square of the computed side.
        Glide.with(thumbnailHolder.itemView.getContext())
                .load(Uri.fromFile(new File(img.path)))
                .apply(new RequestOptions()
                        .override(preferredSize, preferredSize)
                        .centerCrop())
                .into(thumbnailHolder.thumbnail);

        // A new listener per bind captures this row's image, so recycled rows remove the right
        // one.
        thumbnailHolder.itemView.setOnClickListener(new RemoveClickListener(thumbnailHolder, listener, position, img));
    }

}
