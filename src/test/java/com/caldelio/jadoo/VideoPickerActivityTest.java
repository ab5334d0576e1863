/*
 * Walks VideoPickerActivity from the pick intent to the server call. A student is logged in,
 * Gallery serves a four-byte file as the picked video, the preview's prepared listener gets a
 * MediaPlayer subclass with fixed getters, and the title dialog is filled and confirmed. The tests
 * check the redirect without a login, the file copy plus the form POST, one toast per failing
 * step, the title length rule and the duration limit.
 */
package com.caldelio.jadoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class VideoPickerActivityTest {

    /**
     * Set by pickVideo; eachFailedStepClosesTheLoader deletes and rewrites it between attempts.
     */
    private File video;

    /** Logs student 7 in, picks a video from the gallery and lets the preview report its length. */
    private VideoPickerActivity pickVideo(int durationMs) throws Exception {
        // The session must exist before the activity is built; without it the activity opens
        // MainActivity and finishes, as notLoggedInOpensTheLogin checks.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("7");
        video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        TestSupport.Gallery.path = video.getPath();
        Robolectric.setupContentProvider(TestSupport.Gallery.class, "media");
        VideoPickerActivity activity = Robolectric.buildActivity(VideoPickerActivity.class).setup().get();
        // The activity starts the gallery pick during setup; receiveResult answers this intent.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/1")));
        preview(activity, durationMs);
        return activity;
    }

    /** The preview's player reports a video of that length. */
    private void preview(VideoPickerActivity activity, int durationMs) {
        // The shadow keeps the listener the activity set; calling it by hand plays the part of the
        // player finishing loading.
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
        // Upload opens the dialog; the title field and confirm button are found in the dialog, not
        // in the activity.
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

    /** Uploads a picked video as that student; returns the bucket key in the URL sent to the server. */
    private String upload(MockWebServer api, String student) throws Exception {
        VideoPickerActivity activity = pickVideo(30_000);
        // Logs in again after picking, so the id sent must be the one current at upload time, not
        // 7 from pickVideo.
        new SessionManager(activity).createLoginSession(student);
        enterTitle(activity, "My first clip");

        // Success ends with ThankYouVideo started and the activity finishing; await runs the
        // looper through the copy and the Retrofit callback.
        TestSupport.await(activity::isFinishing);
        assertEquals(ThankYouVideo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        RecordedRequest save = api.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/api/video/save", save.getPath());
        // The whole body must match, which fixes the field order student_id, url, title and the
        // %20 for spaces.
        Matcher form = Pattern.compile("student_id=" + student + "&url=(.+)&title=My%20first%20clip")
                .matcher(save.getBody().readUtf8());
        assertTrue(form.matches());
        String url = URLDecoder.decode(form.group(1), "UTF-8");
        // Only the jadoo_app/ prefix and the file name are checked; the part between them must
        // differ between the two students' uploads.
        assertTrue(url, url.startsWith("https://example-video-bucket.example/jadoo_app/") && url.endsWith("/clip.mp4"));
        String key = url.substring("https://example-video-bucket.example/".length());
        // The copy must hold all 4 bytes written in pickVideo.
        assertEquals(4, new File(activity.getFilesDir(), "s3/example-video-bucket/" + key).length());
        return key;
    }

    @Test
    public void uploadReachesTheBucketAndTheServer() throws Exception {
        MockWebServer api = TestSupport.api("{\"status\": true}", "{\"status\": true}");
        String first = upload(api, "7");

        // Another student's video with the same file name is kept apart from the first.
        assertNotEquals(first, upload(api, "8"));
    }

    /** Presses Upload and waits for the failing step to close the loader and say so. */
    private void uploadFails(VideoPickerActivity activity, String toast) throws InterruptedException {
        enterTitle(activity, "My first clip");
        // After confirming, the latest dialog is taken as the upload loader; each failure must
        // dismiss it.
        AlertDialog loader = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.await(() -> !loader.isShowing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A failure must leave the screen open; the next step retries on this same activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachFailedStepClosesTheLoader() throws Exception {
        MockWebServer api = TestSupport.api();
        VideoPickerActivity activity = pickVideo(30_000);

        // Step one: the picked file is gone, so the upload fails before the copy.
        assertTrue(video.delete());
        uploadFails(activity, "Oops! Something went wrong");

        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        File bucket = new File(activity.getFilesDir(), "s3/example-video-bucket");
        // Step two: a plain file in place of the bucket folder makes the copy fail with Unable to
        // Upload.
        assertTrue(bucket.getParentFile().mkdirs() && bucket.createNewFile());
        uploadFails(activity, "Unable to Upload");

        assertTrue(bucket.delete());
        // Step three: the copy works, but the save call gets a 500.
        api.enqueue(new MockResponse().setResponseCode(500));
        uploadFails(activity, "Oops! Something went wrong Server Side");

        // Step four: with no server listening, the save call fails in transport and gives the
        // generic toast.
        api.shutdown();
        uploadFails(activity, "Oops! Something went wrong");
    }

    @Test
    public void shortTitleKeepsTheDialogAndUploadsNothing() throws Exception {
        MockWebServer api = TestSupport.api();
        VideoPickerActivity activity = pickVideo(30_000);
        AlertDialog dialog = enterTitle(activity, "ab");

        assertEquals("Video title character length should be between 3 to 255", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // No s3 folder and no request prove the title is checked before any copy or call.
        assertFalse(new File(activity.getFilesDir(), "s3").exists());
        assertEquals(0, api.getRequestCount());
    }

    @Test
    public void videoOverFortySecondsHidesUpload() throws Exception {
        // 40,900 ms still shows Upload, and 41,000 ms below hides it, so the limit lies between
        // the two.
        VideoPickerActivity activity = pickVideo(40_900);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upload_video_btn).getVisibility());

        // A second prepared callback on the same screen must hide Upload and open the duration
        // dialog.
        preview(activity, 41_000);
        assertEquals(View.GONE, activity.findViewById(R.id.upload_video_btn).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Invalid Video Duration",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
