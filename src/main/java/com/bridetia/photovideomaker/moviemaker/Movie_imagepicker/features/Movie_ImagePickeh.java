package com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.features;

import java.io.Serializable;

/**
 * Where the picker would save a photo it takes: a folder path, relative to the pictures folder
 * when isRelative.
 */
public class Movie_ImagePickeh implements Serializable {

    public static final Movie_ImagePickeh DEFAULT = new Movie_ImagePickeh("Camera", true);

    public final String path;
    public final boolean isRelative;

    public Movie_ImagePickeh(String path, boolean isRelative) {
        this.path = path;
        this.isRelative = isRelative;
    }
}
