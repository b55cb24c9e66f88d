/*
 * Callback for a list row being picked up and then released.
 */
package app.ui.picker;

public interface ItemStateListener {
    void onItemCleared();

    void onItemSelected();
}
