/*
 * Plain stand-in for the Umeng share service (com.umeng.socialize): a picture to share, kept as it
 * was given (an address, a bitmap or a resource), with its thumb.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private final Object source;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, int res) {
        source = res;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + source + ", thumb " + (thumb == null ? null : thumb.source) + ")";
    }
}
