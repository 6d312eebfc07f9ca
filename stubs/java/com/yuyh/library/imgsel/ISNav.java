/*
 * Stand-in for the image selector library (com.yuyh.library.imgsel), which no registry serves:
 * written from its callers. Keeps the loader and the config, and opens the picker.
 */
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();

    public ImageLoader imageLoader;
    public ISListConfig config;

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        this.config = config;
        activity.startActivityForResult(new Intent(activity, ISListActivity.class), requestCode);
    }
}
