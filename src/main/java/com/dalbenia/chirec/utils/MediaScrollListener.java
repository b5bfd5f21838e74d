package com.dalbenia.chirec.utils;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.dalbenia.chirec.model.FilePathModelClass;

import java.util.List;

/** Pauses each attachment video that the page has scrolled out of sight. */
public class MediaScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    private final List<FilePathModelClass> mediaFiles;

    public MediaScrollListener(List<FilePathModelClass> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    @Override
    public void onScrollChanged() {
        for (FilePathModelClass file : mediaFiles) {
            if (file.getPlayerView() != null && file.getPlayerView().getPlayer() != null
                    && !file.getPlayerView().getLocalVisibleRect(new Rect())) {
                file.getPlayerView().getPlayer().setPlayWhenReady(false);
            }
        }
    }
}
