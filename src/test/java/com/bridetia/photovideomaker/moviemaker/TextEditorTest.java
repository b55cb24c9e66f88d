/*
 * Robolectric tests that drive the movie editor's text tool through its real views and check the
 * result on the activity's controllers and overlay views. Each test opens the preview activity
 * with one picked 640 by 480 all-black photo and moves on through the next menu item. It then
 * clicks buttons by resource id and dispatches synthetic touches straight to overlay handles. The
 * main looper is idled after every action, so work that the handlers post has run before the next
 * assertion. The first test goes on to export and counts green pixels in the rendered first frame.
 */
package com.bridetia.photovideomaker.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;
import com.rarepebble.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import ads.slideshow.EditorConstants.ToolType;
import app.slideshow.render.TransitionRenderer;
import app.textoverlay.StyledTextView;
import app.textoverlay.TextOverlay;

@RunWith(RobolectricTestRunner.class)
public class TextEditorTest {

    /**
     * Walks one overlay through add, edit, colour, size, align, drag, rotate and export, so every
     * later step acts on the same overlay.
     */
    @Test
    public void addEditAndStyleATextThatShowsInTheExportedFrame() throws Exception {
        Movie_PreviewActivity editor = openEditor();
        click(editor, R.id.buttonText);
        addText(editor, "HELLO");
        assertEquals(1, editor.textController.overlays.size());
        TextOverlay overlay = editor.textController.overlays.get(0);
        // Pressing ready hides the input panel again.
        assertEquals(View.GONE, editor.findViewById(R.id.inputTextSpace).getVisibility());

        // empty input makes no text box
        addText(editor, "");
        // Empty input still closes the panel, but no second overlay is added.
        assertEquals(1, editor.textController.overlays.size());

        // the edit handle rewrites the selected text
        touch(overlay.editButton);
        // The edit handle loads the overlay's current text into the input; ready then replaces
        // that text instead of adding an overlay, so the count stays 1.
        assertEquals("HELLO", input(editor).getText().toString());
        input(editor).setText("HEY");
        click(editor, R.id.buttonEditTextReady);
        assertEquals("HEY", overlay.textView.getText().toString());
        assertEquals(1, editor.textController.overlays.size());

        // touching the text opens the text tools; colour from the picker panel, then size and align
        touch(overlay.textView);
        assertSame(overlay, editor.textController.selectedOverlay);
        click(editor, R.id.buttonTextColor);
        // The picker panel commits its colour only on ready: green is kept, and blue chosen before
        // cancel is discarded.
        click(editor, R.id.buttonYourColor);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.colorPanel).getVisibility());
        ((ColorPickerView) editor.findViewById(R.id.colorPicker)).setColor(Color.GREEN);
        click(editor, R.id.buttonColorReady);
        assertEquals(Color.GREEN, overlay.textView.textColor);
        click(editor, R.id.buttonYourColor);
        ((ColorPickerView) editor.findViewById(R.id.colorPicker)).setColor(Color.BLUE);
        click(editor, R.id.buttonColorCancel);
        assertEquals(Color.GREEN, overlay.textView.textColor);
        click(editor, R.id.buttonBack);
        click(editor, R.id.buttonTextSize);
        SeekBar seekBar = editor.findViewById(R.id.seekBar);
        // The size bar is offset by 10, so progress 50 gives text size 60.
        seekBar.setProgress(60 - 10);
        assertEquals(60, overlay.textView.textSize);
        click(editor, R.id.buttonBack);
        click(editor, R.id.buttonTextAlign);
        seekBar = editor.findViewById(R.id.seekBar);
        // Alignment has three positions, 0 to 2, and position 0 is left.
        assertEquals(2, seekBar.getMax());
        seekBar.setProgress(0);
        assertEquals(Gravity.LEFT, overlay.textView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // At the lowest position, minus shows the is_min toast instead of going lower.
        click(editor, R.id.seekBar_minus);
        assertEquals(editor.getString(R.string.is_min), ShadowToast.getTextOfLatestToast());

        // dragging the text moves its box
        float x = overlay.container.getTranslationX(), y = overlay.container.getTranslationY();
        // Moving from (5,5) to (25,45) is a delta of (20,40), which is added to the box's
        // translation.
        drag(overlay.textView, 5, 5, 25, 45);
        assertEquals(x + 20f, overlay.container.getTranslationX(), 0.01f);
        assertEquals(y + 40f, overlay.container.getTranslationY(), 0.01f);

        // the rotate handle turns the text and opens the rotate tool
        touch(overlay.rotateButton);
        assertEquals(ToolType.ROTATETEXT, editor.menuController.getCurrentTool());
        ((SeekBar) editor.findViewById(R.id.seekBar)).setProgress(180 + 30);
        assertEquals(30f, overlay.container.getRotation(), 0.01f);
        ((SeekBar) editor.findViewById(R.id.seekBar)).setProgress(180);

        // the exported frames (black photos) carry the text in its colour
        idle();
        editor.generateVideo();
        // generateVideo leaves the renderer in a static field; resetState(true) is called before
        // frame 0 is pulled from it.
        TransitionRenderer renderer = Movie_PreviewActivity.renderer;
        renderer.resetState(true);
        Bitmap frame = Photos.frame(renderer, 0);
        // The photo is black, so green pixels can only come from the text drawn in its chosen
        // colour.
        assertTrue(Photos.countNear(frame, Color.GREEN) > 50);
    }

    @Test
    public void copyCutAndPasteUseTheClipboard() {
        Movie_PreviewActivity editor = openEditor();
        click(editor, R.id.buttonText);
        click(editor, R.id.buttonAddText);
        input(editor).setText("ABC");
        // Copy places the whole input text on the system clipboard.
        click(editor, R.id.buttonEditTextCopy);
        ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(editor, R.id.buttonEditTextFromBuffer);
        assertEquals("ABCABC", input(editor).getText().toString());
        // Cut empties the input, and the clipboard then holds the cut text "ABCABC".
        click(editor, R.id.buttonEditTextCut);
        assertEquals("", input(editor).getText().toString());
        assertEquals("ABCABC", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(editor, R.id.buttonEditTextFromBuffer);
        assertEquals("ABCABC", input(editor).getText().toString());
        // with no selection the paste goes in at the cursor
        input(editor).setText("12");
        // With the cursor after "1" and no selection, the clipboard text is inserted between "1"
        // and "2".
        input(editor).setSelection(1);
        click(editor, R.id.buttonEditTextFromBuffer);
        assertEquals("1ABCABC2", input(editor).getText().toString());
    }

    @Test
    public void clearAsksFirst() {
        Movie_PreviewActivity editor = openEditor();
        click(editor, R.id.buttonText);
        click(editor, R.id.buttonAddText);
        input(editor).setText("XYZ");
        click(editor, R.id.buttonEditTextClear);
        // Clear does not empty the input straight away; it shows a confirmation dialog with the
        // cleartext message.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.message_cleartext),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button leaves the text as it was, and the positive button below empties it;
        // the looper is idled after each so that work posted by the dialog has run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("XYZ", input(editor).getText().toString());
        click(editor, R.id.buttonEditTextClear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", input(editor).getText().toString());
    }

    @Test
    public void backgroundColourAndItsNoColourEntry() {
        Movie_PreviewActivity editor = openEditor();
        click(editor, R.id.buttonText);
        addText(editor, "BACK");
        TextOverlay overlay = editor.textController.overlays.get(0);
        touch(overlay.textView);
        click(editor, R.id.buttonBck);
        // the palette as the screen lays it out, beside the row's buttons
        RecyclerView palette = editor.findViewById(R.id.horizontal_recycler_view);
        // Position 0 of the palette is the no-colour entry, which shows an image instead of a
        // colour swatch.
        RecyclerView.ViewHolder none = palette.findViewHolderForAdapterPosition(0);
        assertTrue(((ViewGroup) none.itemView.findViewById(R.id.containerView)).getChildAt(0) instanceof ImageView);

        // Position 3 turns the background on and sets it to rgb(255,255,129); clicking position 0
        // afterwards turns the background off again.
        palette.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        StyledTextView text = overlay.textView;
        assertTrue(text.withBackground);
        assertEquals(Color.rgb(255, 255, 129), text.backgroundColor);
        none.itemView.performClick();
        idle();
        assertFalse(text.withBackground);
    }

    @Test
    public void aFontFromTheListIsAppliedToTheSelectedText() {
        Movie_PreviewActivity editor = openEditor();
        click(editor, R.id.buttonText);
        addText(editor, "FONT");
        TextOverlay overlay = editor.textController.overlays.get(0);
        touch(overlay.textView);
        click(editor, R.id.buttonTextFont);
        // The font list has as many entries as fonts_array; choosing position 2 applies that font
        // file and records 2 as the menu's scroll position.
        RecyclerView fonts = list(editor);
        assertEquals(editor.getResources().getStringArray(R.array.fonts_array).length, fonts.getAdapter().getItemCount());
        fonts.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(editor.getResources().getStringArray(R.array.fonts_array)[2], overlay.textView.getFont().fileName);
        assertEquals(2, editor.menuController.scrollPosition);
    }

    @Test
    public void handlesResizeAndScaleTheBoxAndOpenFontAndSize() {
        Movie_PreviewActivity editor = openEditor();
        click(editor, R.id.buttonText);
        addText(editor, "HANDLES");
        idle();
        TextOverlay overlay = editor.textController.overlays.get(0);

        // The drag-size handle opens the text size tool with its seek bar.
        touch(overlay.dragSizeButton);
        assertEquals(ToolType.TEXTSIZE, editor.menuController.getCurrentTool());
        assertNotNull(editor.findViewById(R.id.seekBar));

        // The text view's width is the box width minus two handle icons; dragging the size handle
        // 50 px to the right adds 50 to that.
        float icons = 2 * editor.getResources().getDimension(R.dimen.ico_image_size);
        int width = overlay.container.getWidth();
        drag(overlay.sizeButton, 100, 100, 150, 100);
        assertEquals((int) (width - icons + 50), overlay.textView.getLayoutParams().width);

        // the handles take raw screen touches, and the text's layer lies below the toolbar
        int[] layer = new int[2];
        // The text layer's screen position is read because the handles work in raw screen
        // coordinates, and layer[1] > 0 shows that the layer is offset below the toolbar.
        editor.findViewById(R.id.workSpaceForText).getLocationOnScreen(layer);
        assertTrue(layer[1] > 0);
        // The box centre in screen coordinates is the layer origin plus the box position plus half
        // its size.
        float centerX = layer[0] + overlay.container.getX() + overlay.container.getWidth() / 2;
        float centerY = layer[1] + overlay.container.getY() + overlay.container.getHeight() / 2;
        // The expected factor 2 is the ratio of the vertical offsets from the centre, 200 over
        // 100.
        drag(overlay.scaleButton, 0, centerY + 100, 0, centerY + 200);
        assertEquals(2f, overlay.container.getScaleX(), 0.01f);
        // a quarter turn about the box's centre
        drag(overlay.rotateButton, centerX + 100, centerY, centerX, centerY + 100);
        assertEquals(90f, overlay.container.getRotation(), 0.01f);
    }

    /**
     * Sends down, one move and up straight to the view, all sharing one down time, then idles the
     * looper.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /**
     * Checks that the add button opens the input panel, then types the text and confirms it with
     * ready.
     */
    private static void addText(Movie_PreviewActivity editor, String text) {
        click(editor, R.id.buttonAddText);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.inputTextSpace).getVisibility());
        input(editor).setText(text);
        click(editor, R.id.buttonEditTextReady);
    }

    private static EditText input(Movie_PreviewActivity editor) {
        return editor.findViewById(R.id.inputText);
    }

    /**
     * Builds the activity through its full lifecycle, picks one black 640 by 480 photo and clicks
     * the next menu item to reach the editor.
     */
    private static Movie_PreviewActivity openEditor() {
        Movie_PreviewActivity editor = Robolectric.buildActivity(Movie_PreviewActivity.class).setup().get();
        Photos.pick(editor, Photos.write(640, 480, Color.BLACK, Color.BLACK));
        shadowOf(editor).clickMenuItem(R.id.nextitem);
        idle();
        return editor;
    }

    /**
     * Measures the list at exactly 1080 px wide, at most 200 px high, and lays it out, so that
     * findViewHolderForAdapterPosition can return bound rows.
     */
    private static RecyclerView list(Movie_PreviewActivity editor) {
        RecyclerView list = editor.findViewById(R.id.horizontal_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static void click(Movie_PreviewActivity editor, int id) {
        View view = editor.findViewById(id);
        // A missing id fails with the resource entry name, not with a null pointer.
        assertNotNull("no view " + editor.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // A tap at (5,5) in the view's own coordinates: down, then up 10 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted callbacks finish before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
