/*
 * Stand-in for LeanCloud's Android SDK (not served here; its cloud can't be reached).
 * In-process, state in memory; callbacks are delivered on the main thread.
 */
package com.avos.avoscloud;

import java.util.Map;

/** A stored file. Its url is a plain loadable one (file://), thumbnails are the file itself. */
public class AVFile {
    private final String name;
    private final String url;

    public AVFile(String name, String url, Map<String, Object> metaData) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl(boolean scaleToFit, int width, int height, int quality, String format) {
        return url;
    }
}
