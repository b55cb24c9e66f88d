/*
 * Activity that only inflates the activity_main_former layout and adds no behavior of its own
 * beyond that.
 */
package com.bridetia.photovideomaker.moviemaker;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;

public class MainActivity_cforme extends AppCompatActivity
{
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_former);
    }
}
