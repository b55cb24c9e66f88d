/*
 * Posts a reminder notification that opens the splash screen, unless today's day of month is even
 * and equals the day stored under "date" in the shared preferences. On Android O and later it
 * first creates a high-importance channel with lights and vibration and ties the notification to
 * it. Every post uses the same notification id, so a new one replaces any earlier one still
 * showing.
 */
package com.bridetia.photovideomaker.moviemaker;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import ads.slideshow.AdManager;
import ads.slideshow.ContextHolder;

import com.bridetia.photovideomaker.moviemaker.Movie_Activity.Movie_SplashScreenActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AdManager.log(" noti on reverice");
        Date today = null;
        Calendar calendar = null;
        SimpleDateFormat dayFormat = null;
        calendar = Calendar.getInstance();
        today = calendar.getTime();
        dayFormat = new SimpleDateFormat("dd");
        String  dayText = dayFormat.format(today);
        // The "dd" format yields a day from 1 to 31; the stored day falls back to 1 when the key
        // is missing. PManager.preferences is set in the Application's onCreate, which runs before
        // receivers in the process.
        int day =  Integer.parseInt(dayText);
        // On the 14th with 14 stored nothing is posted; on the 15th with 15 stored, or on the 14th
        // with 12 stored, the notification goes out.
        int storedDay = PManager.preferences.getInt("date",1);
        // No notification on an even day that matches the stored date
        if (day==storedDay && day%2==0)
        {
            AdManager.log(" noti - will return");
            return;
        }
        AdManager.log(" noti avyu");
        ContextHolder contextHolder = new ContextHolder(context);
        AdManager.log("noti  createNotification");

        Intent notificationIntent = new Intent(contextHolder.context, Movie_SplashScreenActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // intent on each broadcast.
        PendingIntent pendingIntent = PendingIntent.getActivity(contextHolder.context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(contextHolder.context);

            builder.setSmallIcon(R.drawable.baseline_movie_filter_white_24dp);
            builder.setContentTitle("Slideshow Maker");
            builder.setContentText("Make awasome Movie from your Photos!!!");
            builder.setAutoCancel(true);

            Uri alarmSound = Settings.System.DEFAULT_NOTIFICATION_URI;
            // Default stream; from Lollipop on, the sound is tagged as notification sonification so
            // it follows the notification volume.
            builder.setSound(alarmSound);
            builder.setContentIntent(pendingIntent);


        NotificationManager notificationManager = (NotificationManager) contextHolder.context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O. Creating a channel whose id already exists adds no
        // second channel, so repeating this on every broadcast keeps just one, and the builder is
        // tied to that id before build().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            AdManager.log("noti createNotification 1");
            String NOTIFICATION_CHANNEL_ID = "10001";

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            builder.setChannelId(NOTIFICATION_CHANNEL_ID);

            notificationManager.createNotificationChannel(notificationChannel);
        }
        AdManager.log("createNotification 2");
        Notification notification = builder.build();
        notificationManager.notify(0, notification);
    }
}
