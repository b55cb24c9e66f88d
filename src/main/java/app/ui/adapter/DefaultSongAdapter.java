/*
 * ListView adapter that shows one title per song name and tracks which row was picked. Row 0
 * starts out selected. A tap on a title makes that row the only selected one, in both
 * selectedPosition and selectedPositions, then opens AudioPlay_popup with key 2 and the row's
 * position.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.AudioPlay_popup;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_MusicActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;
import com.bridetia.photovideomaker.moviemaker.R;

import java.util.ArrayList;

public class DefaultSongAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> songNames;
    /**
     * Starts at 0 to match the entry the constructor puts in selectedPositions.
     */
    public int selectedPosition = 0;
    /**
     * Maps the selected row's position to true. The click handler clears it first, so after any
     * tap it holds exactly one entry.
     */
    public SparseBooleanArray selectedPositions = new SparseBooleanArray();

    public DefaultSongAdapter(Context context, ArrayList<String> songNames) {
        this.context = context;
        this.songNames = songNames;
        this.selectedPositions.put(0, true);
        new Movie_PreviewActivity();
        new Movie_MusicActivity();
    }

    @Override
    public int getCount() {
        return this.songNames.size();
    }

    @Override
    public Object getItem(int position) {
        return this.songNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused and only filled again. The listener is replaced on every
        // call, so it always carries the current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.row_default_sonlayo_g, parent, false);
        }
        TextView songTitle = convertView.findViewById(R.id.default_songname);
        songTitle.setText(this.songNames.get(position));
        songTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps at most one entry true. The popup's Yes makes the row the
                // music, so a No leaves AudioController.selectedTrack as it was.
                DefaultSongAdapter.this.selectedPositions.clear();
                DefaultSongAdapter.this.selectedPosition = position;
                DefaultSongAdapter.this.selectedPositions.put(DefaultSongAdapter.this.selectedPosition, true);
                Intent intent = new Intent(DefaultSongAdapter.this.context, AudioPlay_popup.class);
                intent.putExtra("key", 2);
                intent.putExtra("position", position);
                DefaultSongAdapter.this.context.startActivity(intent);
            }
        });
        return convertView;
    }
}
