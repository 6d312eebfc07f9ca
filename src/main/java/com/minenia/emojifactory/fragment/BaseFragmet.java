/*
 * Base for the app's fragments. It passes waiting-dialog calls on to the host activity, which must
 * be a BaseCommonActivity. It also makes each fragment's root view take in all touches.
 */
package com.minenia.emojifactory.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.dlc.commonlibrary.ui.activity.BaseCommonActivity;

public class BaseFragmet extends Fragment implements View.OnTouchListener {

    public BaseFragmet() {
    }

    /**
     * Call only while attached to a BaseCommonActivity host, or the cast fails.
     */
    public void showWaitingDialog(String tips, boolean isCancel) {
        BaseCommonActivity activity = (BaseCommonActivity) getActivity();
        activity.showWaitingDialog(tips, isCancel);
    }

    public void showWaitingDialog(int msgRes, boolean cancelable) {
        BaseCommonActivity activity = (BaseCommonActivity) getActivity();
        activity.showWaitingDialog(msgRes, cancelable);
    }

    public void dismissWaitingDialog() {
        BaseCommonActivity activity = (BaseCommonActivity) getActivity();
        activity.dismissWaitingDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered after the view exists, so each subclass's root view gets the listener.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch that reaches the root view, so taps on empty areas
        // do not fall through to views underneath.
        return true;
    }
}
