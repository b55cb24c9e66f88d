/*
 * Manages the audio track: choosing a source, playing it through one MediaPlayer, measuring its
 * length, producing a file path for export, and recording from the microphone. The instance field
 * sourceType selects the branch in each method, and for the DEFAULT source the static musicType,
 * selectedTrack and customTrackPath pick the track. Every play or measure step first calls
 * releasePlayer, so the player field holds at most one player. Recording runs in the order
 * startRecording, resumeRecording, stopRecording, onRecordingStopped, while an AmplitudeUpdater
 * posted on handler reads recorder and recording.
 */
package ads.slideshow.audio;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import ads.slideshow.EditorConstants.MusicSource;
import app.dialog.MessageHelper;
import app.music.OfflineSongFragment;
import app.video.export.VideoExporter;
import imagepicker.core.PickerUtils;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_PreviewActivity;
import com.bridetia.photovideomaker.moviemaker.Movie_audio.VisualizerView;
import com.bridetia.photovideomaker.moviemaker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AudioController {




    public Context context;
    public MediaRecorder recorder;

    public File recordFile = null;
    /**
     * Read by AmplitudeUpdater on each tick. resumeRecording sets it and stopRecording clears it,
     * and clearing it makes the updater stop reposting itself.
     */
    public boolean recording = false;
    public String ownUserPath = null;

    /**
     * Length of the current source in milliseconds. A value of -1 means not yet measured, so
     * getDurationSeconds measures again. useDefaultSource and a successful stopRecording reset it.
     */
    public int duration = -1;

    public MusicSource sourceType = MusicSource.DEFAULT;
    /**
     * For the DEFAULT source, 0 plays the bundled birthday track, 1 the rawMusicIds entry at
     * selectedTrack, 2 the offline song at selectedTrack, and 3 the file at customTrackPath; any
     * other value selects no track. It is static, so every instance shares the choice.
     */
    public static int musicType;
    /**
     * Index used when musicType is 1 or 2. startPlayback also passes it to seekTo as the start
     * offset in milliseconds.
     */
    public static int selectedTrack;
    public static String customTrackPath;
    public boolean looping = true;
    public Uri userUri = null;
    public VisualizerView visualizer;
    public Handler handler;
    public MediaPlayer player = null;
    /**
     * Paths created by this controller, such as each new recording file, for deleteTempFiles to
     * remove.
     */
    public ArrayList<String> tempFiles = new ArrayList<>();

    public AudioController(Context context){
        this.context = context ;
    }

    public void reset(){
    }
    /**
     * Indexed by selectedTrack when musicType is 1; an index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final int[] rawMusicIds = {R.raw.birthday_music,
            R.raw.color_party_music, R.raw.dubstep_music, R.raw.energy_beat_music,
            R.raw.funday_music};
    /**
     * Replaces the current player with one prepared from path, stores its duration, seeks to
     * position in milliseconds and starts it, looping if looping is set. A null path only releases
     * the old player. On IOException the new, unprepared player stays in the field and duration is
     * left unchanged.
     */
    public void playFile(String path, int position){
        releasePlayer();
        if(path != null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.prepare();
                duration = player.getDuration();
                player.seekTo(position);
                player.setLooping(looping);
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes each tracked path to VideoExporter.deleteFile; the list itself is left as it is.
     */
    public void deleteTempFiles(){
        for(int i=0;i<tempFiles.size();i++){
            VideoExporter.deleteFile(tempFiles.get(i));
        }
    }

    /**
     * Returns the source length in seconds. It measures only when duration is -1, by preparing a
     * player for the current sourceType; that prepared player stays in player and is not started.
     * A WITHOUT source and any failure leave duration at -1.
     */
    public float getDurationSeconds(){

        if(duration == -1){
            if(sourceType == MusicSource.DEFAULT){
                releasePlayer();
                if (musicType==0){
                    player = MediaPlayer.create(context, R.raw.birthday_music);
                }
                if (musicType==1){
                    player = MediaPlayer.create(context, rawMusicIds[selectedTrack]);
                }
                if (musicType==2){
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(OfflineSongFragment.songs.get(selectedTrack).path);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.prepare();
                        player = mediaPlayer;
                    } catch (IOException e) {e.printStackTrace(); mediaPlayer.release();}
                }
                if (musicType==3){
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(customTrackPath);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.prepare();
                        player = mediaPlayer;
                    } catch (IOException e) {e.printStackTrace(); mediaPlayer.release();}
                }

                // A musicType outside 0 to 3, or a failed prepare, leaves player null and duration
                // at -1.
                if (player != null) {
                    duration = player.getDuration();
                }
            }else if(sourceType == MusicSource.RECORD){
                releasePlayer();
                // Requires recordFile to be set, as it is after startRecording.
                String filePath = recordFile.getAbsolutePath();
                if(filePath != null && filePath.length() > 0){
                    player = new MediaPlayer();
                    try {
                        player.setDataSource(filePath);
                        player.prepare();
                        duration = player.getDuration();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            else if(sourceType == MusicSource.OWN_USER_SELECT){
                releasePlayer();
                if(ownUserPath != null && ownUserPath.length() > 0){
                    player = new MediaPlayer();
                    try {
                        player.setDataSource(ownUserPath);
                        player.prepare();
                        duration = player.getDuration();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            else if(sourceType == MusicSource.USER_SELECT){
                releasePlayer();
                if(userUri != null){
                    player = new MediaPlayer();
                    try {
                        player.setDataSource( context , userUri);
                        player.prepare();
                        duration = player.getDuration();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // For example, a duration of 95000 ms gives 95.0, and an unmeasured -1 gives -0.001.
        float seconds = ((float)duration )*1.0f/ 1000.0f;
        return seconds;
    }

    /**
     * Returns a file path for the current source. WITHOUT gives null, OWN_USER_SELECT gives
     * ownUserPath as stored, and USER_SELECT gives a path resolved from userUri. DEFAULT and
     * RECORD give a path produced after copying the selected track.
     */
    public String resolveAudioPath(){
        if(sourceType == MusicSource.WITHOUT) return null;

        if(sourceType == MusicSource.OWN_USER_SELECT){
            return ownUserPath;
        }

        if(sourceType == MusicSource.USER_SELECT){
            Uri uri = this.userUri;
            String path = null;
            try {
                // Storage-access-framework document URIs are resolved by provider authority; a
                // document from any other provider leaves path null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
                    if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                        String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                        // For example, the id "primary:Music/a.mp3" becomes the external storage
                        // directory plus "/Music/a.mp3". Ids on any other volume give null.
                        if ("primary".equalsIgnoreCase(parts[0])) {
                            path = Environment.getExternalStorageDirectory() + "/" + parts[1];
                        }
                    } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                        // The document id must parse as a long; otherwise the exception is caught
                        // below and null is returned.
                        Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(DocumentsContract.getDocumentId(uri)).longValue());
                        path = PickerUtils.getDataColumn(context, downloadUri, null, null);
                    } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        // The id's prefix before the colon names the media collection, and the
                        // rest is the row id queried by _id.
                        String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                        String type = parts[0];
                        Uri contentUri = null;
                        if ("image".equals(type)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        path = PickerUtils.getDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
                    }
                } else if (!"content".equalsIgnoreCase(uri.getScheme())) {
                    if ("file".equalsIgnoreCase(uri.getScheme())) {
                        path = uri.getPath();
                    }
                } else if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    path = uri.getLastPathSegment();
                } else {
                    path = PickerUtils.getDataColumn(context, uri, null, null);
                }
            } catch (Exception e) {
                // an unresolvable uri yields no path
            }
            return path;
        }

        // Every call overwrites the same media.mp3 in the app directory. A failed copy is only
        // printed, and the path is returned whether or not the copy succeeded.
        String tempMusicPath = PickerUtils.getAppDirectory(context) + "/media.mp3";
        if (musicType==0){
            try {

                copyRawResource(R.raw.birthday_music, tempMusicPath);

            } catch (IOException e) {e.printStackTrace();}
        }
        if (musicType==1){
            int rawId = rawMusicIds[selectedTrack];
            try {

                copyRawResource(rawId, tempMusicPath);

            } catch (IOException e) {e.printStackTrace();}
        }
        if (musicType==2){
            try {
                copyFile(new File(OfflineSongFragment.songs.get(selectedTrack).path), new File(tempMusicPath));
            } catch (IOException e) {e.printStackTrace();}
        }
        if (musicType==3){
            try {
                copyFile(new File(customTrackPath), new File(tempMusicPath));
            } catch (IOException e) {e.printStackTrace();}
        }


        // The musicType copy above also runs for RECORD, but that source returns the recording's
        // own path, so recordFile must be set then.
        return (sourceType == MusicSource.RECORD) ? recordFile.getAbsolutePath() : tempMusicPath;
    }

    /**
     * Builds and starts a player for the current sourceType, seeking to selectedTrack. A WITHOUT
     * source matches no branch, so any current player is left as it is.
     */
    public void startPlayback(){
        int position;

        if(sourceType == MusicSource.DEFAULT){
            position = selectedTrack;

            releasePlayer();
            if (musicType==0){
                player = MediaPlayer.create(context, R.raw.birthday_music);
            }
            if (musicType==1){
                // Creates the player with the preview activity's static instance as its context,
                // not the context field.
                player = MediaPlayer.create(Movie_PreviewActivity.instance, rawMusicIds[position]);
            }
            if (musicType==2){
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(OfflineSongFragment.songs.get(selectedTrack).path);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepare();
                    player = mediaPlayer;
                    String message = "mMusicDatas.get(position).track_data   " + OfflineSongFragment.songs.get(selectedTrack).path;
                } catch (IOException e) {e.printStackTrace(); mediaPlayer.release();}
            }
            if (musicType==3){
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(customTrackPath);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepare();
                    player = mediaPlayer;
                } catch (IOException e) {e.printStackTrace(); mediaPlayer.release();}
            }

            // Only a player that was created and prepared is started; a musicType outside 0 to 3
            // leaves nothing playing.
            if(player != null){
                duration = player.getDuration();
                player.seekTo(position);
                player.setLooping(looping);
                player.start();
            }
        }
        else if(sourceType == MusicSource.RECORD){
            position = selectedTrack;


            // playFile releases the old player itself.
            if(recordFile != null){
                playFile(recordFile.getAbsolutePath(), position);
            }
        }

        else if(sourceType == MusicSource.USER_SELECT){
            Uri uri = userUri;
            position = selectedTrack;

            // The release comes before the null check, so a null userUri still stops the current
            // playback.
            releasePlayer();
            if(uri != null) {
                player = new MediaPlayer();
                try {
                    player.setDataSource(context, uri);
                    player.prepare();
                    duration = player.getDuration();
                    player.seekTo(position);
                    player.setLooping(looping);
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else if(sourceType == MusicSource.OWN_USER_SELECT){
            // A null ownUserPath makes playFile only release the old player.
            position = selectedTrack;
            playFile(ownUserPath, position);
        }
    }

    /**
     * Prepares a new MediaRecorder that writes 3GP with AAC to recordFile, but does not start it;
     * resumeRecording must follow. It shows an alert and returns false when the device has no
     * microphone, the file cannot be created, or prepare throws IllegalStateException. An
     * IOException from prepare releases the recorder and is rethrown.
     */
    public boolean startRecording() throws IOException {

        if (!this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
            MessageHelper.showAlert(context, context.getString(R.string.no_microphone));
            return false;
        }

        // MediaRecorder requires source, format and encoder to be set in this order, before
        // setOutputFile and prepare.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        File sampleDir = null;

        // The temporary file is created once, in external storage; later takes reuse and overwrite
        // the same recordFile.
        if(recordFile == null){

            sampleDir = Environment.getExternalStorageDirectory();

            try {
                deleteRecordFile();
                recordFile = File.createTempFile("mysound", ".3gp", sampleDir);
                tempFiles.add(recordFile.getAbsolutePath());
            } catch (IOException e) {
                MessageHelper.showAlert(context, "sdcard access error");
                recorder.release();
                return false;
            }
        }


        recorder.setOutputFile(recordFile.getAbsolutePath());
        try {
            recorder.prepare();
            return true;
        } catch ( IllegalStateException e) {
            MessageHelper.showAlert(context, context.getString(R.string.recording_try_later));
            String message = "error " + e.getMessage();
            recorder.release();
            return false;

        } catch (IOException e) {
            recorder.release();
            throw e;
        }
    }

    /**
     * Registers recordFile in the external audio collection and broadcasts a media scan for the
     * new row's Uri. For example, a file named mysound5.3gp gets the title audiomysound5.3gp.
     */
    public final void addToMediaStore()
    {
        final ContentValues cv = new ContentValues(4);
        final long current = System.currentTimeMillis();
        cv.put(MediaStore.Audio.Media.TITLE, new StringBuilder("audio").append(recordFile.getName()).toString());
        // DATE_ADDED is in seconds, so the millisecond clock is divided by 1000.
        cv.put(MediaStore.Audio.Media.DATE_ADDED, (int) (current / 1000));
        cv.put(MediaStore.Audio.Media.MIME_TYPE, "audio/3gpp");
        cv.put(MediaStore.Audio.Media.DATA, recordFile.getAbsolutePath());

        final ContentResolver resolver = context.getContentResolver();
        final Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        final Uri newUri = resolver.insert(base, cv);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
    }

    /**
     * The player is released and set to null even when stop fails, as it does in the idle or
     * error state.
     */
    public void releasePlayer(){
        if(player != null){
            try{
                player.stop();
                player.release();
                player = null;
            }
            catch (Exception e){
                e.printStackTrace();
                player.release();
                player = null;
            }
        }
    }

    public void useDefaultSource(){
        sourceType = MusicSource.DEFAULT;
        duration = -1;
    }


    public void useNoSource(){
        sourceType = MusicSource.WITHOUT;
    }


    /**
     * Starts the recorder that startRecording prepared and turns recording on. A failure shows an
     * alert and leaves recording off, so no amplitude polling continues.
     */
    public boolean resumeRecording() {
        try {
            recorder.start();
        } catch (Exception e) {
            MessageHelper.showAlert(context, context.getString(R.string.recording_try_later));
            String message = "error " + e.getMessage();
            recording = false;
            return false;
        }
        recording = true;
        return true;
    }

    /**
     * Returns the player to the idle state without releasing it, so it needs a new data source and
     * prepare before reuse.
     */
    public void resetPlayer() {
        if (player != null) {
            player.reset();
        }
    }

    /**
     * Returns true when nothing is recording. On success the source switches to RECORD and
     * duration resets, so the new take gets measured. On failure the recorder is released and
     * recording ends.
     */
    public boolean stopRecording() {
        if (recording) {
            try {
                // context must be an Activity whose layout holds R.id.visualizer; otherwise the
                // exception lands in the catch below and false is returned.
                visualizer = ((Activity) context).findViewById(R.id.visualizer);
                visualizer.clearAmplitudes();
                recorder.stop();
                recorder.release();
                addToMediaStore();
                sourceType = MusicSource.RECORD;
                duration = -1;
                // Clearing the flag stops the AmplitudeUpdater from reposting at its next tick.
                recording = false;
            } catch (Exception e) {
                recorder.release();
                recording = false;
                return false;
            }
        }
        return true;
    }

    /**
     * Ends the amplitude updates of the stopped take.
     */
    public void onRecordingStopped() {
        // Removes every callback and message on handler, not only the pending AmplitudeUpdater.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Deletes the file from disk but keeps the recordFile reference, so startRecording writes to
     * the same path again.
     */
    public void deleteRecordFile(){
        if(recordFile!=null) {
            if (recordFile.exists()) {
                new StringBuilder("file was deleted ").append(recordFile.getAbsolutePath()).toString();
                recordFile.delete();
            }
        }
    }

    /**
     * Copies a raw resource byte for byte to outputFilePath through a 1 KB buffer, creating or
     * truncating the file. Both streams are closed in finally blocks, the output first.
     */
    public final void copyRawResource(int rawResId,String outputFilePath) throws IOException {

        InputStream in = context.getResources().openRawResource(rawResId);
        try {
            FileOutputStream out = new FileOutputStream(outputFilePath);
            try {
                byte[] buff = new byte[1024];
                int read = 0;

                // Loops until read returns -1 at the end of the stream.
                while ((read = in.read(buff)) > 0) {out.write(buff, 0, read);}
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
    /**
     * Uses the same 1 KB copy loop between two files. destFile is truncated before writing, and
     * both streams are closed even when a read or write throws.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {

        FileInputStream fin = new FileInputStream(sourceFile);

        try {
            FileOutputStream fout = new FileOutputStream(destFile);

            byte[] buff = new byte[1024];
            int read = 0;

            try {
                while ((read = fin.read(buff)) > 0) {
                    fout.write(buff, 0, read);
                }
            } finally {
                fout.close();
            }
        } finally {
            fin.close();
        }
    }
}
