/*
 * Each method returns an unstarted Call; the caller enqueues it, and Gson turns the body into the
 * named class.
 */
package com.caldelio.jadoo.Rest;

import com.caldelio.jadoo.Model.SliderFront;
import com.caldelio.jadoo.Request.VideoListRequest;
import com.caldelio.jadoo.Request.VideoUploadRequest;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The portal's API calls, relative to ApiClient's base URL.
 */
public interface ApiInterface {

    /**
     * StudentHomeActivityTest expects the dashboard to send type=app here.
     */
    @GET("api/slider")
    Call<SliderFront> slider(@Query("type") String type);

    /** A null deep_link leaves the parameter out. */
    @GET("api/videos")
    Call<VideoListRequest> videoList(@Query("deep_link") String deep_link);

    /**
     * The fields are sent in this order and spaces are encoded as %20, which
     * VideoPickerActivityTest's body pattern relies on.
     */
    @FormUrlEncoded
    @POST("api/video/save")
    Call<VideoUploadRequest> videoSave(@Field("student_id") String student_id, @Field("url") String url,
                                       @Field("title") String title);
}
