// Stand-in for com.rarepebble.colorpicker.ObservableColor (the colour picker library's colour model):
// holds the picked colour and tells its observers when it changes.
package com.rarepebble.colorpicker;

import java.util.ArrayList;

public class ObservableColor {
    private int color;
    private final ArrayList<ColorObserver> observers = new ArrayList<>();

    public int getColor() {
        return color;
    }

    void setColor(int color) {
        this.color = color;
        for (ColorObserver observer : observers) {
            observer.updateColor(this);
        }
    }

    void addObserver(ColorObserver observer) {
        observers.add(observer);
    }
}
