/*
 * Drives the slideshow editor activity under Robolectric the way a user would. Each test opens the
 * editor with a few generated photos and a chosen cropping setting, clicks views and menu items,
 * and then checks three things: the static renderer's items and effect lists, the visibility of
 * views, and the texts of the latest dialog. Every click or touch helper idles the main looper
 * afterwards, so work queued by the UI runs before the assertions. The paths field records each
 * generated photo in pick order, which lets tests compare the renderer's order against the
 * original one.
 */
package com.bridetia.photovideomaker.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_SettingActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import ads.slideshow.EditorConstants.ToolType;
import app.ui.picker.ReorderTouchCallback;
import nl.bravobit.ffmpeg.FFmpeg;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Photo colours; openEditor takes the first count of them, so each photo in a test has a
     * different colour.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Filled by openEditor in pick order, so index i is the path of the i-th photo as first given
     * to the editor; JUnit builds a new test instance per test, so it starts empty each time.
     */
    private final ArrayList<String> paths = new ArrayList<>();

    @Test
    public void movingTheSecondPhotoLeftChangesTheSlideshowOrder() {
        Movie_PreviewActivity editor = openEditor(3, 3);
        // With cropping setting 3 the first-crop row is showing; Next leaves it so that the main
        // row and its properties button can be reached.
        next(editor);
        click(editor, R.id.buttonProperties);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.all_photo_layout).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layoutWithPhotoButtons).getVisibility());

        // Touching the second photo selects it; then move it left.
        touch(grid(editor, R.id.grid_recycler_view_photos).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView));
        // The adapter's selectedPosition is the state that the move buttons act on.
        assertEquals(1, editor.menuController.photoAdapter.selectedPosition);
        click(editor, R.id.buttonMovePhotoToLeft);
        // Moving left swaps positions 0 and 1 in the renderer's items, and the selection follows
        // the moved photo to position 0.
        assertEquals(paths.get(1), Movie_PreviewActivity.renderer.items.get(0).imagePath);
        assertEquals(paths.get(0), Movie_PreviewActivity.renderer.items.get(1).imagePath);
        assertEquals(0, editor.menuController.photoAdapter.selectedPosition);

        // "All photos" clears the selection, and moving then asks for a photo.
        click(editor, R.id.btnAllPhotos);
        // With the selection cleared, the move is refused with a dialog and the order stays as it
        // was after the first move.
        click(editor, R.id.buttonMovePhotoToRight);
        assertEquals(editor.getString(R.string.message_choose_photo), dialogMessage());
        assertEquals(paths.get(1), Movie_PreviewActivity.renderer.items.get(0).imagePath);

        // Back closes the photos row and shows the preview again.
        click(editor, R.id.buttonBack);
        assertEquals(View.GONE, editor.findViewById(R.id.all_photo_layout).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.frame_surface).getVisibility());
    }

    @Test
    public void draggingInThePhotosRowReordersTheSlideshow() {
        Movie_PreviewActivity editor = openEditor(3, 3);
        next(editor);
        click(editor, R.id.buttonProperties);
        RecyclerView grid = grid(editor, R.id.grid_recycler_view_photos);
        // The callback wraps the photos adapter directly, and onMove is called by hand in the way
        // an item touch helper calls it during a drag.
        ReorderTouchCallback callback = new ReorderTouchCallback(editor.menuController.photoAdapter);
        callback.onMove(grid, grid.findViewHolderForAdapterPosition(2), grid.findViewHolderForAdapterPosition(0));
        // Moving position 2 onto 0 inserts rather than swaps: the order p0, p1, p2 becomes p2, p0,
        // p1.
        assertEquals(paths.get(2), Movie_PreviewActivity.renderer.items.get(0).imagePath);
        assertEquals(paths.get(0), Movie_PreviewActivity.renderer.items.get(1).imagePath);
        assertEquals(paths.get(1), Movie_PreviewActivity.renderer.items.get(2).imagePath);
        // A drag starts only in the photos row.
        assertEquals(ToolType.PHOTO, editor.menuController.getCurrentTool());
    }

    @Test
    public void deletingFromTheAddPhotoStripRemovesThePhotoAndItsTransition() {
        Movie_PreviewActivity editor = openEditor(3, 3);
        next(editor);
        // Read before the delete so that the assertion below can show the duration shrinks.
        float before = editor.getSlideshowDuration();
        click(editor, R.id.buttonAddPhoto);
        RecyclerView strip = grid(editor, R.id.grid_recycler_view_photos1);
        assertEquals(3, strip.getAdapter().getItemCount());

        // The delete icon on the middle photo of the strip opens a confirmation dialog instead of
        // deleting at once.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageDeleteView).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.confirm_delete_photo), dialogMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion runs only after the positive button, so the looper must idle before the
        // checks.
        idle();

        assertEquals(2, Movie_PreviewActivity.renderer.items.size());
        assertEquals(paths.get(0), Movie_PreviewActivity.renderer.items.get(0).imagePath);
        assertEquals(paths.get(2), Movie_PreviewActivity.renderer.items.get(1).imagePath);
        // The effect lists shrink together with the photos: three entries become two.
        assertEquals(2, Movie_PreviewActivity.renderer.selectedEffects.size());
        assertEquals(2, Movie_PreviewActivity.renderer.effectTypes.size());
        assertEquals(2, strip.getAdapter().getItemCount());
        float after = editor.getSlideshowDuration();
        assertTrue(before + " -> " + after, after < before);
        // The text controller's defaultScale is kept equal to the new slideshow duration.
        assertEquals(after, editor.textController.defaultScale, 0.001f);

        // add_photo asks the picker for one photo; it is added with its transition.
        click(editor, R.id.add_photo);
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertNotNull(picker);
        // The photo is fed back by calling onActivityResult with request code 3 and a
        // selectedImages list; the started picker itself never runs.
        editor.onActivityResult(3, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", Photos.write(64, 48, Color.WHITE)));
        idle();
        assertEquals(3, Movie_PreviewActivity.renderer.items.size());
        assertEquals(3, Movie_PreviewActivity.renderer.selectedEffects.size());
        assertEquals(3, Movie_PreviewActivity.renderer.effectTypes.size());
        assertEquals(3, strip.getAdapter().getItemCount());
    }

    @Test
    public void firstCropRatioAndNext() {
        Movie_PreviewActivity editor = openEditor(3, 3);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.all_photo_layout).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.layoutWithPhotoButtons).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.frame_surface).getVisibility());
        assertTrue(editor.nextMenuItem.isVisible());
        assertFalse(editor.saveMenuItem.isVisible());

        // The 9:16 button sets the save size to 432 by 768 (432/768 = 0.5625 = 9/16) and the
        // adapter's crop mode to 8.
        click(editor, R.id.buttonCropRate9To16);
        assertEquals(432, Movie_PreviewActivity.renderer.mSaveWidthPicture);
        assertEquals(768, Movie_PreviewActivity.renderer.mSaveHeightPicture);
        assertEquals(8, editor.menuController.photoAdapter.cropMode);
        click(editor, R.id.buttonPropDoNotCropPhoto);
        assertEquals(2, Movie_PreviewActivity.renderer.items.get(2).scaleMode);

        // Next hides the crop row, shows the preview surface and swaps the Next menu item for
        // Save.
        next(editor);
        assertEquals(View.GONE, editor.findViewById(R.id.all_photo_layout).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.frame_surface).getVisibility());
        assertTrue(editor.saveMenuItem.isVisible());
        assertFalse(editor.nextMenuItem.isVisible());
        // The preview keeps the chosen ratio, and the main row is back with the transitions row.
        assertEquals(432, Movie_PreviewActivity.renderer.mSaveWidthPicture);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.main_menu_first_row).getVisibility());
        assertNotNull(editor.findViewById(R.id.buttonTransitionUp));
    }

    @Test
    public void cropSettingsOneAndTwoApplyToEveryPhotoWithoutTheCropRow() {
        // A new activity is built on each pass; settings 1 and 2 skip the crop row and give every
        // photo a scaleMode equal to the setting number.
        for (int setting = 1; setting <= 2; setting++) {
            Movie_PreviewActivity editor = openEditor(2, setting);
            assertEquals(View.GONE, editor.findViewById(R.id.all_photo_layout).getVisibility());
            assertEquals(setting, Movie_PreviewActivity.renderer.items.get(0).scaleMode);
            assertEquals(setting, Movie_PreviewActivity.renderer.items.get(1).scaleMode);
        }
    }

    @Test
    public void rowsOpenAndBackWalksBackThroughThem() {
        Movie_PreviewActivity editor = openEditor(2, 3);
        next(editor);
        click(editor, R.id.buttonTime);
        assertNotNull(editor.findViewById(R.id.seekBar1));
        click(editor, R.id.buttonText);
        assertNotNull(editor.findViewById(R.id.buttonAddText));
        // Rows stack: Back from the text row returns to the time row, and Back again returns to
        // the main row with its transitions control.
        click(editor, R.id.buttonBack);
        assertNotNull(editor.findViewById(R.id.seekBar1));
        click(editor, R.id.buttonBack);
        assertNotNull(editor.findViewById(R.id.buttonTransitionUp));
    }

    @Test
    public void backAsksBeforeLeavingAndWarnsWhileSaving() {
        Movie_PreviewActivity editor = openEditor(2, 3);
        // saving is set directly, so Back shows the warning for leaving during a save instead of
        // the normal exit question.
        editor.saving = true;
        editor.onBackPressed();
        assertEquals(editor.getString(R.string.attention_exit), dialogMessage());
        editor.saving = false;
        editor.onBackPressed();
        assertEquals(editor.getString(R.string.exit_in_main_menu), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void outOfMemoryShowsItsDialogAndEndsSavingFirst() {
        Movie_PreviewActivity editor = openEditor(2, 3);
        editor.onOutOfMemory();
        assertEquals(editor.getString(R.string.message_outofmemory), dialogMessage());
        assertEquals(editor.getString(R.string.title_outofmemory), dialogTitle());

        // Resetting lastOutOfMemoryTime before the second call keeps the time recorded by the
        // first call from affecting it.
        editor.lastOutOfMemoryTime = 0;
        editor.saving = true;
        editor.onOutOfMemory();
        // Saving is ended before the saving-specific dialog is shown.
        assertFalse(editor.saving);
        assertEquals(editor.getString(R.string.message_saving_outofmemory), dialogMessage());
        assertEquals(editor.getString(R.string.title_saving_outofmemory), dialogTitle());
    }

    @Test
    public void unsupportedDeviceAlertShowsItsTexts() throws Exception {
        // FFmpeg keeps its shared object in the private static field instance; replacing it
        // through reflection makes the activity see a device that reports no support.
        Field instance = FFmpeg.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new FFmpeg() {
            @Override
            public boolean isSupported() {
                return false;
            }
        });
        try {
            // Built without openEditor, so the alert raised during setup is still the latest
            // dialog.
            Movie_PreviewActivity editor = Robolectric.buildActivity(Movie_PreviewActivity.class).setup().get();
            assertEquals(editor.getString(R.string.device_not_supported_message), dialogMessage());
            assertEquals(editor.getString(R.string.device_not_supported), dialogTitle());
        } finally {
            // Cleared in finally so that the stub cannot leak into later tests, even when an
            // assertion fails.
            instance.set(null, null);
        }
    }

    /**
     * Builds and sets up the editor, saves the cropping setting, writes count photos of 64 by 48
     * pixels, records their paths and picks them. The setting is saved before the pick, and the
     * tests show it takes effect when the photos are picked.
     */
    private Movie_PreviewActivity openEditor(int count, int cropSetting) {
        Movie_PreviewActivity editor = Robolectric.buildActivity(Movie_PreviewActivity.class).setup().get();
        Movie_SettingActivity.saveCroppingSetting(editor, cropSetting);
        ArrayList<Movie_Image> images = Photos.write(64, 48, Arrays.copyOf(COLOURS, count));
        for (Movie_Image image : images) {
            paths.add(image.path);
        }
        Photos.pick(editor, images);
        return editor;
    }

    private static void next(Movie_PreviewActivity editor) {
        // Clicks the toolbar's nextitem through the activity shadow, then idles so the row change
        // is applied.
        shadowOf(editor).clickMenuItem(R.id.nextitem);
        idle();
    }

    private static void click(Movie_PreviewActivity editor, int id) {
        View view = editor.findViewById(id);
        // The resource entry name in the message tells which view was missing, instead of failing
        // later with a NullPointerException.
        assertNotNull("no view " + editor.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    /**
     * A RecyclerView creates no view holders until it is laid out. Measuring it 1080 wide and at
     * most 1200 tall, then laying it out, lets findViewHolderForAdapterPosition return holders for
     * the visible positions.
     */
    private static RecyclerView grid(Movie_PreviewActivity editor, int id) {
        RecyclerView grid = editor.findViewById(id);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid;
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // A tap at (5, 5) inside the view: a down event, then an up event 10 ms later, with both
        // sharing the same down time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    private static String dialogMessage() {
        // Reads the message view of the latest dialog; this throws a NullPointerException if no
        // dialog is shown or the dialog has no message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String dialogTitle() {
        // The first text of the dialog that is neither the message nor a button.
        return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first non-empty TextView that is neither the message nor
     * a button, or null if there is none.
     */
    private static String findText(View root) {
        if (root instanceof TextView && root.getId() != android.R.id.message && !(root instanceof android.widget.Button)
                && ((TextView) root).getText().length() > 0) {
            return ((TextView) root).getText().toString();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = findText(group.getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    private static void idle() {
        // idleFor advances the clock by 50 ms, so tasks posted with a delay up to then also run,
        // not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
