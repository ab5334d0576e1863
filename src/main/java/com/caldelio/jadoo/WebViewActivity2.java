/*
 * Shows a screen whose only content is the activity_web_view2 layout, with no further setup or
 * state.
 */
package com.caldelio.jadoo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity2 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view2);
    }
}
