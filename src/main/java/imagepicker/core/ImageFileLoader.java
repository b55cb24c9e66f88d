/*
 * Queries MediaStore's external images newest first by DATE_ADDED on a single-thread executor. It
 * builds one Movie_Image per row and groups the images into Folder objects keyed by album name, in
 * order of first appearance. The listener gets onImageLoaded with all photos and albums, or
 * onFailed, and both calls run on the worker thread, so the listener must move UI work to the main
 * thread itself. abortLoadImages shuts the executor down with interruption, and the next load
 * creates a fresh one.
 */
package imagepicker.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import imagepicker.core.presenter.PresenterCallback;
import imagepicker.model.Folder;

/**
 * Reads the device's photos from MediaStore, newest first, grouped by album, on a worker thread.
 * abortLoadImages stops a running load; its listener is then told nothing.
 */
public class ImageFileLoader {

    public final Context context;
    public ExecutorService executorService;

    public ImageFileLoader(Context context) {
        // Keeps the application context rather than the caller's, so the loader does not hold on
        // to an activity.
        this.context = context.getApplicationContext();
    }

    public void loadDeviceImages(final PresenterCallback listener) {
        // Created lazily, and again after an abort nulls it; loads queued on one executor run one
        // after another.
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
                List<Movie_Image> images = new ArrayList<>();
                // LinkedHashMap keeps albums in the order their newest photo appears, so the album
                // list is newest first as well.
                Map<String, Folder> folders = new LinkedHashMap<>();
                try {
                    Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                    if (cursor == null) {
                        // The catch below turns this into onFailed.
                        throw new IllegalStateException("MediaStore gave no cursor");
                    }
                    try {
                        while (cursor.moveToNext()) {
                            // shutdownNow interrupts the worker, and this check on every row ends
                            // the load early with neither callback.
                            if (Thread.currentThread().isInterrupted()) {
                                return;
                            }
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            Movie_Image image = new Movie_Image(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)),
                                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)), path);
                            images.add(image);
                            String bucket = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                            if (bucket == null) {
                                // Falls back to the file's parent folder name, so
                                // /storage/Pictures/Trips/a.jpg gives Trips.
                                bucket = new File(path).getParentFile().getName();
                            }
                            Folder folder = folders.get(bucket);
                            if (folder == null) {
                                folder = new Folder(bucket);
                                folders.put(bucket, folder);
                            }
                            folder.images.add(image);
                        }
                    } finally {
                        // Inside finally, so the cursor is closed even after an early return or an
                        // exception.
                        cursor.close();
                    }
                } catch (RuntimeException e) {
                    listener.onFailed(e);
                    return;
                }
                // The albums are copied into a list in map order.
                listener.onImageLoaded(images, new ArrayList<>(folders.values()));
            }
        });
    }

    public void abortLoadImages() {
        if (executorService != null) {
            executorService.shutdownNow();
            // Nulled so the next load builds a new executor, since a shut-down executor rejects
            // tasks.
            executorService = null;
        }
    }
}
