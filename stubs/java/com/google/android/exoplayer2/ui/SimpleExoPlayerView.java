/*
 * Stand-in for ExoPlayer's SimpleExoPlayerView, which no registry here serves: a real FrameLayout
 * that holds the Player shown in it.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class SimpleExoPlayerView extends FrameLayout {

    private Player player;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Only stores the player; ExoPlayer's view also shows its video.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }
}
