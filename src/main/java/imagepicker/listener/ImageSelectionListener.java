package imagepicker.listener;

import imagepicker.model.Folder;

/**
 * Told which album was tapped in the album list.
 */
public interface ImageSelectionListener {

    void onFolderClick(Folder folder);
}
