/*
 * Each bind resets a recycled video_item page: it sets the title, shows the spinner and gives the
 * VideoView a new path. It also sets fresh listeners that hide the spinner and start playback once
 * the video is prepared, then restart it on completion. Holders are reused across positions, so
 * every bind must set all of this again or an old video's state would show.
 */
package com.caldelio.jadoo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldelio.jadoo.Request.VideoListRequest;

import java.util.List;

/**
 * One ViewPager2 page a video: it plays the video on loop under its title, with a progress bar
 * until the video is prepared. The student id is taken as VideoActivity hands it on; no page uses
 * it yet.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private final List<VideoListRequest.Datum> videoList;
    private final VideoActivity activity;

    public VideoAdapter(List<VideoListRequest.Datum> videoList, VideoActivity activity, String student_id) {
        this.videoList = videoList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // rows itself.
        return new VideoViewHolder(LayoutInflater.from(activity).inflate(R.layout.video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        VideoListRequest.Datum video = videoList.get(position);
        holder.title.setText(video.getTitle());
        // Shown again on every bind because a recycled holder may still have it hidden from its
        // previous video.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.videoView.setVideoPath(video.getUrl());
        holder.videoView.setOnPreparedListener(mp -> {
            holder.progressBar.setVisibility(View.GONE);
            mp.start();
        });
        // Restarting the finished player loops the clip without setting the path again.
        holder.videoView.setOnCompletionListener(mp -> mp.start());
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        final VideoView videoView;
        final ProgressBar progressBar;
        final TextView title;

        VideoViewHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.videoView);
            progressBar = itemView.findViewById(R.id.progressBar);
            title = itemView.findViewById(R.id.title);
        }
    }
}
