/*
 * Shows the device's mp3 music from MediaStore. onCreateView starts LoadSongsTask, which shows a
 * progress dialog and loads songs on a worker thread into the static songs list. The task
 * preselects the first song, then installs an OfflineSongAdapter in the RecyclerView on the main
 * thread. selectedPath doubles as a marker: "record" means nothing was found, so no adapter is
 * set. A tap on a row goes to SongClickListener, which calls back into selectSong.
 */
package app.music;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.slideshow.MediaItem;

import com.bridetia.photovideomaker.moviemaker.R;

import java.util.ArrayList;

public class OfflineSongFragment extends Fragment {
    /**
     * Static, so the last selection outlives this fragment instance and other classes can read it
     * without a reference.
     */
    public static MediaItem selectedSong;
    public static ArrayList<MediaItem> songs;
    public OfflineSongAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Holds the chosen song's file path, or "record" when the load found no mp3 files or threw.
     */
    public String selectedPath;

    /**
     * AsyncTask whose onPreExecute and onPostExecute run on the main thread around doInBackground
     * on a worker thread. The dialog created in the first is dismissed in the last.
     */
    public class LoadSongsTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(getActivity());
            this.progressDialog.setTitle("please_wait_");
            this.progressDialog.setMessage("loading_music_");
            this.progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Writes the static songs list from the worker thread; onPostExecute reads it only
                // after this method returns.
                songs = OfflineSongFragment.this.loadSongs();
                // With three mp3s found, the first in title order becomes the default selection;
                // with none, the "record" marker is set instead.
                if (songs.size() > 0) {
                    selectedSong = songs.get(0);
                    selectedPath = selectedSong.getPath();
                } else {
                    selectedPath = "record";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failed load lists no songs, like an empty result.
                songs = new ArrayList<>();
                selectedPath = "record";
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                this.progressDialog.dismiss();
                // Only a real path leads to setupRecycler; with "record" the recycler keeps no
                // adapter. If dismiss throws, the exception is printed and the recycler is not set
                // up either.
                if (!selectedPath.equals("record")) {
                    OfflineSongFragment.this.setupRecycler();
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            songs.size();
        }
    }

    /**
     * Adapter over the loaded songs. selectedPositions records the tapped row and starts with row
     * 0 marked, matching the first song that doInBackground preselects.
     */
    public class OfflineSongAdapter extends RecyclerView.Adapter<OfflineSongAdapter.SongViewHolder> {
        public Context context;
        public SparseBooleanArray selectedPositions = new SparseBooleanArray();
        public ArrayList<MediaItem> songs;


        public class SongViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public SongViewHolder(View view) {
                super(view);
                this.titleView = view.findViewById(R.id.radioMusicName);
            }
        }

        public OfflineSongAdapter(Context context, ArrayList<MediaItem> songs) {
            this.context = context;
            this.songs = songs;
            this.selectedPositions.put(0, true);
        }

        @Override
        public int getItemCount() {
            return this.songs.size();
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_ilayo_tems, parent, false));
        }

        @Override
        public void onBindViewHolder(SongViewHolder holder, int position) {
            holder.titleView.setText(this.songs.get(position).displayName);
            holder.titleView.setOnClickListener(new SongClickListener(this, position));
        }

        /**
         * Reads from the fragment's static songs, not this adapter's field; the two are the same
         * list when setupRecycler built the adapter.
         */
        public void selectSong(int position) {
            OfflineSongFragment.selectedSong = OfflineSongFragment.songs.get(position);
            selectedPath = OfflineSongFragment.selectedSong.path;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offline_solayo_ng, container, false);
        recyclerView = view.findViewById(R.id.rvMusicList);
        // The task fills songs and selectedPath through callbacks into this fragment, so both are
        // set only after this view has been returned.
        new LoadSongsTask().execute(new Void[0]);
        return view;
    }

    public ArrayList<MediaItem> loadSongs() {
        ArrayList<MediaItem> songs = new ArrayList<>();
        // Asks MediaStore for external audio flagged as music (is_music != 0), sorted by title
        // ascending, with id, title, file path, display name and duration columns.
        Cursor musicCursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION},
                "is_music != 0", null, "title ASC");
        // Column indexes are looked up once before the loop and reused for every row.
        int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
        int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int displayNameColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
        int dataColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        int durationColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
        while (musicCursor.moveToNext()) {
            String path = musicCursor.getString(dataColumn);
            // Only mp3 files are listed
            if (!TextUtils.isEmpty(path)) {
                // This suffix check is case sensitive, so a file ending in ".MP3" is left out.
                if (path.endsWith(".mp3")) {
                    MediaItem mediaItem = new MediaItem();
                    long id = musicCursor.getLong(idColumn);
                    String title = musicCursor.getString(titleColumn);
                    // Click handling later opens this path as a File.
                    mediaItem.path = path;
                    long duration = musicCursor.getLong(durationColumn);
                    // Rows display displayName, the file name, while selection and playback use
                    // path.
                    mediaItem.displayName = musicCursor.getString(displayNameColumn);
                    songs.add(mediaItem);
                }
            }
        }
        musicCursor.close();
        return songs;
    }

    public void setupRecycler() {
        // Wraps the static songs list that LoadSongsTask filled, so this must run after
        // doInBackground; onPostExecute calls it.
        adapter = new OfflineSongAdapter(getActivity(), songs);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
}
