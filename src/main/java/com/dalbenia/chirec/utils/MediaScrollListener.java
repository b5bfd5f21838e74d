package com.dalbenia.chirec.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalbenia.chirec.model.FilePathModelClass;

import java.util.List;

/** Pauses each attachment video that the page has scrolled out of sight. */
public class MediaScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    /** Where the screen keeps its current media list. */
    public interface MediaFiles {
        List<FilePathModelClass> get();
    }

    private final MediaFiles mediaFiles;

    public MediaScrollListener(List<FilePathModelClass> mediaFiles) {
        // Wraps this fixed list; a screen that swaps lists later needs the other constructor.
        this(() -> mediaFiles);
    }

    /** For a screen that makes a new media list on each load: the list is read at each scroll. */
    public MediaScrollListener(MediaFiles mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    @Override
    public void onScrollChanged() {
        List<FilePathModelClass> files = mediaFiles.get();
        // Nothing to pause until the screen has a media list.
        if (files == null) {
            return;
        }
        for (FilePathModelClass file : files) {
            // Rows without a player view or player are skipped; partly visible players keep
            // playing.
            if (file.getPlayerView() != null && file.getPlayerView().getPlayer() != null
                    && !file.getPlayerView().getLocalVisibleRect(new Rect())) {
                // The player is paused, not released; the thumbnail and preview come back and the
                // video view is hidden.
                file.getPlayerView().getPlayer().setPlayWhenReady(false);
                file.getThumbnailView().setVisibility(View.VISIBLE);
                file.getPreviewView().setVisibility(View.VISIBLE);
                file.getVideoView().setVisibility(View.GONE);
            }
        }
    }
}
