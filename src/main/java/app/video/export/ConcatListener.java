package app.video.export;

import app.common.util.strings.LogHelper;

import e.a.a.c_2;

/**
 * Runs after the sequence clips are joined into output1.mp4. Success moves on to finalizeVideo;
 * failure is only logged, so nothing continues.
 */
public class ConcatListener extends c_2 {

    public final VideoExporter exporter;

    public ConcatListener(VideoExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public void onFailure(String message) {
        LogHelper.joinText("FAILED with output : ", message);
    }

    @Override
    public void onSuccess(String message) {
        exporter.finalizeVideo();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void a(String arg0) {

    }

    @Override
    public void a() {

    }
}
