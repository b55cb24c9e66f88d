/*
 * Extends VideoView to tell an optional listener when pause or start is called, after the base
 * class has acted. With no listener set, both calls behave exactly as in VideoView.
 */
package com.bridetia.photovideomaker.moviemaker.Movie_Activity.VideoView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
    public PlayPauseListener playPauseListener;

    public interface PlayPauseListener {
        void onVideoPause();

        void onVideoPlay();
    }

    public MyVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null turns
     * notifications off.
     */
    public void setOnPlayPauseListner(PlayPauseListener playPause) {
        playPauseListener = playPause;
    }

    @Override
    public void pause() {
        super.pause();
        if (playPauseListener != null)
            playPauseListener.onVideoPause();
    }

    @Override
    public void start() {
        super.start();
        if (playPauseListener != null)
            playPauseListener.onVideoPlay();
    }
}
