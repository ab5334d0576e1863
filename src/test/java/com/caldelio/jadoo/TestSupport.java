/*
 * api starts a MockWebServer with queued JSON bodies and points ApiClient at it through the
 * jadoo.api.url property. await alternates running the main looper's clock with real sleeps until
 * a condition holds. Gallery is a content provider whose every query returns one row holding path.
 */
package com.caldelio.jadoo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

final class TestSupport {

    /** An API server answering each call in turn; ApiClient is pointed at it. */
    static MockWebServer api(String... jsonBodies) throws IOException {
        MockWebServer server = new MockWebServer();
        for (String body : jsonBodies) {
            server.enqueue(new MockResponse().setBody(body));
        }
        server.start();
        // The property stays set after the test's server stops, so each test that talks to the API
        // calls api first; url("/") ends in a slash, as Retrofit needs.
        System.setProperty("jadoo.api.url", server.url("/").toString());
        return server;
    }

    /** Runs the main looper and its clock, while background threads work, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of 10 ms of looper time plus a 10 ms sleep give about ten seconds before the
        // final assert fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The sleep lets OkHttp and Picasso threads make progress; idling alone advances only
            // the main looper.
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The gallery: every picked video's DATA column is this path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so a test can set it before Robolectric creates the provider.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
