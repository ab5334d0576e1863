package com.caldelio.jadoo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.iamkdblue.videocompressor.VideoCompress;
import com.caldelio.jadoo.Helper.SessionManager;
import com.caldelio.jadoo.Request.VideoUploadRequest;
import com.caldelio.jadoo.Rest.ApiClient;
import com.caldelio.jadoo.Rest.ApiInterface;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.text.DecimalFormat;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks a video, previews it on loop, and if it lasts at most 40 seconds compresses it, uploads it
 * to S3 and registers the resulting URL with the server.
 */
public class VideoPickerActivity extends AppCompatActivity {
    private static final int SELECT_VIDEO = 1;

    // percentage format
    private static DecimalFormat df2 = new DecimalFormat("#.##");

    //VideoView
    private VideoView videoView;
    private Button upload_video_btn;

    // video path
    private String selectedVideoPath;
    /**
     * Starts above the 40-second limit, so uploadVideoAws refuses to upload until onPrepared has
     * measured the picked video and overwritten this value.
     */
    private long seconds = 10000;

    //Permision
    String[] permission = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide(); //hide the title bar
        //request user for permission how many permission set in permission req code
        requestPermissions(permission,100);
        // lets set the content to choose videoo
        setContentView(R.layout.activity_video_picker);

        //set the id arrange in ui for video view
        upload_video_btn=findViewById(R.id.upload_video_btn);
        videoView = findViewById(R.id.videoView);

        //SessionManager
        SessionManager session = new SessionManager(getApplicationContext());

