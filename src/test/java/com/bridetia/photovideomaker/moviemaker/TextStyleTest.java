/*
 * Robolectric tests of StyledTextView on its own, outside the editor. They set a style with
 * applyStyle and draw the view into a black bitmap, so any counted colour comes from the text or
 * its box. A last test checks that each font named in fonts_array loads from assets as a typeface.
 */
package com.bridetia.photovideomaker.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import ads.slideshow.EditorConstants.ToolType;
import app.font.FontItem;
import app.font.FontLoader;
import app.textoverlay.StyledTextView;

@RunWith(RobolectricTestRunner.class)
public class TextStyleTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private StyledTextView styledText(String text) {
        StyledTextView view = new StyledTextView(context);
        view.setText(text);
        return view;
    }

    /**
     * Draws onto a 400 by 200 black bitmap, so pixels of the chosen colour can only come from the
     * styled text.
     */
    private static Bitmap draw(StyledTextView view) {
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        view.drawStyledText(canvas, 1f, 20, 20, 300, 120, 0);
        return bitmap;
    }

    @Test
    public void styledTextIsDrawnInItsColourAndSize() {
        StyledTextView view = styledText("HELLO");
        view.applyStyle(ToolType.COLOR_FILLING, Color.RED, true);
        view.applyStyle(ToolType.TEXTSIZE, 20, true);
        int small = Photos.countNear(draw(view), Color.RED);
        assertTrue("red text pixels: " + small, small > 50);

        // The layouts are cleared before the redraw at size 40; doubling the size is expected to
        // more than double the red pixel count.
        view.clearLayouts();
        view.applyStyle(ToolType.TEXTSIZE, 40, true);
        int large = Photos.countNear(draw(view), Color.RED);
        assertTrue("bigger text, more pixels: " + small + " -> " + large, large > small * 2);
    }

    @Test
    public void backgroundColourIsDrawnUntilTheNoColourEntryIsChosen() {
        // the background tool pushes BCK_COLOR1: that colour reaches the drawn text box
        StyledTextView view = styledText("HI");
        view.applyStyle(ToolType.BCK_COLOR1, Color.BLUE, true);
        // More than 10000 blue pixels means a filled box behind the text, not just the glyphs.
        assertTrue(Photos.countNear(draw(view), Color.BLUE) > 10000);

        // 100 is the palette's "no colour" entry
        view.applyStyle(ToolType.BCK_COLOR1, 100, true);
        view.clearLayouts();
        assertEquals(0, Photos.countNear(draw(view), Color.BLUE));
    }

    @Test
    public void shadowTransparencyIsAppliedAtOnce() {
        StyledTextView view = styledText("HI");
        view.applyStyle(ToolType.SHADOW_SIZE, 5, true);
        view.applyStyle(ToolType.SHADOW_TRANSPARENCY, 0x40, true);
        // The transparency shows in the paint's shadow colour at once, without any draw.
        assertEquals(0x40, Color.alpha(view.getPaint().getShadowLayerColor()));
    }

    @Test
    public void fontsOfTheFontsArrayLoadFromAssets() {
        // Starting from an empty list, one FontItem is loaded per fonts_array entry, and each must
        // yield a typeface; the file name is the failure message.
        ArrayList<FontItem> fonts = FontLoader.loadFonts(context, new ArrayList<>());
        assertEquals(context.getResources().getStringArray(R.array.fonts_array).length, fonts.size());
        for (FontItem font : fonts) {
            assertNotNull(font.fileName, font.createTypeface(context));
        }
    }
}
