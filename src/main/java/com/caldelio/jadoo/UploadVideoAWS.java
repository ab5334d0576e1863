/*
 * Lets the user pick a video from the media store and uploads it to an S3 bucket. choosePic starts
 * the gallery picker with request code SELECT_VIDEO. onActivityResult resolves the returned
 * content Uri to a file path through getPath and passes that file to setUPAmazon. setUPAmazon
 * builds Cognito caching credentials and an S3 client, then starts a TransferUtility upload whose
 * listener logs progress and completion and toasts on error.
 */
package com.caldelio.jadoo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.example.aws_s3_android_uploader_library.RcS3Uploader;

import java.io.File;

public class UploadVideoAWS  extends AppCompatActivity {

    /**
     * Request code that ties the picker result back to onActivityResult. Results with any other
     * code fall through the switch untouched.
     */
    private static final int SELECT_VIDEO = 1;
    /**
     * Set only in onActivityResult. It is null when the media store returns no path for the chosen
     * item.
     */
    private String selectedVideoPath;
    private VideoView videoView;
    private RcS3Uploader rcS3Uploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video_a_w_s);
    }

    /**
     * Queries the DATA column, which holds the file-system path, for the given Uri and returns the
     * first row's value. It returns null only when the cursor itself is null.
     * getColumnIndexOrThrow throws IllegalArgumentException if that column is absent. managedQuery
     * ties the cursor to this activity's lifecycle.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any result other than RESULT_OK, does nothing and leaves the
        // activity open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_VIDEO:

                    // MEDIA GALLERY
                    selectedVideoPath = getPath(data.getData());

                    try {
                        if (selectedVideoPath != null) {
                            setUPAmazon(new File(selectedVideoPath));
                        } else {
                            // Without a path there is no file to upload, so the activity closes.
                            Log.e("video", "selected video path = null!");
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    public void choosePic(View view) {
        Intent videoPickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(videoPickIntent, SELECT_VIDEO);
    }


    private void setUPAmazon(File file) {
        // The identity pool ID and region given here must match the Cognito pool that grants S3
        // access. No access keys are passed.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                getApplicationContext(), "YOUR_COGNITO_IDENTITY_POOL_ID",
                Regions.AP_SOUTH_1);
  /*
  * The above lines of code will be used for authenticating S3 operations. You
  *  can create identity pools in your aws account --> Amazon Cognito --> Manage Identity Pools

  * */

        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider);
        TransferUtility transferUtility =
                new TransferUtility(s3Client, getApplicationContext());

        // The object key is the file's bare name, so files with the same name from different
        // folders share one key in the bucket. PublicRead makes the uploaded object readable
        // without credentials.
        TransferObserver observer = transferUtility.upload("media-bucket", file.getName(),
                file, CannedAccessControlList.PublicRead
        );
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // The transfer id and state name are joined with no separator, for example id 3
                // and COMPLETED log as "3COMPLETED".
                Log.e("onStateChanged", id+""+state.name());
                if (state == TransferState.COMPLETED) {
                    // The public address is built from the observer's key and is only logged, not
                    // stored or returned.
                    String url = "https://media-bucket.example/" + observer.getKey();
                    Log.e("URL :,", url);

                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                Log.v("progress_changed", "bytesCurrent" + bytesCurrent + " bytesTotal" + bytesTotal);
            }

            @Override
            public void onError(int id, Exception ex) {
                Toast.makeText(getApplicationContext(), "Unable to Upload", Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        });
        /*
        * The listener above reports the upload status.
        *
        * NOTE:   ACCESS KEY AND  ACCESS SECRET KEY ARE NOT REQUIRED HERE
        * */
    }



}
