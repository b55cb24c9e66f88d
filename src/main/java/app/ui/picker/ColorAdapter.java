/*
 * RecyclerView adapter for a row of color choices. Each entry is a color int painted as the row's
 * background, except the value 100, which shows a tinted close icon instead. A tap reports the
 * row's position and its color to the ColorClickListener given to the constructor.
 */
package app.ui.picker;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetia.photovideomaker.moviemaker.R;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    public final ColorClickListener listener;
    /**
     * The caller's list is kept as given, so changes to it show after a notify call.
     */
    public final ArrayList<Integer> colors;

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per holder and reused on every bind.
         */
        public RelativeLayout container;

        public ColorViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.containerView);
        }

        /**
         * position is the position at bind time, and it is what the click listener reports.
         */
        public void bind(final Integer color, final ColorClickListener listener, final int position) {
            // 100 marks the "no color" entry
            if (color.intValue() != 100) {
                // Swatch rows clear the container too, so a holder that last showed the close icon
                // loses it when bound to a real color.
                container.removeAllViews();
                container.setBackgroundColor(color.intValue());
            } else {
                // The sentinel row shows a tinted close icon that fills the container instead of a
                // color swatch. A rebound holder drops the icon it already shows first.
                container.removeAllViews();
                ImageView imageView = new ImageView(container.getContext());
                // White shows behind the icon, which fills the container because its layout params
                // are MATCH_PARENT both ways.
                imageView.setBackgroundColor(Color.WHITE);
                imageView.setImageResource(R.drawable.ic_close_black_24dp);
                DrawableCompat.setTint(imageView.getDrawable(), ContextCompat.getColor(container.getContext(), R.color.colorAccent));
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                container.addView(imageView);
            }
            // A new listener is set on each bind, replacing the one from the holder's previous
            // row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onColorClick(position, color);
                }
            });
        }
    }

    public interface ColorClickListener {
        void onColorClick(int position, Integer color);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public ColorAdapter(ArrayList<Integer> colors, ColorClickListener listener) {
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_cololayo_r, parent, false));
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        // Hands the holder the list entry, the adapter's listener and this position.
        holder.bind(colors.get(position), listener, position);
    }
}
