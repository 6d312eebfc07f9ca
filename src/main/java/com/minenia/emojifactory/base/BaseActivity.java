package com.minenia.emojifactory.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.dlc.commonlibrary.ui.activity.BaseCommonActivity;

/**
 * Base for the app's screens: onCreate sets the layout that getLayoutID names.
 */
public abstract class BaseActivity extends BaseCommonActivity {

    protected abstract int getLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * The version name from the package manager; "" when it can't be read.
     */
    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
