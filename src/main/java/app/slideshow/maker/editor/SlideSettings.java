package app.slideshow.maker.editor;

/**
 * Lower bounds of the text tools' seek bars.
 */
public class SlideSettings {
    public static int minTransparency = 0;
    public static int minStrokeSize = 0;
    public static int minShadowSize = 0;
}
