package app.slideshow.shape.model;

import android.graphics.Path;

/**
 * A shape path in its own coordinates, with the size of its view box.
 */
public class VectorShape {
    public Path path;
    public float width;
    public float height;

    public VectorShape(Path path, float width, float height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }
}
