/*
 * Tests the image picker against MediaStoreProvider. setUp registers the provider, builds an
 * editor as host, and inserts three small PNGs with albums and added times. open starts the picker
 * through ActivityPickerBuilder, start polls until the picker has loaded, and tap, row and result
 * drive it and read it. The cases cover the selection limit, Done with nothing chosen, album
 * filtering and highlight, removal from the selected strip, back, a failing query and an empty
 * store.
 */
package com.bridetia.photovideomaker.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.features.Movie_ImagePicActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import imagepicker.core.PickerBuilder.ActivityPickerBuilder;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    Activity host;
    ArrayList<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The editor opens the picker; the picker's own messages show on it.
        host = Robolectric.buildActivity(Movie_PreviewActivity.class).setup().get();
        // Drops the request the editor makes when it starts, so that open reads only the picker it
        // starts itself.
        shadowOf(host).getNextStartedActivityForResult();
        // three photos, the last one newest; the first two in album Trip, the third in Home
        for (int i = 0; i < 3; i++) {
            String album = i < 2 ? "Trip" : "Home";
            File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
            dir.mkdirs();
            File file = new File(dir, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
            // Added times 1000, 1001 and 1002 make photo2 the newest, which sets the picker's
            // newest-first order.
            values.put(MediaStore.Images.Media.DATE_ADDED, 1000 + i);
            host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            paths.add(file.getPath());
        }
    }

    /** Opens the picker as the editor does (openImagePicker) and waits for its photos. */
    Movie_ImagePicActivity open(int limit) throws Exception {
        ActivityPickerBuilder builder = new ActivityPickerBuilder(host);
        builder.config.title = "Select Photo";
        builder.config.setMaxSize(limit);
        builder.start(2);
        return start(shadowOf(host).getNextStartedActivityForResult().intent);
    }

    static Movie_ImagePicActivity start(Intent intent) throws Exception {
        Movie_ImagePicActivity picker = Robolectric.buildActivity(Movie_ImagePicActivity.class, intent).setup().get();
        // Polls at most 500 times, 10 ms apart, about five seconds in all. The picker is then
        // returned even if it has not loaded, leaving the assertions to fail.
        for (int i = 0; i < 500 && !loaded(picker); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return picker;
    }

    static boolean loaded(Movie_ImagePicActivity picker) {
        // Loaded means the progress bar is gone and there are photos, the empty message is shown,
        // or a toast has appeared; the toast can come from an earlier step.
        return picker.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && (picker.pickerState.imageAdapter.getItemCount() > 0 || picker.findViewById(R.id.tv_empty_images).getVisibility() == View.VISIBLE
                || ShadowToast.getLatestToast() != null);
    }

    static View row(Movie_ImagePicActivity picker, int viewId, int position) {
        RecyclerView list = picker.findViewById(viewId);
        // A fixed 1080 x 1920 layout binds the rows, so the view holder at the position exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(Movie_ImagePicActivity picker, int position) {
        row(picker, R.id.recyclerView, position).performClick();
    }

    /**
     * Requires RESULT_OK, then reads the paths of the "selectedImages" list in order.
     */
    static ArrayList<String> result(Movie_ImagePicActivity picker) {
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<String> got = new ArrayList<>();
        ArrayList<Movie_Image> images = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selectedImages");
        for (Movie_Image image : images) {
            got.add(image.path);
        }
        return got;
    }

    @Test
    public void refusesPastTheLimit() throws Exception {
        Movie_ImagePicActivity picker = open(1);
        tap(picker, 0);
        // With a limit of 1, the second tap is refused with the limit toast.
        tap(picker, 1);
        assertEquals(picker.getString(R.string.ef_msg_limit_images), ShadowToast.getTextOfLatestToast());
        assertEquals(1, picker.pickerState.imageAdapter.selectedImages.size());
        // a tapped selected photo is deselected
        tap(picker, 0);
        assertEquals(0, picker.pickerState.imageAdapter.selectedImages.size());
    }

    @Test
    public void doneWithNothingSelectedStays() throws Exception {
        Movie_ImagePicActivity picker = open(999);
        // Done with no selection shows a toast and leaves the picker open.
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        assertEquals("Select atleast one image", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void albumShowsItsPhotosAsActive() throws Exception {
        Movie_ImagePicActivity picker = open(999);
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.folder_recycler_view)).getAdapter().getItemCount());
        // albums in the order of their newest photo: Home, then Trip
        row(picker, R.id.folder_recycler_view, 1).performClick();
        // Trip holds photo0 and photo1, with the newer photo1 first.
        assertEquals(2, picker.pickerState.imageAdapter.getItemCount());
        assertEquals(paths.get(1), picker.pickerState.imageAdapter.images.get(0).path);
        // The tapped album's background colour differs from the other album's.
        assertEquals(0xFFFF4081, ((GradientDrawable) row(picker, R.id.folder_recycler_view, 1).getBackground()).getColor().getDefaultColor());
        assertEquals(0xFFEEEEEE, ((GradientDrawable) row(picker, R.id.folder_recycler_view, 0).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void stripTapRemovesThePhoto() throws Exception {
        Movie_ImagePicActivity picker = open(999);
        tap(picker, 0);
        tap(picker, 1);
        // Row 0 of the strip is photo2, tapped first, so photo1 stays selected.
        row(picker, R.id.selected_recycler_view, 0).performClick();
        assertEquals(1, picker.pickerState.imageAdapter.selectedImages.size());
        assertEquals(paths.get(1), picker.pickerState.imageAdapter.selectedImages.get(0).path);
        assertEquals("1 selected", picker.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void backCancels() throws Exception {
        Movie_ImagePicActivity picker = open(999);
        tap(picker, 0);
        // Back gives RESULT_CANCELED even with a photo selected.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void failedLoadShowsToast() throws Exception {
        // Replaces the provider with one whose query returns null, which the picker reports with
        // its load error toast.
        Robolectric.setupContentProvider(FailingProvider.class, MediaStore.AUTHORITY);
        Movie_ImagePicActivity picker = open(999);
        assertEquals(picker.getString(R.string.ef_error_load_images), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noPhotosShowsEmptyMessage() throws Exception {
        // A new provider with empty tables replaces the one that setUp filled.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Movie_ImagePicActivity picker = open(999);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_empty_images).getVisibility());
    }

    /** A MediaStore that answers no query. */
    public static class FailingProvider extends MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A null cursor is the failure that the picker reports as a failed load.
            return null;
        }
    }
}
