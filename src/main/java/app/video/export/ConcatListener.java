package app.video.export;

import android.util.Log;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

/**
 * Runs after the sequence clips are joined into output1.mp4. Success moves on to finalizeVideo;
 * failure is logged and ends the export through failMovie.
 */
public class ConcatListener extends ExecuteBinaryResponseHandler {

    public final VideoExporter exporter;

    public ConcatListener(VideoExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public void onFailure(String message) {
        Log.d("export", "FAILED with output : " + message);
        exporter.failMovie(message);
    }

    @Override
    public void onSuccess(String message) {
        exporter.finalizeVideo();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(String arg0) {

    }

    @Override
    public void onFinish() {

    }
}
