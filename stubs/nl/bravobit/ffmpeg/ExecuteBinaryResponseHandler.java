// Stand-in for nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler (the FFmpeg-Android wrapper's
// callback base class): empty callbacks that callers override.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onFailure(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFinish() {
    }
}
