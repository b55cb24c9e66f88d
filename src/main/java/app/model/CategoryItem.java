package app.model;

/**
 * One category of the song catalogue: its tab title and its uid (the id its songs share).
 */
public class CategoryItem {
    public String name;
    public String uid;
}
