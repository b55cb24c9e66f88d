/*
 * Volley failure callback for one OnlineSongFragment's song catalogue request; it is the error
 * side of SongsResponseListener.
 */
package app.music;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On a failed request the fragment's progress bar is hidden and a message is shown.
 */
public class SongsErrorListener implements Response.ErrorListener {
    public final OnlineSongFragment fragment;

    public SongsErrorListener(OnlineSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("error ::::  ");
        stringBuilder.append(error);
        stringBuilder.toString();
        fragment.progressBar.setVisibility(View.GONE);
        // The toast takes its context from the progress bar view, so it works without asking the
        // fragment for its activity.
        Toast.makeText(fragment.progressBar.getContext(), "Some error,Please check your internet and restart app", Toast.LENGTH_SHORT).show();
    }
}
