/*
 * Volley success callback for one OnlineSongFragment. It turns each entry of the response's
 * products array into a SongItem with a download URL. After the loop it hides the progress bar and
 * sets a new SongAdapter on songsView. A JSON error anywhere ends with the progress bar hidden, a
 * toast shown and no adapter set.
 */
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
 * matches its categoryId.
 */
public class SongsResponseListener implements Response.Listener<String> {
    public final OnlineSongFragment fragment;

    public SongsResponseListener(OnlineSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("response ::::  ");
        stringBuilder.append(response);
        stringBuilder.toString();
        try {
            // The response must be a JSON object whose "products" entries each carry string fields
            // mp3file, uid and category; a missing field throws JSONException and stops the loop.
            JSONArray products = new JSONObject(response).getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                String mp3File = product.getString("mp3file");
                String uid = product.getString("uid");
                String category = product.getString("category");
                // Spaces become %20, so "my song.mp3" ends as ".../image/my%20song.mp3".
                String downloadUrl = CatalogServer.url("http://songs.example/lyricalmoivemaker/image/") + mp3File.replace(" ", "%20");
                SongItem songItem = new SongItem();
                songItem.title = mp3File;
                // uid and category are read back by OnlineSongsFragment.
                songItem.uid = uid;
                songItem.category = category;
                songItem.downloadUrl = downloadUrl;
                // Keep only the songs of this fragment's category
                if (uid.equals(fragment.categoryId)) {
                    fragment.songList.add(songItem);
                }
            }
            fragment.progressBar.setVisibility(View.GONE);
            // The adapter is built over the whole list once the loop ends, so rows appear only
            // after every product has been read.
            fragment.songsAdapter = fragment.new SongAdapter(fragment.getActivity(), fragment.songList);
            fragment.songsView.setAdapter(fragment.songsAdapter);
        } catch (JSONException ex) {
            StringBuilder errorMessage = new StringBuilder();
            errorMessage.append("catch ::::  ");
            errorMessage.append(ex);
            ex.printStackTrace();
            fragment.progressBar.setVisibility(View.GONE);
            Toast.makeText(fragment.progressBar.getContext(), "Some error,Please check your internet and restart app", Toast.LENGTH_SHORT).show();
        }
    }
}
