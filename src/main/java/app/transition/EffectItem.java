/*
 * Pairs an integer code with a transition type from EditorConstants, both as public mutable
 * fields.
 */
package app.transition;

import ads.slideshow.EditorConstants;

public class EffectItem {
    public int code;
    public EditorConstants.TransitionType type;

    public EffectItem(int code, EditorConstants.TransitionType type) {
        this.code = code;
        this.type = type;
    }
}
