/*
 * Sets the WebView up in a fixed order: JavaScript first, then in-app navigation, then the login
 * bridge, and only then loads the first page, so that page can already call the bridge.
 */
package com.caldelio.jadoo;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.caldelio.jadoo.Helper.SessionManager;

/**
 * Shows a portal page in a WebView: the address under url_from_student, or the portal itself,
 * where the student logs in. The portal's page hands the logged-in student's id to the app
 * through the JavaScript interface "Android".
 */
public class MainActivity extends AppCompatActivity {

    String intent_key = "url_from_student";
    String base_url = "https://www.edu-portal.example/webapplaravel/";
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide(); // hide the title bar
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        // Page script calls the name Android, and MainActivityTest looks it up; an interface added
        // after a load reaches only later pages.
        webView.addJavascriptInterface(new LoginInterface(), "Android");
        String url = getIntent().getStringExtra(intent_key);
        webView.loadUrl(url != null ? url : base_url);
    }

    public class LoginInterface {
        @JavascriptInterface
        public void login(String student_id) {
            // Page script calls this on a WebView background thread, so it only stores the id and
            // touches no view.
            new SessionManager(MainActivity.this).createLoginSession(student_id);
        }
    }
}
