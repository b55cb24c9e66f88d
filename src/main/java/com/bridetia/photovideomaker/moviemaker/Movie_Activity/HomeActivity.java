/*
 * Runs the app's home screen, where five tappable views lead to the slideshow editor, the saved
 * videos list, settings, rating and sharing, and the first two require storage permission. A tap
 * stores its target in pendingScreen before any permission request, and onRequestPermissionsResult
 * reads it back to continue once access is granted. onCreate also sizes the ad area from the
 * screen height, starts a Facebook native ad load, schedules a daily notification broadcast and,
 * when online, fetches the song catalog with Volley into the category and song lists.
 * bindUnifiedAd sizes AdMob media from height, which measureScreen fills, so measuring has to
 * happen before any binding.
 */
package com.bridetia.photovideomaker.moviemaker.Movie_Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ads.slideshow.AdManager;
import ads.slideshow.nativead.HomeAdListener;
import ads.slideshow.nativead.HomeDialogCancelListener;
import ads.slideshow.nativead.HomeNativeAdListener;
import ads.slideshow.nativead.HomeNativeAdLoadedListener;
import ads.slideshow.nativead.HomeUnifiedAdListener;
import ads.slideshow.nativead.SettingsDialogClickListener;
import app.model.CategoryItem;
import app.model.SongItem;
import app.slideshow.maker.common.network.TlsSocketFactory;
import app.music.CatalogServer;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.bridetia.photovideomaker.moviemaker.NotificationReceiver;
import com.bridetia.photovideomaker.moviemaker.PManager;
import com.bridetia.photovideomaker.moviemaker.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds one CategoryItem per distinct category name in the catalog response. It is created
     * empty in onCreate and filled only by the Volley response callback, so it stays empty while
     * offline or until the response arrives.
     */
    public List<CategoryItem> catlist ;
    /**
     * Static, so every HomeActivity instance and any other class reading it share one list. Each
     * onCreate replaces it with a new empty list before the catalog request refills it.
     */
    public static List<SongItem> productslist;
    public NativeAd nativeAd;
    public FrameLayout hybridads;
    public ImageView rateus;
    public RelativeLayout slideshow, myvideos;
    public ImageView setting, shareapp;
    /**
     * Screen height in pixels, set by measureScreen. It stays 0 until measureScreen runs, and
     * bindUnifiedAd would then size the media views to 0.
     */
    public int height = 0;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adView;
    /**
     * Null when there was no network at creation, because the queue is built only inside the
     * online branch of onCreate; onDestroy checks for that.
     */
    public RequestQueue requestQueue;

    /**
     * Destination to open once storage permission is granted: 0 means none, 1 the slideshow
     * preview and 2 the created-videos screen. onClick and startSlideshow set it before checking
     * permission.
     */
    public int pendingScreen = 0;

    /**
     * Sends a plain-text share through a chooser. The subject is the app label, resolved from the
     * application's label resource, and the body is a fixed sentence followed by the store web
     * page address built from this package name.
     */
    public static void shareApp(Context context) {
        int labelRes = context.getApplicationInfo().labelRes;
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(labelRes));
        StringBuilder linkBuilder = new StringBuilder();
        linkBuilder.append("https://play.google.com/store/apps/details?id=");
        linkBuilder.append(packageName);
        String storeLink = linkBuilder.toString();
        StringBuilder shareText = new StringBuilder();
        shareText.append("Install this cool application:  ");
        shareText.append(storeLink);
        intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
        context.startActivity(Intent.createChooser(intent, "Share link:"));
    }

    /**
     * True only when both READ and WRITE external storage are granted; if either is missing, the
     * caller asks for both together.
     */
    public final boolean hasStoragePermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The rationale checks here have no effect on the flow: both permissions are always requested
     * together under request code 1, which onRequestPermissionsResult matches.
     */
    public final void requestStoragePermissions() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // WRITE comes first in this array, so grantResults[0] in the callback is the WRITE result.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }


    /**
     * Handles the answer to request code 1 by checking only the first result, which is WRITE. If
     * it was refused, the user sees either the rationale dialog or a dialog that points to
     * settings. If it was granted, the navigation saved in pendingScreen is resumed. The log
     * strings built here are never written anywhere.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        StringBuilder requestCodeLog = new StringBuilder();
        requestCodeLog.append("requestCode ::   ");
        requestCodeLog.append(requestCode);
        StringBuilder grantResultsLog = new StringBuilder();
        grantResultsLog.append("grantResults ::   ");
        grantResultsLog.append(Arrays.toString(grantResults));
        // Other request codes are ignored, so any code besides 1 leaves no visible result.
        if (requestCode == 1) {

            // An empty grantResults, which the platform delivers when the request is interrupted,
            // counts as a refusal.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                boolean canAskWrite = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean canAskRead = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                StringBuilder rationaleLog = new StringBuilder();
                rationaleLog.append("bool ::   ");
                rationaleLog.append(canAskWrite);
                // The system returns false for both permissions after a denial with "don't ask
                // again", so the code reaches the settings dialog only in that case and otherwise
                // explains the request again.
                if (canAskWrite || canAskRead) {
                    showPermissionRationale();
                    return;
                }
                // Both buttons get listeners built with this activity. What they do is defined in
                // their own classes.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Required Permissions");
                builder.setMessage("This app require permission to use awesome feature. Grant them in app settings.");
                builder.setPositiveButton("Take Me To SETTINGS", new SettingsDialogClickListener(this));
                builder.setNegativeButton("Cancel", new HomeDialogCancelListener(this));
                builder.show();
            } else {
                // With pendingScreen at 0 no screen opens. Nothing resets pendingScreen here, so a
                // later grant reuses the last value.
                Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_SHORT).show();
                if(pendingScreen == 1)
                    openSlideshow();
                else if(pendingScreen == 2)
                    startActivity(new Intent(HomeActivity.this, MY_creted_DownloadActivity.class));
            }
        }
    }

    /**
     * Non-cancelable dialog explaining the storage need. OK asks again only if permission is still
     * missing, which avoids a needless request when the user granted it in the meantime.
     */
    public void showPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Required Permission");
        builder.setMessage("Give permission to access storage photo and music file");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Goes through the static checkStoragePermissions helper from inside the anonymous
                // listener; it simply calls hasStoragePermissions on the same activity.
                if (!HomeActivity.checkStoragePermissions(HomeActivity.this)) {
                    HomeActivity.this.requestStoragePermissions();
                }
            }
        });
        builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("Required Permission");
        alert.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activlayo_ity_home);

        this.slideshow =  findViewById(R.id.slideshow);
        this.myvideos = findViewById(R.id.myvideos);
        this.setting = findViewById(R.id.setting);
        this.rateus = findViewById(R.id.rateus);
        this.shareapp = findViewById(R.id.shareapp);
        shareapp.setOnClickListener(this);
        rateus.setOnClickListener(this);
        this.setting.setOnClickListener(this);
        myvideos.setOnClickListener(this);
        slideshow.setOnClickListener(this);

        // Both lists are rebuilt on every creation, including recreation after a rotation, so the
        // catalog is fetched and parsed again each time.
        productslist = new ArrayList<>();
        catlist = new ArrayList<>();
        AdManager.loadAdmobInterstitial(this);
        // Must run before any AdMob binding, because bindUnifiedAd reads height.
        measureScreen();
        measureScreen();

        // Starts the Facebook native ad load with the unit id from resources. The result arrives
        // asynchronously in the listener built with this activity.
        nativeAd = new NativeAd(this, getResources().getString(R.string.native_facebook));
        NativeAdListener nativeAdListener = new HomeNativeAdListener(this);
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
        // Runs on every creation; because the PendingIntent uses request code 0 and
        // FLAG_UPDATE_CURRENT, repeated calls refer to the same pending broadcast.
        scheduleDailyNotification();

        // Without a connection the catalog is not fetched, requestQueue stays null, and both lists
        // remain empty.
        if (isNetworkAvailable()) {
            AdManager.log("load data in home activity");
            // Volley calls this listener on the main thread once the GET completes, so it can add
            // to the lists without locking.
            StringRequest jsonProductRequest = new StringRequest(Request.Method.GET, CatalogServer.url("https://catalog.example/songs/get_all_products.php"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    StringBuilder responseLog = new StringBuilder();
                    responseLog.append("response ::::  ");
                    responseLog.append(response);

                    try {
                        // Expects a top-level object with a "products" array. Each element needs
                        // "mp3file", "uid" and "category" strings, and a missing key throws
                        // JSONException.
                        JSONArray products = new JSONObject(response).getJSONArray("products");
                        for (int i = 0; i < products.length(); i++) {
                            JSONObject product = products.getJSONObject(i);
                            String title = product.getString("mp3file");
                            String path = product.getString("uid");
                            String url = product.getString("category");

                            // Only one entry per category name
                            boolean listed = false;
                            String categoryName = product.getString("category");
                            for (CategoryItem item : catlist) {
                                if (categoryName.equals(item.name)) {
                                    listed = true;
                                    break;
                                }
                            }
                            // Only the first product seen for a category creates its CategoryItem,
                            // so that item keeps the uid of that first product. For example,
                            // products A and B both in "Love" give one "Love" item carrying A's
                            // uid.
                            if(!listed){
                                String category = product.getString("category");
                                CategoryItem categoryItem = new CategoryItem();
                                categoryItem.name = product.getString("category");
                                categoryItem.uid = product.getString("uid");
                                catlist.add(categoryItem);
                            }

                            // Builds the image address by adding the mp3file value to the base
                            // that CatalogServer.url returns, with each space encoded as %20. For
                            // example, "my song.mp3" becomes base + "my%20song.mp3"; other
                            // reserved characters are not encoded.
                            String duration = CatalogServer.url("https://catalog.example/songs/image/");
                            StringBuilder nameBuilder = new StringBuilder().append("");
                            duration = duration + nameBuilder.append(title).toString().replace(" ", "%20");


                            // uid and category take the JSON values, and downloadUrl holds the
                            // image address built above.
                            SongItem song = new SongItem();
                            song.title = title;
                            song.uid = path;
                            song.category = url;
                            song.downloadUrl = duration;
                            productslist.add(song);
                        }
                    } catch (JSONException e) {
                        StringBuilder catchLog = new StringBuilder();
                        catchLog.append("catch ::::  ");
                        catchLog.append(e);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    StringBuilder errorLog = new StringBuilder();
                    errorLog.append("error ::::  ");
                    errorLog.append(error);
                }
            });

            // On API 19 and below the queue uses a HurlStack built on TlsSocketFactory; later
            // versions use Volley's default stack. The application context keeps the queue from
            // holding on to this activity.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                TlsSocketFactory socketFactory = new TlsSocketFactory();

                HurlStack volleyHurlStack = new HurlStack(null, socketFactory);
                requestQueue = Volley.newRequestQueue(getApplicationContext(), volleyHurlStack);
            } else {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            requestQueue.add(jsonProductRequest);
        }
    }

    /**
     * Stopping the queue halts its dispatchers so no response keeps running after the activity is
     * gone. The null check covers the offline case, where no queue was built.
     */
    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Saves today's day of month under "date", so on the 7th it stores 7. It then sets a repeating
     * RTC_WAKEUP alarm for 21:45 today that fires NotificationReceiver roughly once a day.
     */
    public void scheduleDailyNotification() {


        Date date = Calendar.getInstance().getTime();
        int dayOfMonth = Integer.parseInt(new SimpleDateFormat("dd").format(date));
        // commit writes synchronously; PManager.editor must already exist when this runs.
        PManager.editor.putInt("date", dayOfMonth).commit();


        // Only hour and minute are set; the date and the current seconds and milliseconds carry
        // over into the trigger time.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 45);

        Intent myIntent = new Intent(getApplicationContext(), NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }

    }

    /**
     * Sets the ad frame to 600/1280 of the screen height with integer math. For example, 1920 px
     * gives 1920*600/1280 = 900, and 1000 px gives 468 because the fraction is dropped.
     */
    public final void measureScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.height = displayMetrics.heightPixels;
        hybridads = findViewById(R.id.hybridads);
        ((FrameLayout.LayoutParams) hybridads.getLayoutParams()).height = height * 600 / 1280;
    }

    /**
     * Asks AdManager to show an interstitial, then asks for confirmation. Only Yes finishes the
     * activity; No just closes the dialog and the app stays open.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AdManager.showInterstitial(HomeActivity.this,false);

        builder.setMessage("Are you sure want to close this app ?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HomeActivity.this.finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Static entry point that lets the anonymous dialog listener check permissions; it only
     * forwards to hasStoragePermissions.
     */
    public static boolean checkStoragePermissions(HomeActivity activity) {
        return activity.hasStoragePermissions();
    }

    // Lets the unified ad loader fill in an ad view for this activity.
    public static void bindUnifiedAdTo(HomeActivity activity, UnifiedNativeAd ad, UnifiedNativeAdView adview) {
        activity.bindUnifiedAd(ad, adview);
    }

    /**
     * Routes the five registered views. Only myvideos and slideshow set pendingScreen and depend
     * on permission, while the other three act at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myvideos:
                // Set before the check so that, if a permission request follows, the granted
                // callback knows to open the created-videos screen.
                pendingScreen = 2;
                if (hasStoragePermissions()) {
                    startActivity(new Intent(HomeActivity.this, MY_creted_DownloadActivity.class));
                }else {
                    requestStoragePermissions();
                }
                return;

            case R.id.rateus:
                rateApp(HomeActivity.this);
                return;
            case R.id.setting:
                startActivity(new Intent(this, Movie_SettingActivity.class));
                return;

            case R.id.shareapp:
                shareApp(this);
                return;

            case R.id.slideshow:
                startSlideshow();
                return;
            default:
        }
    }

    public void openSlideshow() {
        startActivity(new Intent(this, Movie_PreviewActivity.class));
    }

    /**
     * Records 1 in pendingScreen, then opens the preview at once when both permissions are held;
     * otherwise it requests them and lets the callback open it.
     */
    public void startSlideshow() {
        pendingScreen = 1;

        if (hasStoragePermissions())
           openSlideshow();

        else
            requestStoragePermissions();
    }


    /**
     * Counts the network as present only when an active network exists and reports itself both
     * connected and available.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    /**
     * Fills the native_ad_container layout with a Facebook native ad. It clears any earlier
     * binding, inflates the ad view, puts the AdChoices view first in its container and fills the
     * text fields. Only the call-to-action button is registered as clickable, with the media and
     * icon views passed separately.
     */
    public final void showFacebookAd(NativeAd nativeAd) {
        // Drops any earlier view registration so the ad can be bound again without keeping stale
        // views.
        nativeAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_ad_container);

        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.fb_native_ad_layout, nativeAdLayout, false);
        // The view is inflated with attachToRoot false and added here, so each call appends
        // another ad view to the container.
        nativeAdLayout.addView(adView);

        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // Emptied first so repeated calls keep a single AdChoices view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


        ((LinearLayout.LayoutParams) nativeAdMedia.getLayoutParams()).height = (AdManager.adCount * 300) / 1280;
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);


    }

    /**
     * Builds and starts an AdMob unified native ad request with the unit id from resources. Video
     * ads start muted, and the loaded ad is handed to a listener built with this activity. Because
     * it is static, callers pass the activity in.
     */
    public static void loadAdmobAds(HomeActivity activity) {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.native_admob));
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener homeAdLoaderListener = new HomeNativeAdLoadedListener(activity);
        builder.forUnifiedNativeAd(homeAdLoaderListener);
        AdListener homeAdUnifiedListener = new HomeUnifiedAdListener(activity);
        builder.withAdListener(homeAdUnifiedListener);
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        AdListener homeAdListener = new HomeAdListener(activity);
        AdLoader adLoader = builder.withAdListener(homeAdListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }





    /**
     * Binds an AdMob unified native ad to its view. It shows either the video media view or the
     * first static image, never both, sets the headline, call to action, icon and advertiser, and
     * finally attaches the ad. It calls setNativeAd last so the SDK sees every asset view
     * registered above.
     */
    public final void bindUnifiedAd(UnifiedNativeAd ad, UnifiedNativeAdView adview) {
        VideoController videoController = ad.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        com.google.android.gms.ads.formats.MediaView mediaView = adview.findViewById(R.id.ad_media);
        ImageView mainImage = adview.findViewById(R.id.ad_image);
        // Both media views get 300/1280 of the screen height, so 1920 px gives 450. If
        // measureScreen has not run, height is 0 and the views get 0 height.
        int mediaHeight = (this.height * 300) / 1280;
        StringBuilder sizeLog = new StringBuilder();
        sizeLog.append(">>>>>media view size  = ");
        sizeLog.append(mediaHeight);
        ((LinearLayout.LayoutParams) mediaView.getLayoutParams()).height = mediaHeight;
        ((LinearLayout.LayoutParams) mainImage.getLayoutParams()).height = mediaHeight;

        // With video, the media view is registered and the still image hidden. Otherwise the image
        // view is registered and the media view hidden.
        if (videoController.hasVideoContent()) {
            adview.setMediaView(mediaView);

            mainImage.setVisibility(View.GONE);
            videoController.getAspectRatio();
        } else {
            adview.setImageView(mainImage);
            mediaView.setVisibility(View.GONE);
             List<com.google.android.gms.ads.formats.NativeAd.Image> images = ad.getImages();
          // An ad with no images leaves the image view registered but empty.
          if (images.size() > 0) {
                mainImage.setImageDrawable(images.get(0).getDrawable());
           }
        }


        adview.setHeadlineView(adview.findViewById(R.id.ad_headline));

        adview.setCallToActionView(adview.findViewById(R.id.ad_call_to_action));

        adview.setIconView(adview.findViewById(R.id.ad_app_icon));

        adview.setAdvertiserView(adview.findViewById(R.id.ad_advertiser));

        ((TextView) adview.getHeadlineView()).setText(ad.getHeadline());

        ((Button) adview.getCallToActionView()).setText(ad.getCallToAction());


        // Icon and advertiser are optional assets, so a null value hides the view instead of
        // showing an empty one. Headline and call to action are set without such checks.
        if (ad.getIcon() == null) {
            adview.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adview.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adview.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getAdvertiser() == null) {
            adview.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adview.getAdvertiserView()).setText(ad.getAdvertiser());
            adview.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adview.setNativeAd(ad);


    }

    /**
     * Opens the store listing through the market: scheme. NO_HISTORY keeps it out of the back
     * stack, and NEW_DOCUMENT with MULTIPLE_TASK starts it in a separate task.
     */
    public static void rateApp(Context context) {
        Uri parse = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            StringBuilder storeLink = new StringBuilder();
            storeLink.append("https://play.google.com/store/apps/details?id=");
            storeLink.append(context.getPackageName());
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink.toString())));
        }
    }

}
