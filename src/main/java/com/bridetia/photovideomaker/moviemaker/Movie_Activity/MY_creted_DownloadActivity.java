/*
 * Lists the app's saved .mp4 and .gif files from one folder on external storage, newest first, as
 * a single-column list whose rows can be played, shared or deleted, and places native ads around
 * that list. onCreate sets up the action bar, asks AdManager for an interstitial, fixes appFolder,
 * sizes the ad container from the screen height and starts a Facebook native ad load. onResume
 * scans the folder again each time the screen comes forward, so files added or removed elsewhere
 * show up. listVideos turns each file into a ShareInfo with its size, date and duration, and
 * VideoAdapter binds those records to rows. loadAdmobAds and displayUnifiedAd are static entry
 * points that pass this activity to the ad listeners and to bindUnifiedAd.
 */
package com.bridetia.photovideomaker.moviemaker.Movie_Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.slideshow.AdManager;
import app.dialog.ShareInfo;
import ads.slideshow.nativead.DownloadAdListener;
import ads.slideshow.nativead.DownloadItemClickListener;
import ads.slideshow.nativead.DownloadItemPressListener;
import ads.slideshow.nativead.DownloadItemTapListener;
import ads.slideshow.nativead.DownloadMenuListener;
import ads.slideshow.nativead.DownloadNativeAdListener;
import ads.slideshow.nativead.DownloadNativeAdLoadedListener;
import ads.slideshow.nativead.DownloadUnifiedAdListener;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bridetia.photovideomaker.moviemaker.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class MY_creted_DownloadActivity extends AppCompatActivity {
    /**
     * Folder scanned for the list; it is set in onCreate and read in each onResume, so onCreate
     * must run first.
     */
    public static File appFolder;
    public NativeAd facebookAd;
    public NativeAdLayout adContainer;
    public LinearLayout adView;
    /**
     * Pixel height of the display as set by measureScreen; it stays 0 until that runs, so any ad
     * height derived from it before then is 0.
     */
    public int screenHeight = 0;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public FrameLayout hybridAdContainer;
    /**
     * Binds ShareInfo records to rows and holds the play, share and delete actions that the row
     * listeners are given.
     */
    public static class VideoAdapter extends RecyclerView.Adapter {

        /**
         * Static, so every new adapter replaces the list for all readers; the positions given to
         * the listeners and the delete handler index into it.
         */
        public static ArrayList<ShareInfo> videos;
        /**
         * Overwritten on every bind, so it holds the last row bound, not the row the user touched.
         */
        public ShareInfo selectedVideo;
        public Activity activity;

        public VideoAdapter(ArrayList<ShareInfo> videos, FragmentActivity activity) {
            VideoAdapter.videos = videos;
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
            VideoViewHolder holder = (VideoViewHolder) viewHolder;

            selectedVideo = videos.get(pos);

            String size = selectedVideo.size;
            String date = selectedVideo.date;
            String name = selectedVideo.name;
            String path = selectedVideo.path;
            String duration = selectedVideo.duration;

            holder.nameText.setText(name);
            holder.sizeText.setText(size);

            // Glide decodes the local file into the thumbnail view; for a video file this shows a
            // frame from the video.
            Glide.with(activity).load(Uri.fromFile(new File(selectedVideo.path))).into(holder.statusVideo);

            // Each listener captures this adapter and the position at bind time; after a delete,
            // notifyDataSetChanged rebinds the rows so the captured positions match the shortened
            // list again.
            holder.statusVideo.setOnClickListener(new DownloadItemClickListener(this, pos));
            holder.videoImage.setOnClickListener(new DownloadItemTapListener(this, pos));
            holder.itemView.setOnClickListener(new DownloadItemPressListener(this, pos));
            holder.infoButton.setOnClickListener(new DownloadMenuListener(this, pos, path));
        }

        /**
         * Only the list index travels, under the key "pos" and without a path, so it has meaning
         * only against the order listVideos produced.
         */
        public void openVideoPlayer(int pos) {
            Intent intent = new Intent(activity, VideoPlay_mycration_Activity.class);
            intent.putExtra("pos", pos);
            activity.startActivity(intent);
        }

        public void shareFile(String path) {
            Uri uri;
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // SDK_INT > M means API 24 and up get a content URI from FileProvider, while API 23
            // itself still gets a raw file URI; the authority must match a FileProvider the app
            // registers, or getUriForFile throws.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(activity, "com.bridetia.photovideomaker.moviemaker.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The chooser is wrapped so that a device with no app able to take the send intent
            // shows a toast instead of crashing.
            try {
                activity.startActivity(Intent.createChooser(intent, "Share File "));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "No app to read PDF File", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Shows a confirmation dialog that back or an outside tap cannot dismiss; pos and path
         * come from the row's bind.
         */
        public void confirmDelete(final int pos, String path) {
            final File file = new File(path);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // dialog title, message and non-cancelable flag
            builder.setTitle("Delete");
            String message = new StringBuilder().append("Are you sure you want to delete ").append(file.getName()).append(" ?").toString();
            builder.setMessage(message);
            builder.setCancelable(false);
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The row is removed and success is shown only once the file is deleted; a
                    // file that cannot be removed keeps its row and an error is shown.
                    if (file.delete()) {
                        // Assumes pos still points at this file; for example, deleting row 2 of 5
                        // shifts the old rows 3 and 4 down to 2 and 3 before the full rebind.
                        VideoAdapter.videos.remove(pos);
                        // notify the adapter's observers that the data changed
                        VideoAdapter.this.notifyDataSetChanged();
                        Toast.makeText(VideoAdapter.this.activity, "Delete Sucessfully..", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(VideoAdapter.this.activity, "Some error! Please try again", Toast.LENGTH_LONG).show();
                    }
                }
            };
            builder.setPositiveButton("Ok", okListener);
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            };
            builder.setNegativeButton("Cancle", cancelListener);
            builder.create().show();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // attachToRoot is false because RecyclerView attaches the row itself; passing parent
            // still lets the layout's own layout params apply.
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_status_adaptelayo_r, parent, false));
        }

        /**
         * Caches the row's views once at inflation, so binding does no repeated lookups.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView statusVideo;
            public TextView nameText;
            public TextView sizeText;
            public ImageView infoButton;
            public ImageView videoImage;

            public VideoViewHolder(View view) {
                super(view);

                this.statusVideo = view.findViewById(R.id.status_vid);
                this.nameText = view.findViewById(R.id.name);
                this.sizeText = view.findViewById(R.id.size);
                this.infoButton = view.findViewById(R.id.info_button);
                this.videoImage = view.findViewById(R.id.vide_img);


            }
        }

    }

    /**
     * Static entry that forwards to bindUnifiedAd on the given activity.
     */
    public static void displayUnifiedAd(MY_creted_DownloadActivity activity, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        activity.bindUnifiedAd(nativeAd, adView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.actilayo_vity_download);

        ActionBar actionBar = getSupportActionBar();
        // Assumes the theme supplies an action bar; without one getSupportActionBar returns null
        // and this line throws.
        actionBar.setTitle("My Creation");
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.pictures_recyclerView);

        AdManager.showInterstitial(this, true);


        // The folder is the external storage root plus the app name string, for example
        // "<root>/<app name>".
        appFolder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));

        // Must come after setContentView, because measureScreen looks up the hybrid ad container
        // in this layout; the second call repeats the same work with the same result.
        measureScreen();

        measureScreen();

        // The placement id comes from a string resource, and the listener receives this activity
        // so it can act on the loaded ad.
        facebookAd = new NativeAd(this, getResources().getString(R.string.native_facebook));
        facebookAd.setAdListener(new DownloadNativeAdListener(this));
        facebookAd.loadAd();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, but the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A span count of 1 makes the grid behave as a one-column list.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        listVideos(appFolder);
        // The adapter gets a fresh scan on every resume, so a file deleted or created while
        // another screen was on top is reflected here.
        recyclerView.setAdapter(new VideoAdapter(listVideos(appFolder), this));
    }

    /**
     * Sets the hybrid ad container's height to 350/1280 of the screen height, multiplying before
     * dividing in integer arithmetic; a 1920 px screen gives 1920 * 350 / 1280 = 525 px.
     */
    public final void measureScreen() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;

        hybridAdContainer = findViewById(R.id.hybridads);
        ((FrameLayout.LayoutParams) hybridAdContainer.getLayoutParams()).height = screenHeight * 350 / 1280;
    }

    /**
     * Fills a freshly inflated Facebook layout with the ad's text and registers it for clicks; the
     * ad is unregistered first so that any earlier view registration is dropped.
     */
    public final void showFacebookAd(NativeAd ad) {

        ad.unregisterView();

        adContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_layout, adContainer, false);
        adContainer.addView(adView);


        // The ad choices container is found through the whole activity, including the view just
        // added; it is cleared first so only one options view is shown.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, adContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        LinearLayout.LayoutParams mediaParams = (LinearLayout.LayoutParams) nativeAdMedia.getLayoutParams();
        // The media height is AdManager.adCount scaled by 152/1280 in integer arithmetic, so a
        // value of 1280 gives 152 px.
        mediaParams.height = AdManager.adCount * 152 / 1280;

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE, not GONE, keeps the button's space in the layout when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // Only the call-to-action button is listed as clickable; the media and icon views are
        // passed so the SDK can draw into them.
        ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }


    /**
     * Builds an AdMob native ad loader whose listeners receive this activity, with video starting
     * muted, and sends a default request.
     */
    public static void loadAdmobAds(MY_creted_DownloadActivity activity) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.native_admob));

        builder.forUnifiedNativeAd(new DownloadNativeAdLoadedListener(activity));

        builder.withAdListener(new DownloadUnifiedAdListener(activity));

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new DownloadAdListener(activity))
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fits the AdMob native ad into the given view: media and image are sized from the screen
     * height, the image is used when there is no video and the media view when there is, and the
     * icon and advertiser are hidden when null.
     */
    public final void bindUnifiedAd(final UnifiedNativeAd nativeAd, final UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);

        // 140/1280 of the screen height in integer arithmetic; 1920 px gives 210 px for both media
        // and image.
        int adHeight = screenHeight * 140 / 1280;
        String message = ">>>>>media view size  = " + adHeight;

        ((LinearLayout.LayoutParams) mediaView.getLayoutParams()).height = adHeight;
        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = adHeight;

        // Exactly one of the two views stays visible: the image view for a still ad, the media
        // view for a video ad.
        if (!vc.hasVideoContent()) {

            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAd.getImages();
            // With an empty image list, the image view keeps its size but shows nothing.
            if (images.size() > 0) {
                imageView.setImageDrawable(images.get(0).getDrawable());
            }

        } else {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);

            float aspectRatio = vc.getAspectRatio();
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is assigned and filled, so the SDK registers the finished
        // view with this ad.
        adView.setNativeAd(nativeAd);

    }


    /**
     * Returns an empty list when listFiles gives null, as happens for a missing or unreadable
     * folder. Files are sorted by last-modified time, newest first, and only names ending in
     * ".mp4" or ".gif" are kept; the match is case-sensitive, so ".MP4" is skipped.
     */
    public final ArrayList<ShareInfo> listVideos(File folder) {

        ArrayList<ShareInfo> videos = new ArrayList<>();
        ArrayList<File> seenFiles = new ArrayList<File>();
        File[] files = folder.listFiles();

        if (files != null) {
            // newest files first
            System.out.println("Descending order.");
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File videoFile : files) {
                // Size in MB uses 1024-based units; 5,242,880 bytes give 5,242,880 / 1024 / 1024 =
                // 5.00.
                double bytes = videoFile.length();
                double kilobytes = bytes / 1024.0d;
                double megabytes = kilobytes / 1024.0d;
                if (videoFile.getName().endsWith(".mp4") || videoFile.getName().endsWith(".gif")) {
                    // seenFiles keeps a file from being added twice; contains is a linear search,
                    // so the cost grows with the square of the file count.
                    if (!seenFiles.contains(videoFile)) {
                        seenFiles.add(videoFile);
                        String duration = null;
                        // Any failure while reading metadata leaves duration null. A file without
                        // a duration entry makes extractMetadata return null, and
                        // Long.parseLong(null) throws.
                        try {
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            try {
                                mediaMetadataRetriever.setDataSource(videoFile.getAbsolutePath());
                                duration = formatDuration(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                            } finally {
                                // release runs in finally so the retriever's native resources are
                                // freed even when setDataSource or parsing throws.
                                mediaMetadataRetriever.release();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String durationLog = "duration :::   " + duration;

                        String sizeText = new DecimalFormat("0.00").format(megabytes) + " MB";

                        // The date pattern follows the default locale, giving for example "Mar 05,
                        // 2021" in English.
                        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
                        videos.add(new ShareInfo(videoFile.getName(), sizeText, videoFile.getAbsolutePath(), formatter.format(videoFile.lastModified()), duration));
                        String sizeLog = "size" + sizeText;
                        String nameLog = "file2.getName()" + videoFile.getName();
                        String pathLog = "file2.getAbsolutePath()" + videoFile.getAbsolutePath();
                        String dateLog = "After Format : " + formatter.format(videoFile.lastModified());
                    }
                }
            }

        }

        return videos;
    }

    /**
     * Formats milliseconds as [h:]m:ss, padding only seconds to two digits. 3,725,000 gives 1 h,
     * remainder 125,000, which gives 2 min and 5 s, so "1:2:05"; 65,000 gives "1:05"; 0 gives
     * "0:00".
     */
    public static String formatDuration(long millis) {
        int hours = (int) (millis / 3600000);
        long remainder = millis % 3600000;
        // Casting the remainder to int is safe because it is always below 3,600,000.
        int minutes = ((int) remainder) / 60000;
        int seconds = ((int) (remainder % 60000)) / 1000;
        StringBuilder result = new StringBuilder();
        if (hours > 0) {
            result.append(hours);
            result.append(":");
        }
        result.append(minutes);
        result.append(":");
        StringBuilder secondsText = new StringBuilder();
        secondsText.append("");
        secondsText.append(seconds);
        result.append(seconds < 10 ? secondsText.insert(0, "0").toString() : secondsText.toString());
        return result.toString();
    }
}
