/*
 * Empty marker interface; PhotoGridAdapter implements it.
 */
package app.ui.picker;

public interface Selectable {
}
