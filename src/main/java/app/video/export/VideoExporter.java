/*
 * Exports a slideshow to an MP4 by pulling rendered frames from the renderer, saving them in
 * batches as numbered JPEGs, encoding each batch into a clip with FFmpeg, joining the clips, and
 * then optionally adding an audio track. startGeneration resets the state and calls
 * generateSequence, which re-runs itself after each clip is encoded until every batch is done,
 * then joins the clips through ConcatListener, which calls finalizeVideo. finalizeVideo either
 * renames the joined file or, for a short track, first builds a looped copy (prepareLoopAudio,
 * then concatLoopMusic) before mixAudio. finishMovie deletes the temporary files, reports to the
 * progress activity and has the media scanner index the result, while failMovie closes the screen.
 * The fields are shared state that these FFmpeg callbacks read and advance step by step.
 */
package app.video.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import ads.slideshow.audio.AudioController;

import imagepicker.core.PickerUtils;

import app.slideshow.render.TransitionRenderer;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_ProgressActivity;
import com.bridetia.photovideomaker.moviemaker.R;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VideoExporter {
    /**
     * Cast both to Activity and to the progress activity throughout, so it must be an instance of
     * that activity.
     */
    public Context context;

    /**
     * Assigned only in startGeneration, so every export step depends on startGeneration having run
     * first.
     */
    public FFmpeg ffmpeg;

    /**
     * Supplies the frames, frame rate, output size and total duration used by the encode and audio
     * steps.
     */
    public TransitionRenderer imageSource = null;

    //Each Seqence will in in specific Mp4 file in temp folder
    //Before finials we are going to joind all Mp4 files into one
    public String inputListFile = "inputs.txt";

    /**
     * Index of the next batch to encode, and also the number of clips appendix0.mp4 up to
     * appendix(sequenceIndex-1).mp4 written so far, which the concat list and finishMovie rely on.
     */
    public int sequenceIndex = 0;

    //total count of images
    public int totalImages = 0;

    /**
     * Frames per batch; images are named by their position in the batch with three-digit padding,
     * matching the %03d input pattern of the encode command.
     */
    public int imagesPerSequence = 60;

    //Current frame in the exported sequence
    public Bitmap currentFrame = null;

    /**
     * Null or empty means the joined video is saved without audio.
     */
    public String audioPath = null;

    //10: copy the audio stream, 11: encode it to aac, 12: encode it to mp3
    public int audioCodecMode = 10;

    //Length of the audio track, used to work out how often it has to repeat
    public float loopDuration = 0;
    /**
     * Set by prepareLoopAudio to the copied track and deleted in finishMovie.
     */
    public String loopAudioPath = null;

    /**
     * Replaced in the constructor by a timestamped name.
     */
    public String outputFileName = "output.mp4";
    //If users video show duration is more than audio's duration, Should we do loop music?
    public boolean loopEnabled = true;

    /**
     * Static and reassigned in concatLoopMusic with the extension of the chosen audio, so the
     * value seen by cleanTempFiles and finishMovie depends on the last export.
     */
    public static String loopMusicFile = "loop_music.mp3";
    public int videoHeight = 480;
    public int videoWidth = 640;
    /**
     * Seconds since the epoch, set in startGeneration; finishMovie reports endTime minus
     * startTime, so both must be set by then.
     */
    public Long startTime;
    public Long endTime;


    //Allow the user to sacrifice some quality to speed up exporting
    public boolean usePreset = true;

    /**
     * The output name is Video plus the local time as yyyyMMdd_HHmmss, so two exports started in
     * the same second get the same name.
     */
    public VideoExporter(Context context, TransitionRenderer source) {
        this.context = context;
        this.outputFileName = "Video" + new SimpleDateFormat(
                "yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
        this.imageSource = source;
    }

    /**
     * Used when there is no audio or the audio step failed; errorMessage is empty in the first
     * case and holds the audio error text in the second.
     */
    public void finishWithoutAudio(String errorMessage) {
        File joined = new File(PickerUtils.getAppDirectory(context),
                "output1.mp4");
        File output = new File(PickerUtils.getAppDirectory(context),
                outputFileName);
        // The joined clip becomes the final file unchanged, so it has no audio track; the rename
        // result is not checked.
        joined.renameTo(output);
        finishMovie(errorMessage);
    }

    public void finishMovie(String errorMessage) {
        //clean up temporary files
        String path = PickerUtils.getAppDirectory(context) + "/";
        // Removes the batch images img000 up to img(imagesPerSequence-1); with 60 per batch, i = 5
        // gives img005.jpeg and i = 42 gives img042.jpeg.
        for (int i = 0; i < imagesPerSequence; i++) {
            deleteFile(path
                    + "img"
                    + (i < 10 ? "00" : (i < 100 ? "0" : ""))
                    + i
                    + ".jpeg");
        }
        // Only clips 0 to sequenceIndex-1 exist, since sequenceIndex counts the clips encoded.
        for (int i = 0; i < sequenceIndex; i++) {
            deleteFile(path + "appendix" + i + ".mp4");
        }
        if (loopAudioPath != null) {
            deleteFile(loopAudioPath);
        }
        deleteFile(path + "output1.mp4");
        deleteFile(path + loopMusicFile);
        deleteFile(path + inputListFile);
        ((Movie_ProgressActivity) context).updateProgress(100);
        // Paired with startTime to report the export time in whole seconds.
        endTime = System.currentTimeMillis()/1000;
        ((Movie_ProgressActivity) context).finishProcessing(
                new StringBuilder("finish common time ").append(endTime - startTime).toString(), errorMessage,
                true);
        // The file is announced through MediaScannerConnection and also through the scan
        // broadcast, so galleries can list the new video.
        String outputPath = PickerUtils.getAppDirectory(context) + "/" + outputFileName;
        MediaScannerConnection.scanFile(context, new String[]{outputPath}, new String[]{"video/mp4"}, null);
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(outputPath)));
        context.sendBroadcast(scanIntent);
    }

    /**
     * Ends an export whose clips could not be encoded or joined: no video was made, so the
     * progress screen closes without opening the player and says so. Runs on the UI thread.
     */
    public void failMovie(String message) {
        ((Movie_ProgressActivity) context).finishProcessing("", message, false);
        // Runs after the progress activity is told the export failed, and then the activity itself
        // is closed.
        Toast.makeText(context, "Some error! Please try again", Toast.LENGTH_SHORT).show();
        ((Activity) context).finish();
    }

    /**
     * Each call renders and encodes one batch, or joins the clips once all batches are done; with
     * 150 frames and 60 per batch, n = ceil(2.5) = 3 and the batches cover frames 0-59, 60-119 and
     * 120-149.
     */
    public void generateSequence() {
        String contextInfo = "eeeee;:ceil:::context::::::" + context;
        String finishingInfo = "eeeee;:ceil:::((Activity) context).isFinishing()::::::"
                + ((Activity) context).isFinishing();
        // A closing activity ends the chain of encodes without reporting anything.
        if (context == null || ((Activity) context).isFinishing()) {
            // activity was finished, nothing to do here
            return;
        }

        // Number of batches, rounded up so that a partial last batch still gets its own clip.
        int n = (int) Math.ceil((double) totalImages
                / (double) imagesPerSequence);
        new StringBuilder("eeeee;:mCurrentSequence:::::::::").append(sequenceIndex).toString();

        //General loop for any sequence
        String errors = "";
        // While batches remain, render and encode the current one; once sequenceIndex reaches n,
        // move on to joining.
        if (sequenceIndex < n) {
            //Save as many images as needed for source to provide
            Log.d("export", "eeeee;:ceil:::saveOneSequence::::::" + n);

            int i = 0;
            while (true) {
                // Global frame index, while i is the position inside the batch that names the
                // file.
                int index = imagesPerSequence * sequenceIndex + i;
                // A short last batch stops early; for the third batch of 150 frames at 60 per
                // batch, i reaches 30 at index 150, so img030 to img059 left over from the
                // previous batch are deleted to keep the encoder from reading them as extra
                // frames. The first batch skips this because cleanTempFiles already ran.
                if (index >= totalImages) {
                    //clean up remaining sequence images (the case when the last sequence is shorter)
                    if (sequenceIndex > 0) {
                        for (; i < imagesPerSequence; i++) {
                            deleteFile(PickerUtils.getAppDirectory(context)
                                    + "/img"
                                    + zeroPadding(i)
                                    + i + ".jpeg");
                        }
                    }
                    break;
                }
                // Frames are requested in order by their global index.
                currentFrame = imageSource.getFrame(true, index);

                //the frame is not available yet, ask again for the same index
                if (currentFrame == null) {
                    // i is not advanced, so the loop keeps asking for the same frame until the
                    // renderer returns one.
                    continue;
                }

                String path = PickerUtils.getAppDirectory(context) + "";
                FileOutputStream out = null;

                try {
                    String filename = path
                            + "/img"
                            + zeroPadding(i)
                            + i + ".jpeg";
                    // Each batch writes to the same file names, overwriting the images of the
                    // previous batch, so the previous clip must already be encoded.
                    out = new FileOutputStream(filename);

                    // write the compressed bitmap at the destination
                    // specified by filename.
                    currentFrame.compress(Bitmap.CompressFormat.JPEG, 95,
                            out);

                } catch (Exception e2) {
                    errors += e2.getMessage();
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        errors += e.getMessage();
                        e.printStackTrace();
                    }
                }

                i++;
                if (i >= imagesPerSequence) {
                    break;
                }
            }


            String path = PickerUtils.getAppDirectory(context) + "/";
            // With 30 fps and 640x480 this gives "-f image2 -framerate 30 -i DIR/img%03d.jpeg -s
            // 640x480 -vcodec libx264", followed by the optional preset and the output clip; the
            // command is split on spaces, so the app directory path must not contain spaces.
            String commandStr = "-f image2 -framerate "
                    + imageSource.frameRate + " -i " + path + "img"
                    + "%03d.jpeg" + " -s " + videoWidth + "x"
                    + videoHeight + " -vcodec " + "libx264";
            // veryfast trades some compression for a shorter encode, as chosen by the usePreset
            // flag.
            if (usePreset) {
                commandStr += " -preset veryfast";
            }
            final String encodeCommand = commandStr + " -y " + path + "appendix"
                    + sequenceIndex + ".mp4";

            // Copy of n that the callback below can capture for the progress calculation.
            final int sequenceCount = n;
            //Run the encoding in a separate thread
            try {
                // On failure sequenceIndex is not advanced and nothing is rescheduled, so the
                // export stops at this clip and fails.
                ffmpeg.execute(encodeCommand.split(" "), new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onFailure(String message) {
                        String failureInfo = "eeeee;:onFailure:::::::::" + message;
                        String failureOutput = "FAILED with output : " + message;
                        failMovie(failureOutput);
                    }

                    @Override
                    public void onSuccess(String message) {
                        // Progress is computed over n + 1 steps; with 3 batches the clips report
                        // 25, 50 and 75, and the last step is finished when finishMovie sets 100.
                        Log.d("export", "eeeee;:onSuccess:::::::::" + message);
                        //Encoding is done, continue unless the user clicked cancel
                        sequenceIndex++;
                        //calculate the progress based on the amount of sequences encoded
                        float progress = sequenceIndex * 100f
                                / ((float) (sequenceCount + 1));
                        ((Movie_ProgressActivity) context).updateProgress((int) progress);

                        // The next batch runs on a fresh thread instead of inside this callback,
                        // so rendering the next frames doesn't hold up the callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                generateSequence();
                            }
                        }).start();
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
                });
            } catch (Exception e) {
                String errorInfo = "eeeee;:unused:::::::::" + e;
            }
        } else {
            //concat all sequence videos into output1.mp4
            if (n > 0) {
                // Checked again before joining, because the last clip finishes asynchronously.
                if (context == null || ((Activity) context).isFinishing()) {
                    // activity was finished, nothing to do here
                    return;
                }
                // inputs.txt is the list file for FFmpeg's concat demuxer; it is overwritten with
                // the clip list below.
                String file = PickerUtils.getAppDirectory(context) + "/" + inputListFile;
                File listFile = new File(file);
                if (!listFile.exists()) {
                    try {
                        listFile.createNewFile();
                    } catch (Exception e) {
                        new StringBuilder("ERROR1 ").append(e.getMessage()).toString();
                    }
                }
                String stringInput = "";
                // One "file DIR/appendixN.mp4" line per encoded clip, in batch order, so the clips
                // are joined in frame order.
                for (int i = 0; i < sequenceIndex; i++) {
                    stringInput = stringInput.concat(new StringBuilder("file ")
                            .append(PickerUtils.getAppDirectory(context))
                            .append("/appendix")
                            .append(i).append(".mp4\n").toString());
                }

                try {
                    FileOutputStream stream = new FileOutputStream(new File(
                            file));
                    stream.write(stringInput.getBytes());
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String outputPathTemp = PickerUtils.getAppDirectory(context)
                            + "/";
                    // -safe 0 lets the list use absolute paths, and -c copy joins the clips
                    // without re-encoding them into output1.mp4.
                    String inputFilesInVideo = "-f concat -safe 0 -y -i " +
                            outputPathTemp + inputListFile + " -c copy -y " + outputPathTemp + "output1.mp4";
                    // ConcatListener moves on to finalizeVideo on success or ends the export on
                    // failure.
                    ffmpeg.execute(inputFilesInVideo.split(" "),
                            new ConcatListener(this));

                } catch (Exception e) {
                }

            } else {
                // With zero frames no clips were made and no list is written, so the export goes
                // straight to the final step.
                finalizeVideo();
            }
        }
    }

    /**
     * Clears what a previous export may have left: img000 to img099, appendix0 to appendix999 and
     * the joined and looped-audio files; being static, it needs no exporter instance.
     */
    public static void cleanTempFiles(Context context) {
        String path = PickerUtils.getAppDirectory(context) + "/";
        for (int i = 0; i < 100; i++) {
            deleteFile(path
                    + "img"
                    + (i < 10 ? "00" : (i < 100 ? "0" : ""))
                    + i
                    + ".jpeg");
        }
        for (int i = 0; i < 1000; i++) {
            deleteFile(path + "appendix" + i + ".mp4");
        }
        deleteFile(path + "output1.mp4");
        deleteFile(path + loopMusicFile);
    }

    /**
     * A missing file is ignored, and the result of delete is not checked.
     */
    public static void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists())
            file.delete();
    }

    /**
     * Picks the audio path once the joined clip exists: none, the original track, or a looped
     * track when the audio is shorter than the video.
     */
    public void finalizeVideo() {

        if (context == null || ((Activity) context).isFinishing()) {
            // activity was finished, nothing to do here
            return;
        }
        //if audio path is empty, finalize without audio
        if (audioPath == null || audioPath.length() == 0) {
            finishWithoutAudio("");
        } else {
            // The progress activity is told that the video part is saved before the audio step
            // starts.
            try {
                ((Movie_ProgressActivity) context).onSaveFinished();

                // The repeat count is the video length over the audio length, rounded up; a
                // 25-unit video with a 10-unit track gives ceil(2.5) = 3, and a looped length of
                // 30.
                if (loopDuration > 0) {
                    int videoIterations = (int) Math.ceil(imageSource
                            .getTotalDuration() / loopDuration);
                    // When one pass of the audio covers the video, or looping is off, the original
                    // track is mixed as it is.
                    if (videoIterations > 1 && loopEnabled) {
                        prepareLoopAudio(audioPath, videoIterations);
                        float newLoopDuration = loopDuration * videoIterations;
                        concatLoopMusic(newLoopDuration);
                    } else {
                        mixAudio(audioPath, loopDuration);
                    }
                } else {
                    mixAudio(audioPath, loopDuration);
                }
                // The return keeps a normal start of the audio step from reaching the fallback
                // below.
                return;
            } catch (Exception e) {
                // As when the mix fails, the video is saved without audio and the audio error is
                // reported.
                finishWithoutAudio(context.getString(R.string.error_audio_file));
            }
        }
    }

    /**
     * Builds the argument list item by item rather than splitting a string, so the paths here are
     * passed as single arguments.
     */
    public void mixAudio(final String audio, final float duration) {
        try {
            String outputPathTemp = PickerUtils.getAppDirectory(context) + "/";
            ArrayList<String> inputFilesInVideo = new ArrayList<String>();
            inputFilesInVideo.add("-i");
            inputFilesInVideo.add(outputPathTemp + "output1.mp4");
            inputFilesInVideo.add("-i");
            inputFilesInVideo.add(audio);

            // An audio track longer than the video, such as the looped 30 over a 25-unit video, is
            // cut with -shortest so the output ends with the video.
            if (duration > imageSource.getTotalDuration()) {
                inputFilesInVideo.add("-shortest");
            }

            if (usePreset) {
                inputFilesInVideo.add("-preset:v");
                inputFilesInVideo.add("veryfast");
            }

            // -strict -1 lets FFmpeg use nonstandard features while muxing.
            inputFilesInVideo.add("-strict");
            inputFilesInVideo.add("-1");

            // The video stream from output1.mp4 is copied as it is, so only the audio can be
            // re-encoded.
            inputFilesInVideo.add("-c:v");
            inputFilesInVideo.add("copy");

            // Mode 10 copies the audio stream, 11 encodes it to AAC and 12 to MP3; any other value
            // adds no -c:a, so FFmpeg picks its default.
            if (audioCodecMode == 10) {
                inputFilesInVideo.add("-c:a");
                inputFilesInVideo.add("copy");
            }
            else if(audioCodecMode == 11){
                inputFilesInVideo.add("-c:a");
                inputFilesInVideo.add("aac");
            }
            else if (audioCodecMode == 12){
                inputFilesInVideo.add("-c:a");
                inputFilesInVideo.add("libmp3lame");
            }

            inputFilesInVideo.add("-y");
            inputFilesInVideo.add(outputPathTemp + outputFileName);

            String[] commandArgs = new String[inputFilesInVideo.size()];

            for (int i = 0; i < inputFilesInVideo.size(); i++)
                commandArgs[i] = inputFilesInVideo.get(i);

            String codecInfo = "str2;::::::::::" + "copy";

            ffmpeg.execute(commandArgs, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String message) {
                    Log.d("export", "onFailure;::::::::::" + message);
                    // A failed stream copy is retried once with AAC; a failure in any other mode
                    // saves the video without audio and reports the audio error.
                    if (audioCodecMode == 10) {
                        audioCodecMode = 11;
                        mixAudio(audio, duration);
                    } else {
                        finishWithoutAudio(context
                                .getString(R.string.error_audio_file));
                    }
                }

                @Override
                public void onSuccess(String message) {
                    Log.d("export", "onSuccess;::::::::::" + message);
                    // Mixing wrote the final file directly, so finishMovie only has to clean up
                    // and report.
                    finishMovie("");
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(String arg0) {
                    Log.d("export", "onProgress;::::::::::" + arg0);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Joins the repeated audio copies listed by prepareLoopAudio into one loop_music file, which
     * is then mixed in place of the original track.
     */
    public void concatLoopMusic(final float totalDurationOfMusic) {

        if (context == null || ((Activity) context).isFinishing()) {
            // activity was finished, nothing to do here
            return;
        }

        try {
            final String outputPathTemp = PickerUtils.getAppDirectory(context) + "/";
            // Reuses inputs.txt, which prepareLoopAudio has just overwritten with the audio
            // entries in place of the clip list.
            String cmd_concat = "-f concat -safe 0 -y -i " +
                    outputPathTemp + inputListFile + " -c:a copy ";
            // The looped file keeps the extension of the source, so "song.mp3" gives
            // loop_music.mp3.
            loopMusicFile = "loop_music" + audioPath.substring(audioPath
                    .lastIndexOf("."));
            cmd_concat += "-y " + outputPathTemp + loopMusicFile;
            String inputFilesInVideo = "inputFilesInVideo " + cmd_concat;
            ffmpeg.execute(cmd_concat.split(" "),
                    new ExecuteBinaryResponseHandler() {

                        @Override
                        public void onFailure(String message) {
                            Log.d("export", "FAILED concatLoopMusic with output : " + message);
                            // After a second failure the original track is mixed without looping,
                            // so the audio may end before the video.
                            if (audioCodecMode == 10) {
                                audioCodecMode = 11;
                                concatLoopMusic(totalDurationOfMusic);
                            } else {
                                mixAudio(audioPath, loopDuration);
                            }
                        }

                        @Override
                        public void onSuccess(String message) {
                            // The mix of the looped track starts again from stream copy, whatever
                            // mode the concat attempt ended in.
                            audioCodecMode = 10;
                            mixAudio(outputPathTemp + loopMusicFile, totalDurationOfMusic);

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
                    });
        } catch (Exception e) {
        }

    }

    /**
     * Copies the audio to audioforloop plus its extension and writes inputs.txt with one line per
     * repeat; 3 iterations give three "file DIR/audioforloop.mp3" lines that all point to the same
     * copy.
     */
    public final void prepareLoopAudio(String path, int videoIterations) {
        File inFile = new File(path);
        loopAudioPath = PickerUtils.getAppDirectory(context) + "/"
                + "audioforloop"
                + path.substring(path.lastIndexOf("."));
        try {
            AudioController.copyFile(inFile, new File(loopAudioPath));
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        final String file = PickerUtils.getAppDirectory(context) + "/"
                + inputListFile;
        File listFile = new File(file);
        if (!listFile.exists()) {
            try {
                listFile.createNewFile();
            } catch (Exception e) {
                new StringBuilder("ERROR1 ").append(e.getMessage()).toString();
            }
        }
        String stringInput = "";
        // Every entry names the same copy, so the concat result is the track played
        // videoIterations times in a row.
        for (int i = 0; i < videoIterations; i++) {
            stringInput = stringInput.concat(new StringBuilder("file ")
                    .append(loopAudioPath)
                    .append("\n").toString());
        }

        try {
            String listInfo = "stringInput " + stringInput;
            FileOutputStream stream = new FileOutputStream(new File(
                    file));
            stream.write(stringInput.getBytes());
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Order matters: FFmpeg and the cleanup come first, then the size and frame count are read and
     * the renderer reset, and the first batch is generated on the calling thread.
     */
    public void startGeneration(int imagesPerSequence, String audioPath, float audioDuration, boolean usePreset, int audioCodecMode, boolean isLoopEnable) {

        this.ffmpeg = FFmpeg.getInstance(this.context);

        cleanTempFiles(this.context);

        loopEnabled = isLoopEnable;
        videoWidth = imageSource.mSaveWidthPicture;
        videoHeight = imageSource.mSaveHeightPicture;
        // The renderer is reset before totalImages is read and before frames are requested from
        // index 0.
        imageSource.resetState(true);

        startTime = System.currentTimeMillis()/1000;

        this.usePreset = usePreset;
        // Total frame count, which with imagesPerSequence sets the number of batches.
        totalImages = this.imageSource.getTotalFrameCount();
        sequenceIndex = 0;
        this.imagesPerSequence = imagesPerSequence;
        this.audioPath = audioPath;
        this.loopDuration = audioDuration;
        this.audioCodecMode = audioCodecMode;

        String startInfo = "eeeee;:generateOneSequence:::::::::" + audioPath;
        generateSequence();
    }

    //leading zeros for the three digit image file numbers
    public final String zeroPadding(int index) {
        // Returns only the zero prefix and callers append the index: 7 gives "00" + "7" = "007",
        // 42 gives "042" and 123 gives "" + "123".
        return index < 10 ? "00" : index < 100 ? "0" : "";
    }
}
