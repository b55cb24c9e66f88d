package app.music;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Ignores the fragment. On a failed request nothing on screen changes.
 */
public class SongsErrorListener implements Response.ErrorListener {
    public SongsErrorListener(OnlineSongFragment songsFragment) { }

    @Override
    public void onErrorResponse(VolleyError response) {
        String str = "error ::::  ";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        stringBuilder.append(response);
        stringBuilder.toString();
    }
}
