package imagepicker.model;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;

import java.util.ArrayList;
import java.util.List;

/**
 * An album: its name and its photos.
 */
public class Folder {

    public String name;
    public List<Movie_Image> images = new ArrayList<>();

    public Folder(String name) {
        this.name = name;
    }
}
