/*
 * Fetches a list of videos from the server and shows them in a ViewPager2 through VideoAdapter.
 * onCreate keeps the incoming deep-link string when the launch intent carries a hierarchical Uri.
 * It takes the student id from SessionManager when a session is logged in, then calls fetchVideo.
 * fetchVideo passes the deep link to videoList and sets the adapter when the list is non-empty,
 * showing a toast otherwise. vibrate gives a 500 ms buzz.
 */
package com.caldelio.jadoo;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.caldelio.jadoo.Helper.SessionManager;
import com.caldelio.jadoo.Request.VideoListRequest;
import com.caldelio.jadoo.Rest.ApiClient;
import com.caldelio.jadoo.Rest.ApiInterface;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoActivity extends AppCompatActivity {

    String videoURL = "http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ForBiggerEscapes.mp4";
    VideoView mVideoView;
    ProgressBar mProgressBar;
    /**
     * Sent to VideoAdapter as-is when no session is logged in.
     */
    String student_id = "0";
    /**
     * Stays null when the activity is opened without data, as from StudentHomeActivity.videos, and
     * is passed to videoList unchanged.
     */
    String deep_link;
    ViewPager2 recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide(); // hide the title bar
        setContentView(R.layout.activity_video);

        Uri data = getIntent().getData();
        // isHierarchical rules out opaque Uris, so only Uris with a path structure are kept as the
        // deep link.
        if(data!=null && data.isHierarchical()){
            deep_link = this.getIntent().getDataString();
        }
        SessionManager sessionManager = new SessionManager(VideoActivity.this);
        if(sessionManager.isLoggedIn()){
            student_id =  sessionManager.getId();
        }
        recyclerView = findViewById(R.id.recyclerView);
        // Runs after recyclerView and student_id are set, because the response callback uses both.
        fetchVideo();
    }

    private void fetchVideo() {
        try {

            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<VideoListRequest> call = apiInterface.videoList(deep_link);
            call.enqueue(new Callback<VideoListRequest>() {
                @Override
                public void onResponse(@NonNull Call<VideoListRequest> call, @NonNull Response<VideoListRequest> response) {
                    if (!response.isSuccessful()) {
                        Toasty.error(getApplicationContext(), "Oops! Something went wrong Server Side @", Toast.LENGTH_SHORT, true).show();
                        return;
                    }
                    List<VideoListRequest.Datum> videoList = response.body().getVideos().getData();
                    // An empty list shows a toast and leaves the pager with no adapter.
                    if(videoList.size()>0){
                        // getCurrentThis supplies the activity, since inside the anonymous
                        // Callback `this` names the callback object.
                        VideoAdapter videoAdapter =  new VideoAdapter(videoList, getCurrentThis(), student_id);
                        recyclerView.setAdapter(videoAdapter);
                    }else{
                        Toasty.error(getApplicationContext(), "No! Video found", Toast.LENGTH_SHORT, true).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<VideoListRequest> call, @NonNull Throwable t) {
                    Toasty.error(getApplicationContext(), "Oops! Something went wrong Server Side", Toast.LENGTH_SHORT, true).show();
                }
            });
        } catch (Exception e){
            // Reached only for errors while creating or enqueuing the call. Failures during the
            // request arrive in onFailure instead.
            Toasty.error(getApplicationContext(), "Oops! Something went wrong Server Side init" + e.getMessage().toString(), Toast.LENGTH_SHORT, true).show();
        }
    }


    public void vibrate(){
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 500 milliseconds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(500);
        }
    }

    /**
     * Returns the activity for code inside anonymous classes, where `this` refers to the inner
     * object.
     */
    public VideoActivity getCurrentThis(){
        return this;
    }
}
