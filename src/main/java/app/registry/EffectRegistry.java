/*
 * Builds the list of transition effects the picker offers, each with a code, a name string and a
 * thumbnail drawable. Directional effects get one EffectItem per direction from withItems, which
 * numbers the items from the effect's own code upward. The codes of single effects sit in the gaps
 * left by those ranges, so adding a direction to an effect can make its codes run into the next
 * effect's.
 */
package app.registry;

import ads.slideshow.EditorConstants.TransitionType;
import app.transition.EffectItem;
import app.transition.TransitionEffect;

import com.bridetia.photovideomaker.moviemaker.R;

import java.util.ArrayList;

/**
 * The transition effects the renderer draws. Each effect holds its name string (nameRes) and
 * thumbnail drawable (thumbnailRes), as TransitionAdapter reads them, and one EffectItem per direction.
 */
public class EffectRegistry {

    /**
     * Each call creates a new list and new effect objects, so a caller may change what it gets
     * back without touching other callers.
     */
    public static ArrayList<TransitionEffect> getEffects() {
        ArrayList<TransitionEffect> effects = new ArrayList<>();
        // The random entry takes code 35, outside every directional range, and is the only one
        // built with the extra false argument.
        effects.add(new TransitionEffect(35, R.string.effect_random, R.drawable.effect_thumb_random, false));
        // Push takes codes 1 to 4 in the order the directions are listed: left 1, right 2, bottom
        // 3, top 4.
        effects.add(withItems(new TransitionEffect(1, R.string.effect_push, R.drawable.effect_thumb_push),
                TransitionType.TO_LEFT, TransitionType.TO_RIGHT, TransitionType.TO_BOTTOM, TransitionType.TO_TOP));
        effects.add(withItems(new TransitionEffect(5, R.string.effect_slide, R.drawable.effect_thumb_slide),
                TransitionType.TO_LEFT, TransitionType.TO_RIGHT, TransitionType.TO_BOTTOM, TransitionType.TO_TOP));
        effects.add(withItems(new TransitionEffect(9, R.string.effect_turn, R.drawable.effect_thumb_turn),
                TransitionType.TO_LEFT, TransitionType.TO_RIGHT));
        effects.add(withItems(new TransitionEffect(11, R.string.effect_jalousie, R.drawable.effect_thumb_jalousie),
                TransitionType.TO_LEFT, TransitionType.TO_RIGHT));
        // Cube lists one direction, so its only item has code 13.
        effects.add(withItems(new TransitionEffect(13, R.string.effect_cube, R.drawable.effect_thumb_cube),
                TransitionType.TO_LEFT));
        // Full cube lists top before bottom, unlike push and slide, so here left is 17, right 18,
        // top 19 and bottom 20.
        effects.add(withItems(new TransitionEffect(17, R.string.effect_full_cube, R.drawable.effect_thumb_full_cube),
                TransitionType.TO_LEFT, TransitionType.TO_RIGHT, TransitionType.TO_TOP, TransitionType.TO_BOTTOM));
        effects.add(withItems(new TransitionEffect(21, R.string.effect_gallery, R.drawable.effect_thumb_gallery),
                TransitionType.TO_LEFT, TransitionType.TO_RIGHT));
        effects.add(withItems(new TransitionEffect(23, R.string.effect_change_photo, R.drawable.effect_thumb_change_photo),
                TransitionType.TO_LEFT, TransitionType.TO_RIGHT));
        // Vertical strips run bottom 29 and top 30, and circle below uses appear 31 and disappear
        // 32.
        effects.add(withItems(new TransitionEffect(29, R.string.effect_vertical_strips, R.drawable.effect_thumb_vertical_strips),
                TransitionType.TO_BOTTOM, TransitionType.TO_TOP));
        effects.add(withItems(new TransitionEffect(31, R.string.effect_circle, R.drawable.effect_thumb_circle),
                TransitionType.APPEAR, TransitionType.DISAPPEAR));
        // From here on no effect passes through withItems, so none gets items here; codes 25 to 28
        // fill the gap between change photo's 23 and 24 and vertical strips' 29.
        effects.add(new TransitionEffect(25, R.string.effect_transparency, R.drawable.effect_thumb_transparency));
        effects.add(new TransitionEffect(26, R.string.effect_radial_transparency, R.drawable.effect_thumb_radial_transparency));
        effects.add(new TransitionEffect(27, R.string.effect_horizontal_transparency, R.drawable.effect_thumb_horizontal_transparency));
        effects.add(new TransitionEffect(28, R.string.effect_mosaic, R.drawable.effect_thumb_mosaic));
        effects.add(new TransitionEffect(33, R.string.effect_heart, R.drawable.effect_thumb_heart));
        effects.add(new TransitionEffect(34, R.string.effect_page_flip, R.drawable.effect_thumb_page_flip));
        effects.add(new TransitionEffect(37, R.string.effect_star, R.drawable.effect_thumb_star));
        effects.add(new TransitionEffect(39, R.string.effect_lips, R.drawable.effect_thumb_lips));
        effects.add(new TransitionEffect(40, R.string.effect_tree, R.drawable.effect_thumb_tree));
        effects.add(new TransitionEffect(41, R.string.effect_snowflake1, R.drawable.effect_thumb_snowflake1));
        effects.add(new TransitionEffect(42, R.string.effect_snowflake2, R.drawable.effect_thumb_snowflake2));
        effects.add(new TransitionEffect(45, R.string.effect_cupid, R.drawable.effect_thumb_cupid));
        effects.add(new TransitionEffect(46, R.string.effect_love, R.drawable.effect_thumb_love));
        effects.add(new TransitionEffect(48, R.string.effect_rose, R.drawable.effect_thumb_rose));
        effects.add(new TransitionEffect(49, R.string.effect_heart_in_fire, R.drawable.effect_thumb_heart_in_fire));
        effects.add(new TransitionEffect(50, R.string.effect_pulsation, R.drawable.effect_thumb_pulsation));
        effects.add(new TransitionEffect(51, R.string.effect_easter, R.drawable.effect_thumb_easter));
        effects.add(new TransitionEffect(52, R.string.effect_rabbit, R.drawable.effect_thumb_rabbit));
        return effects;
    }

    /**
     * The variants of an effect have consecutive codes from its own code on, one per direction.
     */
    private static TransitionEffect withItems(TransitionEffect effect, TransitionType... directions) {
        // The index i is both the direction's place in the varargs and the offset added to
        // effectCode; an empty directions array leaves items as it was.
        for (int i = 0; i < directions.length; i++) {
            effect.items.add(new EffectItem(effect.effectCode + i, directions[i]));
        }
        return effect;
    }
}
