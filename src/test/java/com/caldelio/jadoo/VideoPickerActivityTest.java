package com.caldelio.jadoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.caldelio.jadoo.Helper.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class VideoPickerActivityTest {

    private File video;

    /** Logs student 7 in, picks a video from the gallery and lets the preview report its length. */
    private VideoPickerActivity pickVideo(int durationMs) throws Exception {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("7");
        video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        TestSupport.Gallery.path = video.getPath();
        Robolectric.setupContentProvider(TestSupport.Gallery.class, "media");
        VideoPickerActivity activity = Robolectric.buildActivity(VideoPickerActivity.class).setup().get();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/1")));
        preview(activity, durationMs);
        return activity;
    }

    /** The preview's player reports a video of that length. */
    private void preview(VideoPickerActivity activity, int durationMs) {
        shadowOf((VideoView) activity.findViewById(R.id.videoView)).getOnPreparedListener()
                .onPrepared(new MediaPlayer() {
                    @Override
                    public int getDuration() {
                        return durationMs;
                    }

                    @Override
                    public int getVideoWidth() {
                        return 640;
                    }

                    @Override
                    public int getVideoHeight() {
                        return 360;
                    }

                    @Override
                    public void start() {
                    }
                });
    }

    /** Presses Upload and types the title into the dialog; returns the dialog. */
    private AlertDialog enterTitle(VideoPickerActivity activity, String title) {
        activity.findViewById(R.id.upload_video_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.video_title)).setText(title);
        dialog.findViewById(R.id.upload_video_dailouge).performClick();
        return dialog;
    }

    @Test
    public void notLoggedInOpensTheLogin() {
        VideoPickerActivity activity = Robolectric.buildActivity(VideoPickerActivity.class).setup().get();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uploadReachesTheBucketAndTheServer() throws Exception {
        MockWebServer api = TestSupport.api("{\"status\": true}");
        VideoPickerActivity activity = pickVideo(30_000);
        enterTitle(activity, "My first clip");

        TestSupport.await(activity::isFinishing);
        assertEquals(ThankYouVideo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        File uploaded = new File(activity.getFilesDir(), "s3/example-video-bucket/jadoo_app/" + video.getName());
        assertEquals(4, uploaded.length());
        RecordedRequest save = api.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/api/video/save", save.getPath());
        assertEquals("student_id=7&url=https%3A%2F%2Fexample-video-bucket.example%2Fjadoo_app%2F" + video.getName()
                + "&title=My%20first%20clip", save.getBody().readUtf8());
    }

    @Test
    public void shortTitleKeepsTheDialogAndUploadsNothing() throws Exception {
        MockWebServer api = TestSupport.api();
        VideoPickerActivity activity = pickVideo(30_000);
        AlertDialog dialog = enterTitle(activity, "ab");

        assertEquals("Video title character length should be between 3 to 255", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(new File(activity.getFilesDir(), "s3").exists());
        assertEquals(0, api.getRequestCount());
    }

    @Test
    public void videoOverFortySecondsHidesUpload() throws Exception {
        VideoPickerActivity activity = pickVideo(40_900);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upload_video_btn).getVisibility());

        preview(activity, 41_000);
        assertEquals(View.GONE, activity.findViewById(R.id.upload_video_btn).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Invalid Video Duration",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
