/*
 * RecyclerView adapter for a grid of slot photos that can be selected and dragged into a new
 * order. Each cell loads the slot's image file with Glide at a size set by the item-width
 * dimension; when the slot's scaleMode is 1, cropMode sets the shape. Pressing a cell's image
 * selects it and asks the DragStartListener to start a drag. movePhoto reorders the list in place
 * and keeps selectedPosition on the same photo.
 */
package app.ui.picker;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ads.slideshow.EditorConstants;

import app.model.Slot;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bridetia.photovideomaker.moviemaker.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Selectable {
    public final LayoutInflater inflater;
    /**
     * May be null; clicks are then ignored.
     */
    public OnPhotoClickListener clickListener;
    public final DragStartListener dragStartListener;
    public List<Slot> photos;
    /**
     * Starts from EditorConstants.defaultCropMode. setCropMode changes it and rebinds every cell,
     * because each thumbnail's size depends on it.
     */
    public int cropMode;
    /**
     * -1 means nothing is selected. getSelectedPhoto returns null for it and for any index outside
     * the list.
     */
    public int selectedPosition;
    /**
     * When false, every cell gets the bck_active background, the same as when nothing is selected.
     */
    public boolean highlightSelected;
    public Context context;

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemStateListener {
        public ImageView imageView;

        public PhotoViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (PhotoGridAdapter.this.clickListener != null) {
                // The position is read at click time, so it reflects moves made since the bind.
                PhotoGridAdapter.this.clickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemCleared() {
        }
    }

    public interface OnPhotoClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public PhotoGridAdapter(Context context, List<Slot> photos, DragStartListener dragStartListener) {
        cropMode = EditorConstants.defaultCropMode;
        selectedPosition = -1;
        highlightSelected = true;
        this.photos = photos;
        inflater = LayoutInflater.from(context);
        this.dragStartListener = dragStartListener;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so onCreateViewHolder always takes its first branch.
        return 0;
    }

    public void setCropMode(int cropMode) {
        Log.d("app", " setCropProp :::   i  " + cropMode);
        this.cropMode = cropMode;
        notifyDataSetChanged();
    }

    public Slot getSelectedPhoto() {
        return (selectedPosition < 0 || selectedPosition >= photos.size()) ? null : photos.get(selectedPosition);
    }

    public void movePhoto(int fromPosition, int toPosition) {
        // An index outside the list leaves the order, the selection and the cells untouched.
        if (fromPosition < photos.size() && toPosition < photos.size() && fromPosition >= 0 && toPosition >= 0) {
            int index;
            if (fromPosition < toPosition) {
                // Moves the entry by adjacent swaps, so the rows in between shift by one. Moving 1
                // to 4 in [A,B,C,D,E] gives [A,C,D,E,B].
                for (index = fromPosition; index < toPosition; index++) {
                    Collections.swap(photos, index, index + 1);
                }
            } else {
                for (index = fromPosition; index > toPosition; index--) {
                    Collections.swap(photos, index, index - 1);
                }
            }
            // The selection follows the moved item, or the row it was on as it shifts by one.
            if (fromPosition == selectedPosition) {
                selectedPosition = toPosition;
            } else if (fromPosition < toPosition && selectedPosition > fromPosition && selectedPosition <= toPosition) {
                // For example, moving 1 to 4 while row 3 is selected moves that row up to 2.
                selectedPosition--;
            } else if (fromPosition > toPosition && selectedPosition >= toPosition && selectedPosition < fromPosition) {
                // For example, moving 4 to 1 while row 2 is selected moves that row down to 3.
                selectedPosition++;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new PhotoViewHolder(inflater.inflate(R.layout.recycle_item_grid_photlayo_o, parent, false));
        }
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            // Picks the slot by the holder's current adapter position, not by the position
            // argument.
            Uri uri = Uri.fromFile(new File(photos.get(holder.getAdapterPosition()).imagePath));
            int size = (int) photoViewHolder.imageView.getContext().getResources().getDimension(R.dimen.recycle_item_width_in_grid);
            // Only slots with scaleMode 1 get a ratio-shaped, center-cropped thumbnail. Other slots
            // are fit into a square with centerInside.
            if (photos.get(holder.getAdapterPosition()).scaleMode == 1) {
                // aspect ratio of the thumbnail depends on the crop mode
                float ratioWidth = 16.0f;
                float ratioHeight = 9.0f;
                int mode = cropMode;
                // Mode 7 gives a 16:9 wide cell, 8 a 16:9 tall one, 5 a 4:3 wide one and 6 a 4:3
                // tall one. Any other mode gets a size-by-size square. A 300 px item in mode 8 is
                // 300 by 533, and a 320 px item in mode 5 is 320 by 240.
                if (mode != 7) {
                    if (mode != 8) {
                        ratioWidth = 4.0f;
                        ratioHeight = 3.0f;
                        if (mode != 5 && mode != 6) {
                            Glide.with(context).load(uri).apply(new RequestOptions().override(size, size).centerCrop()).into(photoViewHolder.imageView);
                        }
                    }
                    // Height is size*ratioWidth/ratioHeight for the upright ratios; with a 300 px item and 3:4 that is 400.
                    if (mode == 8 || mode == 6) Glide.with(context).load(uri).apply(new RequestOptions().override(size, (int) (size * ratioWidth / ratioHeight)).centerCrop()).into(photoViewHolder.imageView);
                }
                Log.d("app", "ifffff :::     main jump   " + position);
                // Height is size*ratioHeight/ratioWidth for the wide ratios; with a 320 px item and mode 7 that is 320*9/16 = 180.
                if (mode == 7 || mode == 5) Glide.with(context).load(uri).apply(new RequestOptions().override(size, (int) (size * ratioHeight / ratioWidth)).centerCrop()).into(photoViewHolder.imageView);
            } else {
                // centerInside keeps the whole photo visible inside the square.
                Glide.with(context).load(uri).apply(new RequestOptions().override(size, size).centerInside()).into(photoViewHolder.imageView);
            }
            // With no selection, or with highlighting off, every cell looks active. Otherwise only
            // the selected cell does, and the rest turn light gray.
            if (selectedPosition < 0 || !highlightSelected) {
                photoViewHolder.imageView.setBackgroundResource(R.drawable.bck_active);
            } else if (holder.getAdapterPosition() == selectedPosition) {
                photoViewHolder.imageView.setBackgroundResource(R.drawable.bck_active);
            } else {
                photoViewHolder.imageView.setBackgroundColor(Color.LTGRAY);
            }
            photoViewHolder.imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // ACTION_DOWN only records the selection and starts the drag. ACTION_UP
                    // redraws the backgrounds by rebinding every cell, and every event is
                    // consumed.
                    if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        PhotoGridAdapter.this.selectedPosition = holder.getAdapterPosition();
                        // Drags start here because ReorderTouchCallback turns long-press dragging
                        // off.
                        PhotoGridAdapter.this.dragStartListener.onDragStart(holder);
                    } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                        PhotoGridAdapter.this.notifyDataSetChanged();
                    }
                    return true;
                }
            });
        }
    }
}
