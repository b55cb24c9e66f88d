/*
 * Describes one selectable slideshow transition: an effect code, string and drawable resource ids
 * for showing it, an enabled flag and a list of EffectItems. getName maps the code to a fixed
 * English label, and any code it does not handle gives "Empty". The copy constructor makes a new
 * item list, so later additions or removals on one effect do not affect the other.
 */
package app.transition;

import java.util.ArrayList;

public class TransitionEffect {
    public boolean enabled = true;
    /**
     * Each new effect starts with an empty list; only the copy constructor fills it.
     */
    public ArrayList<EffectItem> items = new ArrayList<>();
    public int effectCode;
    public int nameRes;
    public int thumbnailRes;

    public TransitionEffect(int effectCode, int nameRes, int thumbnailRes) {

        this.items.clear();
        this.effectCode = effectCode;
        this.nameRes = nameRes;
        this.thumbnailRes = thumbnailRes;
    }

    public int getThumbnailRes() {
        return thumbnailRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    /**
     * The labels are hard-coded and independent of nameRes; for example, code 33 gives "Heart",
     * and code 35, having no branch, gives "Empty". Each code is tested once, so the order of the
     * checks does not change the result.
     */
    public String getName() {
        if (effectCode == 33) {
            return "Heart";
        }
        if (effectCode == 34) {
            return "Page flip";
        }
        if (effectCode == 25) {
            return "change transparency";
        }
        if (effectCode == 26) {
            return "Radial Transparency";
        }
        if (effectCode == 27) {
            return "Horizontal transparency";
        }
        if (effectCode == 1) {
            return "Transition";
        }
        if (effectCode == 5) {
            return "Slide";
        }
        if (effectCode == 9) {
            return "Turn";
        }
        if (effectCode == 11) {
            return "Jalousie";
        }
        if (effectCode == 13) {
            return "Cube";
        }
        if (effectCode == 17) {
            return "Full cube";
        }
        if (effectCode == 21) {
            return "Gallery";
        }
        if (effectCode == 23) {
            return "Change photo";
        }
        if (effectCode == 29) {
            return "Vertical Strips";
        }
        if (effectCode == 31) {
            return "circle";
        }
        if (effectCode == 28) {
            return "Mosaic";
        }

        if (effectCode == 37) {
            return "Star";
        }

        if (effectCode == 39) {
            return "Lips";
        }
        if (effectCode == 40) {
            return "Elka";
        }

        if (effectCode == 41) {
            return "Snowflake1";
        }
        if (effectCode == 42) {
            return "Snowflake2";
        }
        if (effectCode == 45) {
            return "Kupidon";
        }
        if (effectCode == 46) {
            return "Love_4";
        }

        if (effectCode == 48) {
            return "Rose";
        }

        if (effectCode == 49) {
            return "Heart in fire";
        }

        if (effectCode == 50) {
            return "Pulsation";
        }

        if (effectCode == 52) {
            return "Rabbit";
        }
        if (effectCode == 51) {
            return "Easter";
        }

        return "Empty";
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * The list is new, but it holds the same EffectItem objects, so changing a field of an item
     * shows in both effects.
     */
    public TransitionEffect(TransitionEffect transitionEffect) {
        this.items.clear();
        this.items.addAll(transitionEffect.items);
        this.effectCode = transitionEffect.effectCode;
        this.nameRes = transitionEffect.nameRes;
        this.thumbnailRes = transitionEffect.thumbnailRes;
        this.enabled = transitionEffect.enabled;
    }

    /**
     * The same as the three-argument constructor, which leaves enabled at its default of true, but
     * with enabled set by the caller.
     */
    public TransitionEffect(int effectCode, int nameRes, int thumbnailRes, boolean enabled) {
        this.items.clear();
        this.effectCode = effectCode;
        this.nameRes = nameRes;
        this.thumbnailRes = thumbnailRes;
        this.enabled = enabled;
    }
}
