/*
 * Asks the server for ad control settings, identified by application id and version name. It
 * stores info_flow and flow_show from the first entry in shared preferences. Both callbacks end in
 * openMain, so the splash always leads to MainActivity whether the request succeeds or fails.
 */
package com.minenia.emojifactory.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.minenia.emojifactory.BuildConfig;
import com.minenia.emojifactory.MainActivity;
import com.minenia.emojifactory.R;
import com.minenia.emojifactory.base.BaseActivity;
import com.minenia.emojifactory.custom.utils.SpUtil;
import com.minenia.emojifactory.network.AdControlBean;
import com.minenia.emojifactory.network.NetWorkHttp;

/**
 * The launcher: keeps the server's ad control for the grids (info_flow, flow_show), then opens
 * MainActivity, also when the request fails.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetWorkHttp.get().getAdControl(new HttpProtocol.Callback<AdControlBean>() {
            @Override
            public void onSuccess(AdControlBean bean) {
                // An absent or empty data list leaves the values stored on an earlier launch
                // untouched, and only the first entry is ever read.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    SpUtil.put(SplashActivity.this, "info_flow", bean.getData().get(0).getInfo_flow());
                    SpUtil.put(SplashActivity.this, "flow_show", bean.getData().get(0).getFlow_show());
                }
                openMain();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                openMain();
            }
        }, BuildConfig.APPLICATION_ID, BuildConfig.VERSION_NAME);
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash from the back stack, so pressing back in MainActivity leaves
        // the app instead of returning here.
        finish();
    }
}
