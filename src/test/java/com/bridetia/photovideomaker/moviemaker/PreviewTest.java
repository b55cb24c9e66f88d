/*
 * Drives the slideshow editor activity under Robolectric with photos that are each one solid
 * colour, and checks the frames made by its static shared renderer. It checks frames seen during
 * playback and frames pulled one by one through Photos.frame for export. Each test opens the
 * editor through openEditor, which picks the photos, waits for the first bitmap from a worker
 * thread and may press the next menu item. Tests then press buttons or call renderer methods
 * directly. Because each photo is a single colour, has() samples a frame to tell whether it is
 * pure or mixed, and a mixed frame marks a transition.
 */
package com.bridetia.photovideomaker.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;
import com.rarepebble.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import app.registry.EffectRegistry;
import app.slideshow.render.TransitionRenderer;
import app.transition.TransitionEffect;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Test
    public void playShowsTheFirstPhotoThenTheTransitionAndStopsAtTheEnd() throws Exception {
        // Two photos, red then blue. Passing true makes openEditor press the next menu item before
        // it returns.
        Movie_PreviewActivity editor = openEditor(true, Color.RED, Color.BLUE);
        TransitionRenderer renderer = Movie_PreviewActivity.renderer;
        ImageView play = editor.findViewById(R.id.btnPlayOrPause);
        // Pressing play swaps the button to the pause drawable, which the assert reads back
        // through the resource id the drawable was made from.
        play.performClick();
        assertEquals(R.drawable.pause_but, shadowOf(play.getDrawable()).getCreatedFromResId());

        Bitmap first = null;
        boolean sawTransition = false;
        long end = System.currentTimeMillis() + 20_000;
        // Polls frames while the renderer reports isPreparing, with a 20 s cap so that a stuck
        // render fails the asserts instead of hanging. Idling the main looper on each round lets
        // posted frame and UI work run.
        while (renderer.isPreparing && System.currentTimeMillis() < end) {
            Bitmap frame = renderer.getFrame(false, 0);
            if (frame != null && first == null) {
                // A copy keeps the first frame as it was when it was seen, whatever later rounds
                // do with the returned bitmap.
                first = frame.copy(frame.getConfig(), false);
            }
            // A transition frame is neither all the first photo nor all the second.
            sawTransition |= frame != null && has(frame, c -> c != Color.RED) && has(frame, c -> c != Color.BLUE);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(first);
        // has(first, not red) being false means every sampled pixel of the first frame is red.
        assertFalse(has(first, c -> c != Color.RED));
        assertTrue(sawTransition);
        // isPreparing false after the loop means playback ended before the 20 s cap. The last
        // frame must then be pure blue and the button back on play.
        assertFalse(renderer.isPreparing);
        assertFalse(has(renderer.getFrame(false, 0), c -> c != Color.BLUE));
        assertEquals(R.drawable.play_but, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void seekToPhotoPreviewsTheTransitionOutOfThatPhoto() throws Exception {
        Movie_PreviewActivity editor = openEditor(true, Color.RED, Color.GREEN, Color.BLUE);
        TransitionRenderer renderer = Movie_PreviewActivity.renderer;
        renderer.setTransitionDuration(50);
        // Seeking to index 1, the green photo, starts playback there, so the button already shows
        // pause. No red frame from photo 0 may appear, and frames mixing green and blue show the
        // transition out of it.
        editor.seekToPhoto(1);
        ImageView play = editor.findViewById(R.id.btnPlayOrPause);
        assertEquals(R.drawable.pause_but, shadowOf(play.getDrawable()).getCreatedFromResId());
        boolean sawTransition = false;
        long end = System.currentTimeMillis() + 20_000;
        while (renderer.isPreparing && System.currentTimeMillis() < end) {
            Bitmap frame = renderer.getFrame(false, 0);
            if (frame != null) {
                assertFalse(has(frame, c -> c == Color.RED));
                sawTransition |= has(frame, c -> c != Color.GREEN) && has(frame, c -> c != Color.BLUE);
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(sawTransition);
        assertFalse(has(renderer.getFrame(false, 0), c -> c != Color.BLUE));
        assertEquals(R.drawable.play_but, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void exportFramesHoldTheFirstPhotoThenPushIntoTheSecond() throws Exception {
        Movie_PreviewActivity editor = openEditor(true, Color.RED, Color.BLUE);
        TransitionRenderer renderer = Movie_PreviewActivity.renderer;
        RecyclerView list = openTransitionRow(editor);
        clickItem(list, 1); // push
        // Each press takes one push direction out of the chosen set. After right, down and up,
        // only left remains, which is code 1 on the first slide.
        editor.findViewById(R.id.buttonTransitioRight).performClick();
        editor.findViewById(R.id.buttonTransitionDown).performClick();
        editor.findViewById(R.id.buttonTransitionUp).performClick(); // only "left" stays
        assertEquals(1, (int) renderer.effectTypes.get(0));
        // The renderer is reset and laid out at scale 1 before frames are pulled, so frames come
        // at the 640x480 output size.
        renderer.resetState(true);
        renderer.layoutForScale(1.0f);

        // 125 frames are two photo holds of 50 and one transition of 25. Over the default 5.0 s
        // total, that is 25 frames a second.
        assertEquals(50 * 2 + 25, renderer.getTotalFrameCount());
        // Frame 0 lies in the first photo's hold.
        Bitmap first = Photos.frame(renderer, 0);
        assertEquals(640, first.getWidth());
        assertFalse(has(first, c -> c != Color.RED));
        // Each frame up to the checked one is requested in turn: frame 49, the last held frame,
        // then transition frames 50 to 61.
        Photos.frame(renderer, 49);
        for (int i = 50; i < 62; i++) {
            Photos.frame(renderer, i);
        }
        // Frame 12 of 25: the first photo has moved 12/25 of the width to the left.
        Bitmap middle = Photos.frame(renderer, 62);
        // A shift of 12/25 of 640 is about 307 pixels. The red photo still covers x = 10, and the
        // blue photo entering from the right already covers x = 630.
        assertEquals(Color.RED, middle.getPixel(10, 240));
        assertEquals(Color.BLUE, middle.getPixel(630, 240));
        for (int i = 63; i < 125; i++) {
            Photos.frame(renderer, i);
        }
        // Frame 124 is the last frame of the second hold and must be pure blue.
        assertFalse(has(Photos.frame(renderer, 124), c -> c != Color.BLUE));
    }

    @Test
    public void exportFramesReachEachPhotoInTurnWithShortTimes() throws Exception {
        Movie_PreviewActivity editor = openEditor(true, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        TransitionRenderer renderer = Movie_PreviewActivity.renderer;
        // Opens the time panel. Idling lets its posted work finish before the bars are set.
        editor.findViewById(R.id.buttonTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bars' minimum, 0.5 s for each photo and transition: the next photo's preload has
        // little time.
        ((SeekBar) editor.findViewById(R.id.seekBar1)).setProgress(0);
        ((SeekBar) editor.findViewById(R.id.seekBar2)).setProgress(0);
        renderer.resetState(true);
        // The count is read after the reset, so it reflects the shortened times.
        int frames = renderer.getTotalFrameCount();
        for (int i = 0; i < frames - 1; i++) {
            Photos.frame(renderer, i);
        }
        // Requesting every frame in order must reach the fourth photo, yellow, by the last frame.
        assertFalse(has(Photos.frame(renderer, frames - 1), c -> c != Color.YELLOW));
    }

    @Test
    public void aPhotoThatFailsToLoadIsPassedOverAndTheExportGoesOn() throws Exception {
        Movie_PreviewActivity editor = openEditor(true, Color.RED, Color.GREEN, Color.BLUE);
        TransitionRenderer renderer = Movie_PreviewActivity.renderer;
        // The second photo was deleted after it was picked.
        assertTrue(new File(renderer.items.get(1).imagePath).delete());
        // The reset comes after the deletion, so the export starts with one photo missing on disk.
        renderer.resetState(true);
        int frames = renderer.getTotalFrameCount();
        for (int i = 0; i < frames - 1; i++) {
            Photos.frame(renderer, i);
        }
        // The export still ends on the third photo, blue, instead of stopping at the missing one.
        assertFalse(has(Photos.frame(renderer, frames - 1), c -> c != Color.BLUE));
    }

    @Test
    public void shapeEffectsOpenTheNextPhotoInsideTheirRawShape() throws Exception {
        Movie_PreviewActivity editor = openEditor(true, Color.RED, Color.BLUE);
        TransitionRenderer renderer = Movie_PreviewActivity.renderer;
        // positionOf turns effect code 52 into its place in the registry list, which the row shows
        // in the same order.
        clickItem(openTransitionRow(editor), positionOf(52)); // rabbit, read from res/raw/rabbit.svg
        renderer.resetState(true);
        renderer.layoutForScale(1.0f);
        // With 50-frame holds, the transition starts at frame 50, so frame 62 is inside it.
        for (int i = 0; i <= 62; i++) {
            Photos.frame(renderer, i);
        }
        Bitmap middle = Photos.frame(renderer, 62);
        // Mid-transition, the centre already shows the next photo inside the shape, while the
        // corner still shows the first photo.
        assertEquals(Color.BLUE, middle.getPixel(320, 240));
        assertEquals(Color.RED, middle.getPixel(5, 5));
    }

    @Test
    public void choosingAnEffectSetsItOnEverySlide() throws Exception {
        Movie_PreviewActivity editor = openEditor(true, Color.RED, Color.GREEN, Color.BLUE);
        TransitionRenderer renderer = Movie_PreviewActivity.renderer;
        RecyclerView list = openTransitionRow(editor);
        // The row holds one item for each registered effect.
        assertEquals(EffectRegistry.getEffects().size(), list.getAdapter().getItemCount());
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtView);
        assertEquals(editor.getString(R.string.effect_push), name.getText().toString());

        clickItem(list, 1);
        // One click sets the same effect on each slide's selectedEffects entry.
        for (TransitionEffect effect : renderer.selectedEffects) {
            assertEquals(1, effect.effectCode);
        }
        // All four push directions are chosen; "left" (code 1) is then taken out.
        editor.findViewById(R.id.buttonTransitionLeft).performClick();
        // With left removed, every remaining type is 2, 3 or 4, the other push directions.
        for (int type : renderer.effectTypes) {
            assertTrue(type >= 2 && type <= 4);
        }

        // Code 35 makes each slide draw an enabled effect, so no slide may end up with code 35
        // itself.
        clickItem(list, positionOf(35)); // random: an enabled effect per slide, never "random" itself
        for (TransitionEffect effect : renderer.selectedEffects) {
            assertTrue(effect.isEnabled());
            assertNotEquals(35, effect.effectCode);
        }

        // Opens the colour picker, sets yellow and confirms. The renderer's backgroundColor must
        // take that colour.
        editor.findViewById(R.id.buttonBckColorTransition).performClick();
        ((ColorPickerView) editor.findViewById(R.id.colorPicker)).setColor(Color.YELLOW);
        editor.findViewById(R.id.buttonColorReady).performClick();
        assertEquals(Color.YELLOW, renderer.backgroundColor);
    }

    @Test
    public void timeSeekBarsChangeTheTotalDuration() throws Exception {
        Movie_PreviewActivity editor = openEditor(true, Color.RED, Color.BLUE);
        TransitionRenderer renderer = Movie_PreviewActivity.renderer;
        // Defaults for two photos: 2 × 2.0 s of photo plus one 1.0 s transition between them gives
        // 5.0 s.
        assertEquals(2 * 2.0f + 1.0f, renderer.getTotalDuration(), 0.001f);
        editor.findViewById(R.id.buttonTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tenths of a second above the bars' minimum of 0.5 s: photo 3.0 s, transition 2.0 s.
        ((SeekBar) editor.findViewById(R.id.seekBar1)).setProgress(30 - 5);
        ((SeekBar) editor.findViewById(R.id.seekBar2)).setProgress(20 - 5);
        // 2 × 3.0 + 2.0 = 8.0 s, which the time label shows as minutes and seconds, "0:08".
        assertEquals(2 * 3.0f + 2.0f, renderer.getTotalDuration(), 0.001f);
        assertEquals("0:08", ((TextView) editor.findViewById(R.id.videoTime)).getText().toString());
    }

    @Test
    public void ratioButtonsSetTheOutputSizeAndRefitThePreview() throws Exception {
        // false leaves the editor on its first screen without pressing next.
        Movie_PreviewActivity editor = openEditor(false, Color.RED, Color.BLUE);
        TransitionRenderer renderer = Movie_PreviewActivity.renderer;
        // The default output size is 640x480.
        assertEquals(640, renderer.mSaveWidthPicture);
        assertEquals(480, renderer.mSaveHeightPicture);
        editor.findViewById(R.id.buttonCropRate16To9).performClick();
        // 16:9 gives 768x432. The preview view is the output size times screenScale, truncated to
        // int.
        assertEquals(768, renderer.mSaveWidthPicture);
        assertEquals(432, renderer.mSaveHeightPicture);
        assertEquals((int) (768 * renderer.screenScale), renderer.viewWidth);
        assertEquals((int) (432 * renderer.screenScale), renderer.viewHeight);
        editor.findViewById(R.id.buttonCropRate9To16).performClick();
        assertEquals(432, renderer.mSaveWidthPicture);
        assertEquals(768, renderer.mSaveHeightPicture);
        // 9:16 swaps the sides to 432x768, so the view turns portrait.
        assertTrue(renderer.viewHeight > renderer.viewWidth);
    }

    @Test
    public void aPhotoThatIsNotCroppedIsFittedOnTheTransitionColour() throws Exception {
        Movie_PreviewActivity editor = openEditor(false, Color.RED, Color.BLUE);
        TransitionRenderer renderer = Movie_PreviewActivity.renderer;
        // With the do-not-crop option chosen, the renderer is reset and laid out at full scale
        // before frame 0 is read.
        editor.findViewById(R.id.buttonPropDoNotCropPhoto).performClick();
        renderer.resetState(true);
        renderer.layoutForScale(1.0f);
        // The 2:1 photo fits the 640x480 frame as 640x320 with bars above and below.
        Bitmap fitted = Photos.frame(renderer, 0);
        // The 1280x640 photo scales to 640x320 and is centred on rows 80 to 399, so row 10 lies in
        // the black bar and row 240 in the photo.
        assertEquals(Color.BLACK, fitted.getPixel(320, 10));
        assertEquals(Color.RED, fitted.getPixel(320, 240));
        editor.findViewById(R.id.buttonPropCropPhoto).performClick();
        renderer.resetState(true);
        // With cropping back on, the photo fills the frame, so row 10 is red again.
        assertEquals(Color.RED, Photos.frame(renderer, 0).getPixel(320, 10));
    }

    /**
     * A predicate on one ARGB colour int, as returned by getPixel.
     */
    private interface ColourTest {
        boolean test(int colour);
    }

    /**
     * Samples every fourth pixel in both directions and returns true at the first sample that
     * passes. Detail narrower than four pixels can fall between samples, which solid colour frames
     * never have. A bitmap with no pixels gives false.
     */
    private static boolean has(Bitmap bitmap, ColourTest test) {
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if (test.test(bitmap.getPixel(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the index of the first registry entry with this code. If no entry has it, the
     * AssertionError carries the code.
     */
    private static int positionOf(int effectCode) {
        ArrayList<TransitionEffect> effects = EffectRegistry.getEffects();
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).effectCode == effectCode) {
                return i;
            }
        }
        throw new AssertionError(effectCode);
    }

    /**
     * Taps the transition button and idles so the effect row is filled before it is returned.
     */
    private static RecyclerView openTransitionRow(Movie_PreviewActivity editor) {
        editor.findViewById(R.id.buttonTransition).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return editor.findViewById(R.id.horizontal_recycler_view);
    }

    private static void clickItem(RecyclerView list, int position) {
        // Scrolling and idling first lay the item out, since findViewHolderForAdapterPosition
        // returns null for a position that has no laid-out holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor with one photo of each colour (2:1 pictures) as the picker returns them. */
    private static Movie_PreviewActivity openEditor(boolean next, int... colours) throws Exception {
        // setup() takes the activity through create, start, resume and the following lifecycle
        // calls.
        Movie_PreviewActivity editor = Robolectric.buildActivity(Movie_PreviewActivity.class).setup().get();
        Photos.pick(editor, Photos.write(1280, 640, colours));
        // The preview loads its first photo on a worker thread.
        long end = System.currentTimeMillis() + 20_000;
        // Polls every 5 ms for up to 20 s. On timeout the method still returns, and the caller's
        // own asserts fail.
        while (Movie_PreviewActivity.renderer.firstBitmap == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        if (next) {
            // Clicks the next menu item, then idles so its effects are done before the editor is
            // handed back.
            shadowOf(editor).clickMenuItem(R.id.nextitem);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return editor;
    }
}
