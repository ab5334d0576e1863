/*
 * Gson fills url from the JSON; it stays null if absent.
 */
package com.caldelio.jadoo.Model;

/**
 * The slider answer: {"url": address of the image}.
 */
public class SliderFront {

    private String url;

    public String getUrl() {
        return url;
    }
}
