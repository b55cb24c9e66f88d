/*
 * Shows a list of photo slots as grid cells loaded through Glide, marks the selected cell, and
 * reports cell taps to an OnItemClickListener. Each cell's delete button opens a confirmation
 * through DeleteClickListener. Its confirm step calls removePhoto, which keeps photos aligned with
 * the preview renderer's per-photo effect lists. getItemViewType returns 0 for every position, so
 * every cell uses PhotoViewHolder.
 */
package app.ui.picker;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;
import com.bridetia.photovideomaker.moviemaker.R;

import ads.slideshow.EditorConstants;
import app.model.Slot;

import java.io.File;
import java.util.List;

public class AddPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Selectable{

    public final LayoutInflater inflater;
    public List<Slot> photos;
    /**
     * Sets the cell aspect for items whose scaleMode is 1: modes 7 and 8 give 16:9, and every other
     * value gives 4:3.
     */
    public int layoutMode = EditorConstants.defaultCount;
    public Context context;
    /**
     * Index of the highlighted cell. -1 means none, and then every cell gets the active
     * background.
     */
    public int selectedPosition = -1;
    public boolean highlightSelected = true;
    public OnItemClickListener listener;

    public AddPhotoAdapter(Context context, List<Slot> photos,
                             final DragStartListener dragStartListener) {
        this.photos = photos;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType returns 0 for every position, so the exception branch cannot be reached
        // through it.
        switch (viewType) {
            case 0:
                return new PhotoViewHolder(
                        inflater.inflate(R.layout.recycle_item_grid_photolayo_1, parent, false)
                );
            default:
                throw new RuntimeException(
                        "there is no type that matches the type " + viewType
                                + " + make sure your using types correctly"
                );
        }
    }



    /**
     * Removes the slot, and the renderer's selectedEffects and effectTypes entries at the same
     * index, so the three lists stay aligned by position. Out-of-range positions are ignored.
     * context must be the preview activity, which then resynchronizes its text duration.
     */
    public void removePhoto(int position) {
        if (position >= 0 && position < photos.size()) {
            photos.remove(position);
            Movie_PreviewActivity.renderer.selectedEffects.remove(position);
            Movie_PreviewActivity.renderer.effectTypes.remove(position);
            // Rebinding every cell also refreshes the positions captured by the delete listeners.
            notifyDataSetChanged();

            ((Movie_PreviewActivity) context).syncTextDuration();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            // imagePath holds a file path, which is turned into a file Uri for Glide.
            Uri uri = Uri.fromFile(new File(photos.get(holder.getAdapterPosition()).imagePath));



            int size = (int) photoHolder.imageView.getContext().getResources().getDimension(R.dimen.recycle_item_width_in_grid);
            // Only items with scaleMode 1 get the aspect set by the layout. The rest load square with
            // centerInside, so the whole photo shows uncropped.
            if (photos.get(holder.getAdapterPosition()).scaleMode == 1){

                // Each later load replaces the earlier one on the same view
                float ratioWidth = 16.0f;
                float ratioHeight = 9.0f;
                int layoutMode = this.layoutMode;
                if (layoutMode != 7) {
                    if (layoutMode != 8) {
                        ratioWidth = 4.0f;
                        ratioHeight = 3.0f;
                        if (layoutMode != 5 && layoutMode != 6) {
                            Glide.with(context).load(uri)
                                    .apply(new RequestOptions().override(size, size).centerCrop())
                                    .into(photoHolder.imageView);
                        }
                    }
                    int height = (int) (size * ratioWidth / ratioHeight);
                    Glide.with(context).load(uri)
                            .apply(new RequestOptions().override(size, height).centerCrop())
                            .into(photoHolder.imageView);
                }
                Log.d("app", "ifffff :::     main jump   " + position);

                // This load is the last one and decides the cell. For example, with size 300,
                // layout modes 7 and 8 end at 300 by 168 (300 × 9 / 16), and any other mode ends
                // at 300 by 225 (300 × 3 / 4).
                Glide.with(context).load(uri)
                        .apply(new RequestOptions().override(size, (int) (size * ratioHeight / ratioWidth)).centerCrop())
                        .into(photoHolder.imageView);
            }
            else {
                Glide.with(context).load(uri).apply(new RequestOptions().override(size, size).centerInside()).into(photoHolder.imageView);
            }

            // The selected cell gets the active drawable and the others light gray. With no
            // selection, or with highlighting off, every cell shows the active drawable.
            if (selectedPosition >= 0 && highlightSelected) {
                if (holder.getAdapterPosition() == selectedPosition) {
                    photoHolder.imageView.setBackgroundResource(R.drawable.bck_active);
                } else {
                    photoHolder.imageView.setBackgroundColor(Color.LTGRAY);
                }
            } else {
                photoHolder.imageView.setBackgroundResource(R.drawable.bck_active);
            }


            // Stores the bind-time position. After a removal, notifyDataSetChanged rebinds every
            // cell, so the next delete uses fresh positions.
            photoHolder.deleteView.setOnClickListener(new DeleteClickListener(this, position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Forwards a tap on the whole cell with its current adapter position; the ItemStateListener
     * callbacks do nothing.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, ItemStateListener {


        public ImageView imageView;
        public ImageView deleteView;

        public PhotoViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imageView);
            deleteView = view.findViewById(R.id.imageDeleteView);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is
                // pending, and that value is passed on unchanged.
                listener.onItemClick(v, getAdapterPosition());
            }
        }


        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemCleared() {
        }
    }
}
