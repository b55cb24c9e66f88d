// Stand-in for nl.bravobit.ffmpeg.Log (the FFmpeg-Android wrapper's error log).
package nl.bravobit.ffmpeg;

public class Log {
    public static void e(Object obj, Throwable throwable) {
        android.util.Log.e("FFmpeg", String.valueOf(obj), throwable);
    }
}
