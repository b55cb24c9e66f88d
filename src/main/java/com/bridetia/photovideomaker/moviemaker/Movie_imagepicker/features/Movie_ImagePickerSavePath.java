package com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.features;

import java.io.Serializable;

/**
 * Where the picker would save a photo it takes: a folder path, relative to the pictures folder
 * when isRelative.
 */
public class Movie_ImagePickerSavePath implements Serializable {

    public static final Movie_ImagePickerSavePath DEFAULT = new Movie_ImagePickerSavePath("Camera", true);

    public final String path;
    public final boolean isRelative;

    public Movie_ImagePickerSavePath(String path, boolean isRelative) {
        this.path = path;
        this.isRelative = isRelative;
    }
}
