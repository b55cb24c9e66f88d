package app.dialog;

/**
 * Holder for share data with public fields.
 */
public class ShareInfo {
    public String title;
    public String message;
    public String url;
    public String packageName;
    public String label;

    public ShareInfo(String title, String message, String url, String packageName, String label) {
        this.title = title;
        this.message = message;
        this.url = url;
        this.packageName = packageName;
        this.label = label;
    }

    /**
     * Leaves every field null.
     */
    public ShareInfo() {
    }
}
