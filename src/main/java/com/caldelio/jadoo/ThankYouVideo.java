/*
 * Only inflates its layout; VideoPickerActivityTest checks that a finished upload starts this
 * screen.
 */
package com.caldelio.jadoo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown after a video was uploaded and saved.
 */
public class ThankYouVideo extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you_video);
    }
}
