/*
 * Points ApiClient at a MockWebServer, builds StudentHomeActivity and checks three things: the
 * slider call and image fetch, the toast after a failed slider call, and what each sibling Button
 * of the slider starts.
 */
package com.caldelio.jadoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class StudentHomeActivityTest {

    @Test
    public void sliderLoadsTheImageAtTheUrlTheApiGave() throws Exception {
        MockWebServer api = TestSupport.api();
        // The first answer names an image on the same server, so the second request proves Picasso
        // fetched that exact URL; the 404 answers the fetch, since only its path is checked.
        api.enqueue(new MockResponse().setBody("{\"url\": \"" + api.url("/banner.png") + "\"}"));
        api.enqueue(new MockResponse().setResponseCode(404));
        // Only this test gets as far as loading an image, so only it registers Picasso's provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.buildActivity(StudentHomeActivity.class).setup();

        assertEquals("/api/slider?type=app", api.takeRequest(10, TimeUnit.SECONDS).getPath());
        // Picasso fetches on its own thread after the main looper runs, so await drives the looper
        // until the second request arrives.
        TestSupport.await(() -> api.getRequestCount() == 2);
        assertEquals("/banner.png", api.takeRequest(10, TimeUnit.SECONDS).getPath());
    }

    @Test
    public void sliderServerErrorShowsToast() throws Exception {
        MockWebServer api = TestSupport.api();
        api.enqueue(new MockResponse().setResponseCode(500));
        Robolectric.buildActivity(StudentHomeActivity.class).setup();

        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        // The text must match exactly, trailing @ included.
        assertEquals("Oops! Something went wrong Server Side @", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyButtonOpensItsPage() throws Exception {
        TestSupport.api("{}");
        StudentHomeActivity activity = Robolectric.buildActivity(StudentHomeActivity.class).setup().get();
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.imgslider).getParent();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button) {
                buttons.getChildAt(i).performClick();
                // Each click must start exactly one activity; getNextStartedActivity pops it, and
                // a null would throw on the next line.
                Intent intent = shadowOf(activity).getNextStartedActivity();
                opened.add(intent.getComponent() != null
                        ? intent.getComponent().getShortClassName() + " " + intent.getStringExtra("url_from_student")
                        : intent.getAction() + " " + intent.getType() + " " + intent.getStringExtra(Intent.EXTRA_TEXT));
            }
        }

        // Thirteen sibling Buttons are expected, each starting something.
        assertEquals(13, opened.size());
        assertTrue(opened.contains(".MainActivity https://www.edu-portal.example/webapplaravel/student/ask-question"));
        assertTrue(opened.contains(".MainActivity https://www.edu-portal.example/calculator/"));
        assertTrue(opened.contains(".VideoActivity null"));
        assertTrue(opened.contains(Intent.ACTION_SEND + " text/plain Hey check out our Jadoo app at\n"
                + " https://play.google.com/store/apps/details?id=com.caldelio.jadoo"));
    }
}
