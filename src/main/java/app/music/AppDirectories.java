/*
 * Defines the app's folder tree under external storage: a "Video Maker" folder holding
 * downloadmusic, .temp_audio, .temp, .temp_image, and .temp_vid inside .temp. When the class is
 * first loaded, it creates the image, temp, video and download music folders if they are missing.
 */
package app.music;

import android.os.Environment;

import java.io.File;

public class AppDirectories {
    public static File externalRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    public static File appDir = new File(externalRoot, "Video Maker");
    public static final File downloadMusicDir = new File(appDir, "downloadmusic");
    public static final File tempAudioDir = new File(appDir, ".temp_audio");
    public static final File tempDir = new File(appDir, ".temp");
    public static final File tempImageDir = new File(appDir, ".temp_image");
    public static final File tempVideoDir = new File(tempDir, ".temp_vid");

    static {
        // mkdirs also makes missing parents, so the first call creates "Video Maker" itself, and
        // .temp_vid would work even before .temp existed.
        if (!tempImageDir.exists()) {
            tempImageDir.mkdirs();
        }
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        if (!tempVideoDir.exists()) {
            tempVideoDir.mkdirs();
        }
        if (!downloadMusicDir.exists()) {
            downloadMusicDir.mkdirs();
        }
    }
}
