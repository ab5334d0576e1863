/*
 * Builds UploadVideoAWS, clicks its first content view and answers the started pick with a content
 * uri. It then checks either the upload, through a log tag and the copied file under filesDir/s3,
 * or that a pick with no resolvable path finishes the screen.
 */
package com.caldelio.jadoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UploadVideoAWSTest {

    private UploadVideoAWS pick(String uri) {
        UploadVideoAWS activity = Robolectric.buildActivity(UploadVideoAWS.class).setup().get();
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        return activity;
    }

    @Test
    public void pickedVideoGoesToTheMediaBucket() throws Exception {
        File video = File.createTempFile("lesson", ".mp4");
        Files.write(video.toPath(), new byte[]{5, 6, 7});
        TestSupport.Gallery.path = video.getPath();
        Robolectric.setupContentProvider(TestSupport.Gallery.class, "media");
        UploadVideoAWS activity = pick("content://media/external/video/media/3");

        TestSupport.await(() -> !ShadowLog.getLogsForTag("URL :,").isEmpty());
        // The log tag is matched literally, comma and colon included.
        assertEquals("https://media-bucket.example/" + video.getName(), ShadowLog.getLogsForTag("URL :,").get(0).msg);
        assertEquals(3, new File(activity.getFilesDir(), "s3/media-bucket/" + video.getName()).length());
    }

    @Test
    public void pickWithoutPathClosesTheScreen() {
        assertTrue(pick("content://nowhere/video/1").isFinishing());
    }
}
