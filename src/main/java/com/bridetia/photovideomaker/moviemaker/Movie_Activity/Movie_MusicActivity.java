/*
 * Music picker screen with three tabs, default, offline and online, each a fragment in a ViewPager
 * linked to a TabLayout. onCreate publishes the activity through the static instance field and, on
 * about half of openings, asks AdManager for an interstitial. onDestroy clears the static
 * reference only when it still points at this activity.
 */
package com.bridetia.photovideomaker.moviemaker.Movie_Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ads.slideshow.AdManager;
import app.model.SongItem;
import app.music.DefaultSongFragment;
import app.music.OfflineSongFragment;
import app.music.OnlineSongsFragment;

import com.google.android.material.tabs.TabLayout;
import com.bridetia.photovideomaker.moviemaker.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Movie_MusicActivity  extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Static reference set in onCreate; it points at the most recently created instance until that
     * one is destroyed.
     */
    public static Movie_MusicActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        instance = this;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Add Music");

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        new ArrayList<>();
        // Reads the song list held by HomeActivity; the local copy is not used again in this
        // method.
        List<SongItem> songList = HomeActivity.productslist;


        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new  MusicPagerAdapter(getSupportFragmentManager(), this));
        // A limit of 2 keeps all three pages alive whichever tab is showing, since no page is more
        // than two away from the others.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);
        // nextInt(2) returns 0 or 1, so the interstitial is requested on roughly half of the
        // openings.
        if (new Random().nextInt(2) == 0) {
            AdManager.showInterstitial(this, false);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check stops an older instance that is destroyed late from wiping a newer instance's
        // reference.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Tab order must match getItem(i): 0 is default, 1 is offline and 2 is online.
     */
    public class MusicPagerAdapter extends FragmentPagerAdapter {
        public String[] tabTitles = {"DEFAULT", "OFFLINE", "ONLINE"};

        /**
         * The context argument is not stored.
         */
        public MusicPagerAdapter(FragmentManager supportFragmentManager, Context context) {
            super(supportFragmentManager);
        }

        /**
         * Must equal tabTitles.length, or getPageTitle(i) goes out of bounds.
         */
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new DefaultSongFragment();
            }
            if (position == 1) {
                return new OfflineSongFragment();
            }
            if (position != 2) {
                return null;
            }
            new OnlineSongsFragment(Movie_MusicActivity.this);
            return new OnlineSongsFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the up-arrow event, so the superclass does not see it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
