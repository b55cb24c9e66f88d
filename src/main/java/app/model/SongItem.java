/*
 * Plain data holder for one online song's download address, id, title and category.
 */
package app.model;

public class SongItem {
    public String downloadUrl;
    public String uid;
    public String title;
    public String category;
}
