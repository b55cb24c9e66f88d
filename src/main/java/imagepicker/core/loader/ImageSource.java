package imagepicker.core.loader;

/**
 * Where a picture shown by an ImageLoader comes from.
 */
public enum ImageSource {
    GALLERY
}
