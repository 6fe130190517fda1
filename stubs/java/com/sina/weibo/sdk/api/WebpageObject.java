/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WebpageObject: a web page shared to Weibo.
 * Only the members the app uses are here.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    private Bitmap thumbImage;

    /** 设置缩略图 */
    public void setThumbImage(Bitmap bitmap) {
        this.thumbImage = bitmap;
    }
}
