/*
 * Checks the image picker as the editor starts it: the request sent when the editor starts takes
 * several photos, and showImagePicker takes one that returns at once. It reuses PickerTest's setUp
 * for the three photo rows, builds an editor, runs the picker from the editor's own intent, and
 * hands the result back through returnToEditor. The checks then read the static renderer's items.
 */
package com.bridetia.photovideomaker.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.features.Movie_ImagePicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;

/** The picker as the editor opens it: many photos at its start, one from the add-photo row. */
@RunWith(RobolectricTestRunner.class)
public class PickerFromEditorTest {

    /**
     * A PickerTest instance used only for its setUp and its paths list; its own tests do not run
     * here.
     */
    PickerTest photos = new PickerTest();
    Movie_PreviewActivity editor;

    @Before
    public void setUp() throws Exception {
        photos.setUp();
        // An editor built after PickerTest's host; its start-up request is the one read below.
        editor = Robolectric.buildActivity(Movie_PreviewActivity.class).setup().get();
    }

    /** Hands the picker's result back to the editor. */
    void returnToEditor(IntentForResult request, Movie_ImagePicActivity picker) {
        assertTrue(picker.isFinishing());
        // Passes on the picker's actual result code and intent, so whatever the picker set reaches
        // the editor unchanged.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksTwoOfThreePhotosForTheEditor() throws Exception {
        IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The start-up request uses code 2; the single pick from showImagePicker uses 3.
        assertEquals(2, request.requestCode);
        Movie_ImagePicActivity picker = PickerTest.start(request.intent);
        assertEquals(3, picker.pickerState.imageAdapter.getItemCount());
        // newest first: rows 0 and 2 are photo2 and photo0
        PickerTest.tap(picker, 0);
        PickerTest.tap(picker, 2);
        assertEquals("2 selected", picker.getSupportActionBar().getTitle().toString());
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        assertEquals(Arrays.asList(photos.paths.get(2), photos.paths.get(0)), PickerTest.result(picker));

        returnToEditor(request, picker);
        assertEquals(2, Movie_PreviewActivity.renderer.items.size());
        assertEquals(photos.paths.get(2), Movie_PreviewActivity.renderer.items.get(0).imagePath);
        assertEquals(photos.paths.get(0), Movie_PreviewActivity.renderer.items.get(1).imagePath);
    }

    @Test
    public void singleModeReturnsTheTappedPhotoAtOnce() throws Exception {
        // Discards the start-up request so that the next request read comes from showImagePicker.
        shadowOf(editor).getNextStartedActivityForResult();
        editor.showImagePicker();
        IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(3, request.requestCode);
        Movie_ImagePicActivity picker = PickerTest.start(request.intent);
        PickerTest.tap(picker, 1);
        assertEquals(Arrays.asList(photos.paths.get(1)), PickerTest.result(picker));

        // The new photo is expected after the items the editor already had.
        int before = Movie_PreviewActivity.renderer.items.size();
        returnToEditor(request, picker);
        assertEquals(before + 1, Movie_PreviewActivity.renderer.items.size());
        assertEquals(photos.paths.get(1), Movie_PreviewActivity.renderer.items.get(before).imagePath);
    }
}
