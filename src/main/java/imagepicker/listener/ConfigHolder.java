package imagepicker.listener;

/**
 * Receives the selection changes of the image grid (ImagePickerAdapter.updateListener).
 */
public interface ConfigHolder {
}
