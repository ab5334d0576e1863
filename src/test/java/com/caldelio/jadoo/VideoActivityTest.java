/*
 * Starts VideoActivity against a MockWebServer. It checks how the list answer becomes ViewPager2
 * pages, what an empty list shows, and that a VIEW intent's data URL travels as the deep_link
 * parameter.
 */
package com.caldelio.jadoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void twoVideosGiveTwoPages() throws Exception {
        TestSupport.api("{\"videos\": {\"data\": [{\"id\": \"2\", \"title\": \"Second\", \"url\": \"http://v/2.mp4\"},"
                + " {\"id\": \"1\", \"title\": \"First\", \"url\": \"http://v/1.mp4\"}]}}");
        ViewPager2 pager = Robolectric.buildActivity(VideoActivity.class).setup().get().findViewById(R.id.recyclerView);

        // The adapter is set from a Retrofit callback, so await runs the looper until it appears.
        TestSupport.await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getItemCount());
        // Gives ViewPager2 time to lay out its first page before its views are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // findViewById returns the first match, the page at position 0, so the answer's order must
        // be kept and not sorted.
        assertEquals("Second", ((TextView) pager.findViewById(R.id.title)).getText().toString());
        assertEquals("http://v/2.mp4", shadowOf((VideoView) pager.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void emptyListShowsToastAndNoPages() throws Exception {
        TestSupport.api("{\"videos\": {\"data\": []}}");
        ViewPager2 pager = Robolectric.buildActivity(VideoActivity.class).setup().get().findViewById(R.id.recyclerView);

        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No! Video found", ShadowToast.getTextOfLatestToast());
        // An empty list must leave the pager with no adapter at all, not one with zero items.
        assertNull(pager.getAdapter());
    }

    @Test
    public void viewLinkIsSentAsDeepLink() throws Exception {
        MockWebServer api = TestSupport.api("{\"videos\": {\"data\": []}}");
        String link = "https://www.edu-portal.example/webapplaravel/video/7";
        Robolectric.buildActivity(VideoActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();

        // The first request carries the full link, which OkHttp's queryParameter decodes.
        assertEquals(link, api.takeRequest(10, TimeUnit.SECONDS).getRequestUrl().queryParameter("deep_link"));
    }
}
