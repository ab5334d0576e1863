package com.caldelio.jadoo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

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
        Drawable placeholder = slider.getDrawable();
        for (int i = 0; i < 500 && slider.getDrawable() == placeholder; i++) {
            // Picasso hands its results over after a delay on the host's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        Drawable shown = slider.getDrawable();
        System.out.println("Jadoo dashboard, API " + System.getProperty("jadoo.api.url", "(the portal's)"));
        System.out.println("slider: " + (shown == placeholder ? "still the default_gray placeholder"
                : shown.getClass().getSimpleName() + " " + ((BitmapDrawable) shown).getBitmap().getWidth()
                + "x" + ((BitmapDrawable) shown).getBitmap().getHeight()));
        ViewGroup buttons = (ViewGroup) slider.getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button) {
                System.out.println("button: " + ((Button) buttons.getChildAt(i)).getText());
            }
        }
    }
}