        //CHeckLoggedIn
        if(!session.isLoggedIn()){
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }else{

        //set intent type of video
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // this activity give a result
        startActivityForResult(intent, SELECT_VIDEO);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // create a folder in external storage
    public static String createDirIfNotExists(String path) {
        // create folder in the storage
        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (!file.exists()) {
            if (!file.mkdir()) {
                Log.e("TravellerLog :: ", "Problem creating Image folder");
            }
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // result == RESULT_OK meand result is success and result code
        if (resultCode == RESULT_OK && requestCode == SELECT_VIDEO) {
            // resolve the file path of the picked video
            selectedVideoPath = getPath(data.getData());
            try {
                // A null path means the media query returned no cursor; without a file path there
                // is nothing to compress, so the screen closes.
                if (selectedVideoPath != null) {
                    videoView.setVideoURI(data.getData());
                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            Toast.makeText(VideoPickerActivity.this, "Oops!", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    });

                    // set listener for videoview
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(final MediaPlayer mp) {
                            // play, check the duration in seconds and scale the view to the video's aspect ratio
                            mp.start();
                             // toSeconds truncates: 40,900 ms becomes 40 and passes the 40-second
                             // check, while 41,000 ms becomes 41 and fails.
                             seconds = TimeUnit.MILLISECONDS.toSeconds(mp.getDuration());
                            checkVideoDuration(seconds);
                            Toast.makeText(VideoPickerActivity.this, "Pick File Duration "+seconds, Toast.LENGTH_SHORT).show();
                            // Compares the video's shape with the view's. A 1920x1080 video (1.78)
                            // in a 1080x1920 view (0.5625) gives 3.16, so the view is stretched
                            // 3.16 times horizontally; below 1 the height is stretched by the
                            // inverse instead. The other axis is reset, as an earlier pick may
                            // have stretched it.
                            float widthRatio = (float)mp.getVideoWidth()/(float)mp.getVideoHeight();
                            float aspectRatio = widthRatio/((float)videoView.getWidth()/(float)videoView.getHeight());
                            if (aspectRatio >= 1.f) {
                                videoView.setScaleX(aspectRatio);
                                videoView.setScaleY(1.f);
                            } else {
                                videoView.setScaleX(1.f);
                                videoView.setScaleY(1.f / aspectRatio);
                            }

                        }
                    });
                    // Restarting on completion keeps the preview looping for as long as the view
                    // plays.
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(final MediaPlayer mp) {
                            mp.start();
                        }
                    });
                } else {
                    Log.e("video", "selected video path = null!");
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void onResume() {
        super.onResume();
        Uri deepLinkingUri=getIntent().getData();
        System.out.println("deeplinkingcallback   :- "+ deepLinkingUri);

    }

    //get the selected file path
    public String getPath(Uri uri) {

        String[] projection = {MediaStore.Video.Media.DATA};
        // The DATA column holds a filesystem path, which the compressor takes as a string instead
        // of the content URI.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;

    }

    //onPick video again
    public void choosePic(View v) {
        //make the video view and upload video disapper
        upload_video_btn.setVisibility(View.GONE);
       startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), SELECT_VIDEO);
    }

    //call on click btn
    public void uploadVideo(View v){
        AlertDialog.Builder alert= new AlertDialog.Builder(new ContextThemeWrapper(VideoPickerActivity.this,R.style.myDialog));
        LayoutInflater inflater=getLayoutInflater();
        // With cancelling disabled, the dialog closes only through its Cancel button or an
        // accepted title.
        alert.setCancelable(false);
        final View dialog_upload_video=inflater.inflate(R.layout.dialogue,null);
        //set the video details
        final Button upload_video_dialogue_btn=dialog_upload_video.findViewById(R.id.upload_video_dailouge);
        EditText video_title=dialog_upload_video.findViewById(R.id.video_title);

        video_title.setFocusable(true);
        //create alert dialog
        final AlertDialog alert_dia=alert.create();


        //call the onClick listiner for submit btn
        upload_video_dialogue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Titles of 3 to 254 characters proceed; any other length keeps the dialog open
                // with an error.
                if(video_title.getText().toString().length()>2 && video_title.getText().toString().length()<255){
                    video_title.clearFocus();
                    video_title.setFocusable(false);
                    uploadVideoAws(alert_dia,video_title.getText().toString());

                }else{
                    Toasty.error(getApplicationContext(), "Video title character length should be between 3 to 255", Toasty.LENGTH_SHORT,true).show();

                }


            }
        });

        //set alert dialog
        alert_dia.setView(dialog_upload_video);
        alert_dia.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert_dia.show();




    }


    //uploadVideo AWS
    public void uploadVideoAws(AlertDialog alert_dia,String video_title){

        //set the upload task of amazon
        if(checkVideoDuration(seconds) && selectedVideoPath!=null){
            // Reached only once a duration of at most 40 seconds was measured and a file path was
            // resolved.
            alert_dia.hide();
            uploadLoader(video_title);
        }else{
            Toasty.error(getApplicationContext(), "Oops! Something went wrong", Toasty.LENGTH_SHORT, true).show();
        }

    }

    //checkVideoDuration
    public Boolean checkVideoDuration(long seconds) {
        // The limit is inclusive and applied to whole seconds. Every call also shows or hides the
        // upload button, so a failing check removes it from the screen.
        if(seconds<=40){
            upload_video_btn.setVisibility(View.VISIBLE);
            return true;
        }else{
            upload_video_btn.setVisibility(View.GONE);
            AlertDialog.Builder alertDialog=new AlertDialog.Builder(new ContextThemeWrapper(VideoPickerActivity.this,R.style.myDialog));
            alertDialog.setTitle("Invalid Video Duration");
            alertDialog.setMessage("Video duration should be less than 40 seconds");
            alertDialog.setIcon(R.drawable.ic_baseline_cancel_24);
            alertDialog.setPositiveButton("Okay",new DialogInterface.OnClickListener(){
                public void  onClick(DialogInterface dialogue,int w) {
                    dialogue.cancel();
                } //initiate cancel button

            });
            //show ALert Dialog Box
            AlertDialog alert_model=alertDialog.create();
            alert_model.show();
            return false;
        }
    }

    //set up the aws s3
    private void setUPAmazon(File videoFile,TextView percentage,AlertDialog alertDialog,TextView processText,String video_title){
        //Initalize the client credential
        CognitoCachingCredentialsProvider credentialProvider= new CognitoCachingCredentialsProvider(
                getApplicationContext(),
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                Regions.AP_SOUTH_1
        );
        //client
        AmazonS3Client s3Client=new AmazonS3Client(credentialProvider);

        //create transfer utility
        TransferUtility transferUtility=new TransferUtility(s3Client,getApplicationContext());

        processText.setText("Uploading");
        // The key is jadoo_app/, a random folder so that videos with the same file name don't
        // overwrite each other, and the compressed file's name; the public-read ACL lets the URL
        // built on completion be fetched without credentials.
        final TransferObserver upload=transferUtility.upload("example-video-bucket","jadoo_app/"+UUID.randomUUID()+"/"+videoFile.getName(),videoFile, CannedAccessControlList.PublicRead);

        upload.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("onStateChanged",id+state.name());
                if (state == TransferState.COMPLETED){
                    // getKey returns the key passed to upload above, so the URL ends in jadoo_app/,
                    // the random folder and the file name.
                    String url="https://example-video-bucket.example/"+upload.getKey();
                    Log.e("URL :,",url);

                            // Only a COMPLETED state reaches the server call; the loader dialog is
                            // passed along so it can be dismissed once the server answers.
                            uploadVideoToServer(url,video_title,alertDialog);
                }

            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // 512 of 2048 bytes gives 25.0, shown as "25%"; df2 keeps at most two decimals, so
                // 1 of 3 shows "33.33%".
                double percent=((double) bytesCurrent / (double) bytesTotal) * 100;
                Log.v("progress_changed","bytesCurrent"+bytesCurrent+" bytesTotal"+ bytesTotal+ "percentage"+percent);
                percentage.setText(df2.format(percent)+"%");

            }

            @Override
            public void onError(int id, Exception ex) {
                alertDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Unable to Upload", Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        });

    }

    //video compress
    private void videoCompress(File videoFile,TextView percentage,AlertDialog alertDialog,TextView processText,String video_title){

        // The compressed copy goes to a jadoo_app folder in external storage and keeps the source
        // file's name.
        String destPath =createDirIfNotExists("jadoo_app");

        //create a new file
         File videoTempFile=new File(destPath+"/"+videoFile.getName());
         // Each step starts the next from its success callback: compression, then S3 upload, then
         // the server call, so they never overlap.
         VideoCompress.compressVideoMedium(selectedVideoPath,videoTempFile.getAbsolutePath(),new VideoCompress.CompressListener() {
             @Override
             public void onStart() {
                 processText.setText("Compressing");
             }

             @Override
             public void onSuccess(String compressedPath) {
                 processText.setText("Uploading");
                 percentage.setText("0%");
                 // compressedPath is handed back by the compressor; uploading that file sends the
                 // compressed copy, not the original.
                 setUPAmazon(new File(compressedPath),percentage,alertDialog,processText,video_title);

             }

             @Override
             public void onFail() {
                 alertDialog.dismiss();
                 Toasty.error(getApplicationContext(), "Oops! Something went wrong", Toasty.LENGTH_SHORT, true).show();
             }

             @Override
             public void onProgress(float percent) {
                 percentage.setText(df2.format(percent)+"%");
             }
         });

    }

    //Upload Loader
    public void uploadLoader(String video_title){
        AlertDialog.Builder alert_loader= new AlertDialog.Builder(new ContextThemeWrapper(VideoPickerActivity.this,R.style.myDialog));
        LayoutInflater inflater=getLayoutInflater();
        alert_loader.setCancelable(false);
        View uploading_loader=inflater.inflate(R.layout.upload_loader,null);
       TextView completed = uploading_loader.findViewById(R.id.completed);
       TextView process = uploading_loader.findViewById(R.id.video_process_type);

        // This loader cannot be cancelled and stays until the server call succeeds or a step
        // fails; it shows the current step and its percentage.
        AlertDialog loader_dialog=alert_loader.create();
        loader_dialog.setView(uploading_loader);
        loader_dialog.show();

        //call compress video fuction
        videoCompress(new File(selectedVideoPath),completed,loader_dialog,process,video_title);

    }

    public void uploadVideoToServer(String url, String video_title, AlertDialog alertDialog){
        //Upload Intent to The Success Page
        //Select the SessionManager ID
        SessionManager session=new SessionManager(getApplicationContext());
        // The session id is the first argument of videoSave, tying the video to the logged-in
        // user.
        String id=session.getId();

        ApiInterface apiService= ApiClient.getClient().create(ApiInterface.class);
        //create a service call
        Call<VideoUploadRequest> call=apiService.videoSave(id,url,video_title);



        //Execute the call
        call.enqueue(new Callback<VideoUploadRequest>() {
            @Override
            public void onResponse(Call<VideoUploadRequest> call, Response<VideoUploadRequest> response) {
                Log.v("error_upload_success",""+response.isSuccessful());
                // Any answer ends the upload, so the loader is dismissed before the toasts, and
                // before the thank-you screen opens and this activity finishes.
                alertDialog.dismiss();
                if(!response.isSuccessful()){
                    Toasty.error(getApplicationContext(), "Oops! Something went wrong Server Side", Toasty.LENGTH_SHORT, true).show();
                }else if (!response.body().getStatus()){
                    Toasty.error(getApplicationContext(), "Oops! Something went wrong! We are fixed very soon", Toasty.LENGTH_SHORT, true).show();
                }else{
                   Intent intent=new Intent(VideoPickerActivity.this,ThankYouVideo.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<VideoUploadRequest> call, Throwable t) {
                Log.v("error_upload",""+t.getMessage());
                alertDialog.dismiss();
                Toasty.error(getApplicationContext(), "Oops! Something went wrong", Toasty.LENGTH_SHORT, true).show();
            }
        });
    }


}
