/*
 * Keeps all five values as plain strings, so any formatting or parsing happens in callers; the
 * empty constructor leaves every field null.
 */
package app.dialog;

/**
 * One saved video of My Creations, with public fields.
 */
public class ShareInfo {
    public String name;
    public String size;
    public String path;
    public String date;
    public String duration;

    public ShareInfo(String name, String size, String path, String date, String duration) {
        this.name = name;
        this.size = size;
        this.path = path;
        this.date = date;
        this.duration = duration;
    }

    public ShareInfo() {
    }
}
