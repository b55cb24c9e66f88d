// Stand-in for com.rarepebble.colorpicker.ColorObserver (the colour picker library's listener).
package com.rarepebble.colorpicker;

public interface ColorObserver {
    void updateColor(ObservableColor observableColor);
}
