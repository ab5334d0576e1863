/*
 * Drives MainActivity under Robolectric: open builds and resumes the activity with the given
 * intent and returns its WebView, whose shadow records the last loaded URL and the registered
 * JavaScript interfaces.
 */
package com.caldelio.jadoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.caldelio.jadoo.Helper.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private WebView open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(R.id.webView);
    }

    @Test
    public void loadsTheGivenPageOrElseThePortal() {
        Intent page = new Intent().putExtra("url_from_student", "https://www.edu-portal.example/calculator/");
        assertEquals("https://www.edu-portal.example/calculator/", shadowOf(open(page)).getLastLoadedUrl());
        // An intent without the extra must fall back to the portal address.
        assertEquals("https://www.edu-portal.example/webapplaravel/", shadowOf(open(new Intent())).getLastLoadedUrl());
    }

    @Test
    public void portalLoginStoresTheStudentId() {
        WebView webView = open(new Intent());
        SessionManager session = new SessionManager(webView.getContext());
        // Robolectric gives each test fresh preferences, so no login exists before the bridge
        // call.
        assertFalse(session.isLoggedIn());

        ((MainActivity.LoginInterface) shadowOf(webView).getJavascriptInterface("Android")).login("42");

        // login wrote through its own SessionManager; this one sees the result because both read
        // the same preferences file.
        assertTrue(session.isLoggedIn());
        assertEquals("42", session.getId());
    }
}
