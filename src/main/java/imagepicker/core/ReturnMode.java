/*
 * Return modes for the picker; GALLERY_ONLY and ALL require single selection mode.
 */
package imagepicker.core;

public enum ReturnMode {

    NONE,

    ALL,

    CAMERA_ONLY,

    GALLERY_ONLY
}
