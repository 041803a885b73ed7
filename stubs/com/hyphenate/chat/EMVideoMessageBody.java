/*
 * Stand-in for the Hyphenate chat SDK's EMVideoMessageBody: a video file on this machine with its
 * length in seconds (the thumbnail is not kept).
 */
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMMessageBody {

    private final String localUrl;
    private final int duration;

    public EMVideoMessageBody(String localUrl, String thumbnailPath, int duration) {
        this.localUrl = localUrl;
        this.duration = duration;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getDuration() {
        return duration;
    }
}
