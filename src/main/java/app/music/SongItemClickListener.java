/*
 * Handles a tap on an online song row. It stores the song's title, a file name without ".mp3" and
 * the SongItem on the owning OnlineSongFragment, then looks for the file in downloadMusicDir. If
 * the file exists, AudioPlay_popup opens with its path; otherwise the adapter's DownloadTask
 * fetches downloadUrl. A title that resolves outside downloadMusicDir makes the click do nothing.
 */
package app.music;

import android.content.Intent;
import android.view.View;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.AudioPlay_popup;

import java.io.File;
import java.io.IOException;

public class SongItemClickListener implements View.OnClickListener {

    public final OnlineSongFragment.SongAdapter adapter;
    public final int position;

    public SongItemClickListener(OnlineSongFragment.SongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.songTitle = adapter.songs.get(position).title;
        // replace removes every ".mp3", not only a trailing one, so "a.mp3.mp3" becomes "a".
        adapter.fragment.fileName = adapter.fragment.songTitle.replace(".mp3", "");
        adapter.fragment.selectedSong = adapter.songs.get(position);
        // downloadUrl is built in SongsResponseListener.
        String downloadUrl = adapter.fragment.selectedSong.downloadUrl;
        File file = new File(AppDirectories.downloadMusicDir, "" + adapter.fragment.selectedSong.title);
        // A title such as "../x.mp3" resolves above the folder, so the click ends here.
        if (!isInsideDir(AppDirectories.downloadMusicDir, file)) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("..............................file :: ");
        stringBuilder.append(file.exists());
        stringBuilder.toString();
        // Play an already downloaded song, otherwise download it first
        if (file.exists()) {
            Intent intent = new Intent(adapter.fragment.getActivity(), AudioPlay_popup.class);
            String message = "..............send.............................. : " + file;
            intent.putExtra("Result", file.getAbsolutePath());
            // key 3 marks a downloaded song. The popup's Yes makes it customTrackPath.
            intent.putExtra("key", 3);
            adapter.fragment.getActivity().startActivity(intent);
            return;
        }
        adapter.new DownloadTask(null).execute(new String[]{downloadUrl});
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as "downloadmusic2" from matching the
            // "downloadmusic" prefix; the folder itself also fails, since its canonical path lacks
            // that separator.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // Any failure to resolve a path counts as outside the folder.
            return false;
        }
    }
}
