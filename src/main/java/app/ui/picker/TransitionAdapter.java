/*
 * Lists transition effects with a thumbnail and a name label, drawing a highlight border on the
 * item whose effectCode matches the selected one. Each bind attaches a fresh
 * TransitionClickListener that carries the holder, the listener, the position and the effect. That
 * click listener updates selected and calls notifyDataSetChanged, so the highlight moves on the
 * next bind.
 */
package app.ui.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetia.photovideomaker.moviemaker.R;

import app.transition.TransitionEffect;

import java.util.ArrayList;

public class TransitionAdapter
        extends RecyclerView.Adapter {
    public final TransitionCallback listener;
    public final ArrayList<TransitionEffect> items;
    /**
     * Compared by effectCode, not by reference, so an equal effect from another list still
     * highlights; null highlights nothing.
     */
    public TransitionEffect selected = null;

    /**
     * listener must be a TransitionClickHandler, because TransitionClickListener casts the empty
     * TransitionCallback to it.
     */
    public TransitionAdapter(ArrayList<TransitionEffect> data, TransitionEffect transitionSelected, TransitionCallback listener) {
        this.items = data;
        this.listener = listener;
        selected = transitionSelected;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TransitionViewHolder myHolder = (TransitionViewHolder) holder;
        TransitionEffect item = items.get(position);

        // getThumbnailRes() supplies the thumbnail's drawable resource and getNameRes() the label text.
        myHolder.thumbnail.setImageResource(item.getThumbnailRes());

        // Every branch sets a background, so a recycled holder never keeps the previous item's
        // highlight.
        if (selected == null) {
            myHolder.container.setBackgroundResource(R.drawable.view_one_border);
        } else if (item.effectCode == selected.effectCode) {
            myHolder.container.setBackgroundResource(R.drawable.bck_active);
        } else {
            myHolder.container.setBackgroundResource(R.drawable.view_one_border);
        }

        myHolder.titleView.setText(item.getNameRes());
        // Replaced on every bind, so the captured position matches the item currently shown.
        myHolder.itemView.setOnClickListener(new TransitionClickListener(myHolder, listener, position, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_transitiolayo_n, parent, false);
        return new TransitionViewHolder(view);
    }

    public interface TransitionCallback {
    }

    /**
     * Holds the thumbnail, the label and the container. The container's background shows
     * selection, and TransitionClickListener uses its width as the scroll step.
     */
    public static class TransitionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView thumbnail;
        public RelativeLayout container;

        public TransitionViewHolder(View root) {
            super(root);

            thumbnail = root.findViewById(R.id.imgView);
            titleView = root.findViewById(R.id.txtView);
            container = root.findViewById(R.id.container);

        }



    }
}
