package app.music;

import android.view.View;
import android.widget.Toast;

import app.model.SongItem;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the song catalogue response and fills the fragment's list with the items whose uid
 * matches its songPosition.
 */
public class SongsResponseListener implements Response.Listener<String> {
    public final OnlineSongFragment fragment;

    public SongsResponseListener(OnlineSongFragment onlineSongFragment) {
        this.fragment = onlineSongFragment;
    }

    @Override
    public void onResponse(String response) {
        String resp = (String) response;
        String str = "response ::::  ";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        stringBuilder.append(resp);
        stringBuilder.toString();
        try {
            JSONArray products = new JSONObject(resp).getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject obj = products.getJSONObject(i);
                String path = obj.getString("mp3file");
                String id = obj.getString("uid");
                String url = obj.getString("category");
                // Spaces become %20, so "my song.mp3" ends as ".../image/my%20song.mp3". duration
                // holds this download URL.
                String duration = CatalogServer.url("http://songs.example/lyricalmoivemaker/image/") + path.replace(" ", "%20");
                SongItem songItem = new SongItem();
                songItem.title = path;
                // path holds the uid and url holds the category, matching how OnlineSongsFragment
                // reads them.
                songItem.path = id;
                songItem.url = url;
                songItem.duration = duration;
                // Keep only the songs of this fragment's category
                if (id.equals(fragment.songPosition)) {
                    fragment.songList.add(songItem);
                }
            }
            fragment.progressBar.setVisibility(View.GONE);
            fragment.songsAdapter = fragment.new SongAdapter(fragment.getActivity(), fragment.songList);
            fragment.songsView.setAdapter(fragment.songsAdapter);
        } catch (JSONException ex) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("catch ::::  ");
            stringBuilder2.append(ex);
            ex.printStackTrace();
            fragment.progressBar.setVisibility(View.GONE);
            Toast.makeText(fragment.progressBar.getContext(), "Some error,Please check your internet and restart app", Toast.LENGTH_SHORT).show();
        }
    }
}
