/*
 * Takes the bitmap that a Glide request delivers and puts a copy in the activity's image view,
 * resized to the screen width with its aspect ratio kept.
 */
package com.shared.core.preview.handlers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalbenia.chirec.strategies.defaults.DefaultImagePreviewActivity;

/** Shows the loaded image in the preview, scaled to the screen's width. */
public class PreviewImageTarget extends CustomTarget<Bitmap> {
    private final DefaultImagePreviewActivity activity;

    public PreviewImageTarget(DefaultImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        int width = DefaultImagePreviewActivity.getScreenWidth();
        // The height keeps the aspect ratio, and the float cast makes the division fractional
        // before rounding: a 2000x1500 bitmap on a 1080-pixel-wide screen gives round(1500 * 1080
        // / 2000) = 810.
        int height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
        DefaultImagePreviewActivity.getImageView(activity).setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    /**
     * Nothing is done when the load is cleared, so the image view keeps whatever it last showed.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
