package imagepicker.listener;

/**
 * Decides, for the image grid, whether a tapped photo may be selected (ImagePickerAdapter.selectionCallback).
 */
public interface PickerActivityHostContract {
}
