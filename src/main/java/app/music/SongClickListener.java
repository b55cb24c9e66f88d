/*
 * Handles a tap on an offline song row. It marks only that row in selectedPositions and updates
 * the fragment's selectedSong and selectedPath through selectSong. It then starts AudioPlay_popup
 * with the file's absolute path under "Result", key 1 and the row position.
 */
package app.music;

import android.content.Intent;
import android.view.View;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.AudioPlay_popup;

import java.io.File;

public class SongClickListener implements View.OnClickListener {
    public final OfflineSongFragment.OfflineSongAdapter adapter;
    public final int position;

    public SongClickListener(OfflineSongFragment.OfflineSongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.selectedPositions.clear();
        // Clearing first keeps at most one row marked as selected.
        this.adapter.selectedPositions.put(this.position, true);
        this.adapter.selectSong(this.position);
        // path is the file path, not a display name.
        File file = new File(adapter.songs.get(this.position).path);
        Intent intent = new Intent(adapter.context, AudioPlay_popup.class);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("..............send.............................. : ");
        stringBuilder.append(file.getAbsolutePath());
        stringBuilder.toString();
        intent.putExtra("Result", file.getAbsolutePath());
        // Key 1 identifies an offline song; SongItemClickListener sends 3 for a downloaded song.
        intent.putExtra("key", 1);
        intent.putExtra("position", this.position);
        adapter.context.startActivity(intent);
    }
}
