package app.picker.core.state;

import app.picker.adapter.FolderAdapter;
import app.picker.adapter.ImagePickerAdapter;

/**
 * The picker screen's adapters; update() is called before the selection is changed through them.
 */
public class PickerState {

    public ImagePickerAdapter imageAdapter;
    public FolderAdapter folderAdapter;

    public void update() {
        if (imageAdapter == null || folderAdapter == null) {
            throw new IllegalStateException("The picker's adapters are not set up");
        }
    }
}
