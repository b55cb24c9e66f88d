/*
 * Shows the online songs of one category and downloads a picked one. When the view is created it
 * checks that the device is online, then sends one Volley GET to the catalog address.
 * SongsResponseListener and SongsErrorListener handle the answer. SongAdapter lists titles from
 * the list it was given and passes each row's click to SongItemClickListener. DownloadTask copies
 * a song from its URL into the music download directory under the fragment's fileName, then opens
 * AudioPlay_popup with the saved path. The category id travels in the arguments bundle from
 * newInstance to onCreateView.
 */
package app.music;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.slideshow.AdManager;

import app.model.SongItem;
import app.slideshow.maker.common.network.TlsSocketFactory;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.AudioPlay_popup;
import com.bridetia.photovideomaker.moviemaker.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class OnlineSongFragment extends Fragment {
    /**
     * One list instance for the fragment's life: it is built in the constructor, and onCreateView
     * clears it rather than replacing it.
     */
    public ArrayList<SongItem> songList;
    /**
     * Base name for the next download. DownloadTask reads it when doInBackground runs and adds
     * ".mp3", so "song" is saved as song.mp3 in AppDirectories.downloadMusicDir.
     */
    public String fileName;
    public String categoryId;
    public String songTitle;
    public RecyclerView songsView;
    public SongAdapter songsAdapter;
    public LinearLayoutManager songsLayoutManager;
    public SongItem selectedSong;
    public ProgressBar progressBar;
    /**
     * Built in onCreateView only when the device is online. Until a queue has been built it is
     * null, which onDestroyView checks.
     */
    public RequestQueue requestQueue;

    /**
     * Binds one title per row from the list passed to its constructor, and holds the helpers that
     * download a song and build its local path.
     */
    public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
        public ArrayList<SongItem> songs;
        public OnlineSongFragment fragment = OnlineSongFragment.this;

        /**
         * One download per instance. onPreExecute shows the dialog on the main thread,
         * doInBackground copies the bytes on a worker thread and returns the saved path or null,
         * and onPostExecute dismisses the dialog and acts on that result.
         */
        public class DownloadTask extends AsyncTask<String, String, String> {
            public ProgressDialog progressDialog;

            public DownloadTask(SongsResponseListener responseListener) {
                // The dialog takes the fragment's activity, so the task has to be built while the
                // fragment is attached.
                this.progressDialog = new ProgressDialog(OnlineSongFragment.this.getActivity(), R.style.MyAlertDialogStyle);
            }

            @Override
            public void onPreExecute() {
                progressDialog.setMessage("Downloading....");
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            public String doInBackground(String... urls) {
                // Resolved before the try so the catch block can delete the same path.
                String sdCardPath = getLocalFilePath(fileName + ".mp3");
                InputStream bufferedInputStream = null;
                OutputStream fileOutputStream = null;
                try {
                    URL url = new URL(urls[0]);
                    // This connection is used only to read the content length; the bytes come from
                    // a second stream opened by url.openStream().
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    int contentLength = connection.getContentLength();
                    // Reads go through an 8192-byte buffered stream and are written out in chunks
                    // of up to 1024 bytes.
                    bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
                    fileOutputStream = new FileOutputStream(sdCardPath);
                    byte[] buffer = new byte[1024];
                    long downloaded = 0;
                    while (true) {
                        int read = bufferedInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        downloaded += read;
                        // The percent is worked out in long before the cast. For example, 512000
                        // of 2048000 bytes gives 51200000 / 2048000 = 25.
                        publishProgress(new String[]{"" + ((int) ((downloaded * 100) / contentLength))});
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bufferedInputStream.close();
                    return sdCardPath;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partial file would be taken as downloaded on the next tap
                    new File(sdCardPath).delete();
                    // null is the failure signal that onPostExecute turns into a toast.
                    return null;
                } finally {
                    // Runs on success and on failure. A failed close is only printed and does not
                    // change the returned value.
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        if (bufferedInputStream != null) {
                            bufferedInputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgressUpdate(String... values) {
            }

            @Override
            public void onPostExecute(String path) {
                try {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                    // A failed download opens no popup.
                    if (path == null) {
                        Toast.makeText(OnlineSongFragment.this.getActivity(), "Some error! Please try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    File file = new File(path);
                    Intent intent = new Intent(OnlineSongFragment.this.getActivity(), AudioPlay_popup.class);
                    "..............send.............................. : ".concat(String.valueOf(file));
                    intent.putExtra("Result", file.getAbsolutePath());
                    // The path goes in the "Result" extra. This list sends key 3 and a fixed
                    // position 1; the default song list sends key 2.
                    intent.putExtra("key", 3);
                    intent.putExtra("position", 1);
                    // Runs inside the try, so a failure while launching is caught below and only
                    // printed.
                    OnlineSongFragment.this.getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public SongViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_audio_title);
                TextView textView = itemView.findViewById(R.id.fileduration);
            }
        }

        @Override
        public int getItemCount() {
            // Follows the size of the list passed in, so changes to that list show after a notify
            // call.
            return songs.size();
        }

        public SongAdapter(Context context, ArrayList<SongItem> songs) {
            this.songs = songs;
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached; RecyclerView
            // attaches it.
            return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.song_adaptlayo_er, parent, false));
        }

        @Override
        public void onBindViewHolder(SongViewHolder holder, int position) {
            holder.titleView.setText(songs.get(position).title);
            // A new listener is made on every bind, carrying this adapter and the position of that
            // bind.
            holder.itemView.setOnClickListener(new SongItemClickListener(this, position));
        }

        /**
         * Makes sure the download directory exists (mkdirs does nothing if it already does) and
         * returns the absolute path for the name inside it. If the file is absent, the
         * FileOutputStream in doInBackground creates it.
         */
        public final String getLocalFilePath(String fileName) {
            AppDirectories.downloadMusicDir.mkdirs();
            File file = new File(AppDirectories.downloadMusicDir, new StringBuilder(fileName).toString());
            if (file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            new StringBuilder("file2.getAbsolutePath() : ").append(file.getAbsolutePath()).toString();
            return file.getAbsolutePath();
        }
    }

    /**
     * The category id is stored as a String under "someInt", and onCreateView reads it back with
     * getString from the same key.
     */
    public static OnlineSongFragment newInstance(String categoryId) {
        String message = "position   " + categoryId;
        OnlineSongFragment fragment = new OnlineSongFragment();
        Bundle bundle = new Bundle();
        bundle.putString("someInt", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public OnlineSongFragment() {
        // Fragments are recreated through this no-argument constructor, so the category id has to
        // come through the arguments that newInstance sets.
        songList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onlinesong, container, false);
        // getArguments() has to be non-null here, so the fragment must be made through newInstance
        // or otherwise given arguments.
        categoryId = getArguments().getString("someInt");
        new StringBuilder("latitude   ").append(categoryId).toString();
        AdManager.log(" onlineData_models =" + songList);
        // Emptied each time the view is created, before any request, so entries from an earlier
        // view are not kept.
        songList.clear();
        songsView = view.findViewById(R.id.onlinesong);
        progressBar = view.findViewById(R.id.progressBar1);
        songsLayoutManager = new LinearLayoutManager(getContext());
        songsView.setLayoutManager(songsLayoutManager);
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected;
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // The device counts as online only when an active network exists, reports connected and is
        // available. Otherwise a long toast is shown and no request is made.
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            connected = false;
        } else {
            connected = activeNetwork.isAvailable();
        }
        if (!connected) {
            Toast.makeText(getActivity(), "No Internet connection!", Toast.LENGTH_LONG).show();
        }
        if (connected) {
            AdManager.log("load data in online data fragment");
            songList.clear();
            // A GET to the address that CatalogServer.url returns for the fixed catalog link; both
            // listeners receive this fragment.
            StringRequest catalogRequest = new StringRequest(
                    Request.Method.GET,
                    CatalogServer.url("https://catalog.example/lyricalmoivemaker/get_all_products.php"),
                    new SongsResponseListener(this),
                    new SongsErrorListener(this));
            // Tagged with the fragment so that cancelAll(this) in onDestroyView matches this
            // request.
            catalogRequest.setTag(this);

            // older devices get a request queue built on a custom stack
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // On API 19 and lower the queue uses a HurlStack whose sockets come from
                // TlsSocketFactory; later versions use Volley's default stack.
                requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext(), new HurlStack(null, new TlsSocketFactory()));
            } else {
                requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
            }
            // Volley.newRequestQueue returns a started queue, so adding the request sends it. The
            // answer reaches the listeners later, after this method has returned the view.
            requestQueue.add(catalogRequest);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The view's request is cancelled, so an answer that is still on its way is not delivered,
        // and the queue's threads end with the view; a new view starts a new queue.
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }
        super.onDestroyView();
    }
}
