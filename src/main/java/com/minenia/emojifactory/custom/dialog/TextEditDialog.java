/*
 * Bottom sheet dialog for text entry that resizes with the soft keyboard. show() expands the sheet
 * and opens the keyboard after a 100 ms delay. dismiss() hides the keyboard first. The sheet
 * behavior is found only when setContentView(View) is used. While it is null, the expand and
 * collapse steps are skipped.
 */
package com.minenia.emojifactory.custom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class TextEditDialog extends BottomSheetDialog {

    private Context context;
    /**
     * Null until setContentView(View) finds it. The dismiss listener and show() check for null.
     * The state callback uses it unchecked, but that callback is registered only when it is
     * non-null.
     */
    private BottomSheetBehavior behavior;

    /**
     * When isDarkStatusBarColor is true, the status bar is made translucent.
     */
    public TextEditDialog(Context context, int theme, boolean isDarkStatusBarColor) {
        super(context, theme);
        this.context = context;

        Window w = getWindow();
        if (w != null) {
            //随输入法调整高度，避免被遮挡
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            //半透明状态栏
            if (isDarkStatusBarColor) {
                w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }


    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Must run after super.setContentView, because the view's parent is the sheet container
        // only once it is attached. The cast in initialize depends on that parent.
        initialize(view);

        // 关闭时恢复折叠状态
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (behavior != null) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
    }

    /**
     * 开启输入法
     */
    private void showInputMethod() {
        InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than forcing it on or off. show relies
        // on it being hidden at that moment.
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void show() {
        super.show();
        if (behavior != null) {
            // Opens the sheet fully so the whole input area is visible at once.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        // Posts to the calling thread's looper after 100 ms, so the keyboard toggle runs once the
        // dialog window has been shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod();
            }
        },100);


    }

    @Override
    public void dismiss() {
        // Hides the keyboard while the window token is still valid, before super.dismiss() removes
        // the window.
        InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        super.dismiss();
    }

    /**
     * 获取bottom sheet behavior
     */
    private void initialize(View view) {
        final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // A drag to the hidden state closes the dialog and resets the behavior to
                // collapsed, so it is not left hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        };
        // Assumes the view's parent has CoordinatorLayout.LayoutParams; any other parent type
        // makes this cast throw.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((ViewGroup) view.getParent()).getLayoutParams();
        behavior = (BottomSheetBehavior) params.getBehavior();
        if (behavior == null) {
            return;
        }
        behavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
    }
}
