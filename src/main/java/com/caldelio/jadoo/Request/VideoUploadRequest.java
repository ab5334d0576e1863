/*
 * A missing status key reads as false, the boolean default.
 */
package com.caldelio.jadoo.Request;

/**
 * The videoSave answer: {"status": true} when the server stored the video.
 */
public class VideoUploadRequest {

    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
