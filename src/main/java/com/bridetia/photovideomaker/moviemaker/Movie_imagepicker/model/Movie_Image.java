/*
 * Holds one device photo and lets it cross activities as a Parcelable, writing and reading its
 * three fields in the same order. Identity rests on path alone, so list lookups and removals match
 * a photo by its file path even when id or name differ.
 */
package com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo of the device: its MediaStore id, name and file path. Two images are equal when their
 * paths are.
 */
public class Movie_Image implements Parcelable {

    public long id;
    public String name;
    public String path;

    public Movie_Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    /**
     * Reads id, name and path in writeToParcel's order.
     */
    protected Movie_Image(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.path = in.readString();
    }

    public static final Creator<Movie_Image> CREATOR = new Creator<Movie_Image>() {
        @Override
        public Movie_Image createFromParcel(Parcel in) {
            return new Movie_Image(in);
        }

        @Override
        public Movie_Image[] newArray(int size) {
            return new Movie_Image[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
    }

    @Override
    public boolean equals(Object o) {
        // A null path on this side throws NullPointerException, while a null path on the other
        // side just compares unequal.
        return o instanceof Movie_Image && path.equals(((Movie_Image) o).path);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, so hash-based sets hold one entry per path.
        return path.hashCode();
    }
}
