/*
 * Gson fills the nested classes from the answer; a missing videos or data key leaves that getter
 * null, and id is parsed but has no getter.
 */
package com.caldelio.jadoo.Request;

import java.util.List;

/**
 * The videoList answer: {"videos": {"data": [{"id": …, "title": …, "url": …}, …]}}.
 */
public class VideoListRequest {

    private Videos videos;

    public Videos getVideos() {
        return videos;
    }

    public static class Videos {
        private List<Datum> data;

        public List<Datum> getData() {
            return data;
        }
    }

    public static class Datum {
        private String id;
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
