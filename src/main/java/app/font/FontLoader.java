/*
 * Builds the list of usable font files named in the fonts_array string resource. Each name is kept
 * only if the asset can be opened under "fonts/", ends in a "ttf" or "otf" extension, and is not
 * already in the list ignoring case. The constructor fills its own public list, and the static
 * method can also extend any list a caller passes in.
 */
package app.font;

import android.content.Context;

import com.bridetia.photovideomaker.moviemaker.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FontLoader {
    public ArrayList<FontItem> fonts = new ArrayList<>();
    public Context context;

    public FontLoader(Context context) {
        this.context = context;
        this.context.getAssets();
        // Fills the instance list in place; the returned reference is the same list.
        loadFonts(context, fonts);
    }

    /**
     * Appends qualifying fonts to the given list and returns that same list, so entries already in
     * it also block duplicates.
     */
    public static ArrayList<FontItem> loadFonts(Context context, ArrayList<FontItem> fonts) {
        String[] fontNames = context.getResources().getStringArray(R.array.fonts_array);
        if (fontNames != null) {
            for (String fontName : fontNames) {
                boolean exists = false;
                try {
                    // Opening and closing the stream only probes for existence; any IOException
                    // leaves exists false and the name is skipped.
                    InputStream is = context.getAssets().open("fonts/" + fontName);
                    is.close();
                    exists = true;
                } catch (FileNotFoundException ex) {
                    new StringBuilder("assetExists failed: ").append(ex.toString()).toString();
                } catch (IOException ex) {
                    new StringBuilder("assetExists failed: ").append(ex.toString()).toString();
                }
                if (exists) {
                    // The extension is the text after the last dot, and the match is
                    // case-sensitive: "Roboto.ttf" gives "ttf" and is kept, "Roboto.TTF" is
                    // rejected, and a name with no dot yields the whole name and is rejected.
                    String[] parts = fontName.split("\\.");
                    String fontExt = parts[parts.length - 1];
                    boolean match = fontExt.equals("ttf") || fontExt.equals("otf");
                    if (match) {
                        boolean canAdd = true;
                        // The scan runs over the whole list even after a match; "Arial.ttf" blocks
                        // a later "arial.TTF", though the latter already fails the extension
                        // check.
                        for (FontItem font: fonts) {
                            if (font.fileName.compareToIgnoreCase(fontName) == 0) {
                                canAdd = false;
                            }
                        }
                        if (canAdd) {
                            fonts.add(new FontItem(fontName, null));
                        }
                    }
                }
            }
        }
        return fonts;
    }
}
