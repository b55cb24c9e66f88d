package app.music;

import android.content.Intent;
import android.view.View;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.AudioPlay_popup;

import java.io.File;
import java.io.IOException;

public class SongItemClickListener implements View.OnClickListener {

    public final OnlineSongFragment.SongAdapter holder;
    public final int position;

    public SongItemClickListener(OnlineSongFragment.SongAdapter songAdapter, int i) {
        this.holder = songAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        holder.fragment.songTitle = holder.songs.get(position).title;
        // Removes every ".mp3" occurrence: "beat.mp3" gives "beat".
        holder.fragment.fileName = holder.fragment.songTitle.replace(".mp3", "");
        holder.fragment.selectedSong = holder.songs.get(position);
        // duration holds the download URL built in SongsResponseListener.
        String str = holder.fragment.selectedSong.duration;
        File file = new File(AppDirectories.downloadMusicDir, "" + holder.fragment.selectedSong.title);
        // Titles that resolve outside the download folder, such as ones containing "../", are
        // ignored without feedback.
        if (!isInsideDir(AppDirectories.downloadMusicDir, file)) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("..............................file :: ");
        stringBuilder.append(file.exists());
        stringBuilder.toString();
        // Play an already downloaded song, otherwise download it first
        if (file.exists()) {
            Intent intent = new Intent(holder.fragment.getActivity(), AudioPlay_popup.class);
            String strpath = "..............send.............................. : " + file;
            intent.putExtra("Result", file.getAbsolutePath());
            // key 3 marks a downloaded song. The popup's Yes makes it customTrackPath.
            intent.putExtra("key", 3);
            holder.fragment.getActivity().startActivity(intent);
            return;
        }
        // The download task gets the URL, not the local file path.
        holder.new DownloadTask(null).execute(new String[]{str});
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as "downloadmusic2" from matching. An
            // IOException counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
