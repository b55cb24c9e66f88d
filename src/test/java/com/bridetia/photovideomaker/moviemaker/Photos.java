package com.bridetia.photovideomaker.moviemaker;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import app.slideshow.render.TransitionRenderer;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_imagepicker.model.Movie_Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** The tests' photos (plain colours, handed to the editor as the picker returns them) and frames. */
final class Photos {
    /** One width x height picture per colour, written in external storage. */
    static ArrayList<Movie_Image> write(int width, int height, int... colours) {
        ArrayList<Movie_Image> images = new ArrayList<>();
        for (int i = 0; i < colours.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            try {
                File file = File.createTempFile("photo", ".png", Environment.getExternalStorageDirectory());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                images.add(new Movie_Image(i, file.getName(), file.getPath()));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return images;
    }

    /** Answers the picker that the editor opened at its start with these photos. */
    static void pick(Movie_PreviewActivity editor, ArrayList<Movie_Image> images) {
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertNotNull(picker);
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", images));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An export frame, waiting for the photos that the renderer loads on a worker thread. */
    static Bitmap frame(TransitionRenderer renderer, int index) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        Bitmap frame;
        while ((frame = renderer.getFrame(true, index)) == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertNotNull("no frame " + index, frame);
        return frame;
    }

    /** The pixels within 40 of the colour in each channel. */
    static int countNear(Bitmap bitmap, int colour) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(colour)) < 40 && Math.abs(Color.green(p) - Color.green(colour)) < 40
                        && Math.abs(Color.blue(p) - Color.blue(colour)) < 40) {
                    n++;
                }
            }
        }
        return n;
    }
}
