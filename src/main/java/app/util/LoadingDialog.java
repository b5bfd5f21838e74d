/*
 * Builds a borderless, non-cancellable dialog whose only content is an image rotating forever. The
 * caller shows it while a request runs and must dismiss it when the request ends.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/** A modal dialog showing the given image spinning while a request runs. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int drawableId) {
        super(context);
        // Must run before setContentView, or Android refuses the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the spinning image visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot close it; only dismiss does.
        setCancelable(false);
        ImageView image = new ImageView(context);
        image.setImageResource(drawableId);
        // The pivot at half the image's own width and height spins it about its centre.
        RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        // One full turn per 1000 ms, repeated with no end.
        rotation.setRepeatCount(Animation.INFINITE);
        image.setAnimation(rotation);
        setContentView(image);
    }
}
