package app.music;

import b.a.b.o;
import b.a.b.s;

/**
 * Ignores the fragment. On a failed request nothing on screen changes.
 */
public class SongsErrorListener implements o.a_2 {
    public SongsErrorListener(OnlineSongFragment songsFragment) { }

    @Override
    public void a(s response) {
        String str = "error ::::  ";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        stringBuilder.append(response);
        stringBuilder.toString();
    }
}
