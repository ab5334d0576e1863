/*
 * Registers Picasso's provider, builds StudentHomeActivity and waits until the slider's drawable
 * is no longer a plain BitmapDrawable. It then prints the API in use, the loaded bitmap's size and
 * the label of every Button beside the slider.
 */
package com.caldelio.jadoo;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: opens the dashboard against the API that
 * jadoo.api.url names and prints what the screen shows. Not a test; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        // The host's part: Robolectric creates no provider that the manifest declares.
        Robolectric.setupContentProvider(PicassoProvider.class);
        StudentHomeActivity activity = Robolectric.buildActivity(StudentHomeActivity.class).setup().get();
        ImageView slider = activity.findViewById(R.id.imgslider);
        // default_gray is a plain BitmapDrawable; Picasso shows what it loaded in a drawable of its
        // own, after a delay on the host's clock, which await runs.
        TestSupport.await(() -> slider.getDrawable().getClass() != BitmapDrawable.class);
        // await fails with timed out if no new drawable arrives within its roughly ten seconds.
        Drawable shown = slider.getDrawable();
        System.out.println("Jadoo dashboard, API " + System.getProperty("jadoo.api.url", "(the portal's)"));
        // The cast expects the drawable that Picasso set to extend BitmapDrawable; the await only
        // proved its class differs.
        System.out.println("slider: " + shown.getClass().getSimpleName() + " "
                + ((BitmapDrawable) shown).getBitmap().getWidth() + "x" + ((BitmapDrawable) shown).getBitmap().getHeight());
        // Buttons are found as siblings of the slider in its parent, the same walk
        // StudentHomeActivityTest uses; buttons nested deeper are not listed.
        ViewGroup buttons = (ViewGroup) slider.getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button) {
                System.out.println("button: " + ((Button) buttons.getChildAt(i)).getText());
            }
        }
    }
}
