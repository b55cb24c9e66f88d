/*
 * Opens the app-wide preferences file and a shared editor into static fields when the process
 * starts, then initializes the Audience Network and Mobile Ads SDKs, the latter with the app id
 * from resources.
 */
package com.bridetia.photovideomaker.moviemaker;

import android.app.Application;

import android.content.SharedPreferences;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

public class PManager extends Application
{
    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // These static fields stay null until this runs, and other classes read them directly.
        preferences = getSharedPreferences("movie_maker", MODE_PRIVATE);
        // One editor is shared by all callers, and its edits are kept only after commit() or
        // apply().
        editor = preferences.edit();

        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, getResources().getString(R.string.appid_admob)+"");
    }
}
