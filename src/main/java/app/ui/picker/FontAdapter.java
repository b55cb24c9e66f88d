/*
 * RecyclerView adapter that previews each font by showing the text "Abc" in that font's typeface.
 * Each bind attaches a new FontItemClickListener that carries the holder, the adapter's listener,
 * the position and the font, so click handling lives in that class.
 */
package app.ui.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.font.FontItem;

import com.bridetia.photovideomaker.moviemaker.R;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    public final FontClickListener listener;
    public final ArrayList<FontItem> fonts;

    /**
     * Has no methods. FontItemClickListener casts it to FontClickHandler, so any other
     * implementation fails with ClassCastException on the first click.
     */
    public interface FontClickListener {
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;

        public FontViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.containerView);
        }
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public FontAdapter(ArrayList<FontItem> fonts, FontClickListener listener) {
        this.fonts = fonts;
        this.listener = listener;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_fonlayo_t, parent, false));
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        FontItem fontItem = fonts.get(position);
        // The text view is looked up inside the container on every bind rather than stored in the
        // holder.
        TextView textView = holder.container.findViewById(R.id.fontText);
        textView.setText("Abc");
        // The typeface is built afresh from the font item on each bind, using the row's context.
        textView.setTypeface(fontItem.createTypeface(holder.itemView.getContext()));
        holder.itemView.setOnClickListener(new FontItemClickListener(holder, listener, position, fontItem));
    }
}
