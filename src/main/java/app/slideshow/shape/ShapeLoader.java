/*
 * Turns a raw SVG resource into a VectorShape: the text is read as UTF-8, the viewBox gives the
 * size and all path d attributes are joined into one Path.
 */
package app.slideshow.shape;

import android.content.Context;
import android.graphics.Path;

import androidx.core.graphics.PathParser;

import app.slideshow.shape.model.VectorShape;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a raw SVG: the size from its viewBox and the outline from the d attributes of its paths.
 */
public class ShapeLoader {
    private static final Pattern VIEW_BOX = Pattern.compile("viewBox\\s*=\\s*\"([^\"]*)\"");
    /**
     * The whitespace before d keeps attributes such as id from matching.
     */
    private static final Pattern PATH_DATA = Pattern.compile("\\sd\\s*=\\s*\"([^\"]*)\"");

    public static VectorShape load(Context context, int rawId) {
        String svg;
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            svg = new String(in.readAllBytes(), "UTF-8");
        } catch (IOException e) {
            // Read failures become unchecked exceptions.
            throw new RuntimeException(e);
        }
        Matcher box = VIEW_BOX.matcher(svg);
        if (!box.find()) {
            throw new IllegalArgumentException("no viewBox in raw shape " + rawId);
        }
        // The viewBox holds min-x, min-y, width and height; "0 0 24 24" gives width 24 and height
        // 24, and the two minimums are not used.
        String[] values = box.group(1).trim().split("[\\s,]+");
        Path path = new Path();
        Matcher data = PATH_DATA.matcher(svg);
        while (data.find()) {
            path.addPath(PathParser.createPathFromPathData(data.group(1)));
        }
        return new VectorShape(path, Float.parseFloat(values[2]), Float.parseFloat(values[3]));
    }
}
