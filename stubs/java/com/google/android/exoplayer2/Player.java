/*
 * Stand-in for ExoPlayer's Player, which no registry here serves: the two calls the app makes on
 * a video player, pausing it and releasing it.
 */
package com.google.android.exoplayer2;

public interface Player {

    void setPlayWhenReady(boolean playWhenReady);

    void release();
}
