/*
 * Stand-in for ExoPlayer's SimpleExoPlayer, which no registry here serves: plays one video through
 * an android.widget.VideoView (a MediaPlayer underneath).
 */
package com.google.android.exoplayer2;

import android.net.Uri;
import android.widget.VideoView;

public class SimpleExoPlayer implements Player {

    private final VideoView videoView;

    public SimpleExoPlayer(VideoView videoView, Uri uri) {
        this.videoView = videoView;
        videoView.setVideoURI(uri);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady) {
            videoView.start();
        } else {
            videoView.pause();
        }
    }

    @Override
    public void release() {
        videoView.stopPlayback();
    }
}
