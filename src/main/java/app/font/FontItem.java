/*
 * Holds one font asset file name and builds a Typeface from the assets folder "fonts/" on demand,
 * yielding null whenever loading throws.
 */
package app.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontItem {
    public String fileName;
    /**
     * The name argument is never stored; only the file name is kept.
     */
    public FontItem(String file, String name) {
        fileName = file;
    }

    public Typeface createTypeface(Context context) {
        Typeface typeface = null;

        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
        } catch (Exception ex) {
            // missing or unreadable font: return null
        }
        return typeface;
    }
}
