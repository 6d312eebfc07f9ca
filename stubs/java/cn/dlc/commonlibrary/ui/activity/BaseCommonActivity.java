/*
 * Stand-in for the company's common library (cn.dlc.commonlibrary), which no registry serves:
 * written from its callers. An AppCompatActivity with a waiting dialog.
 */
package cn.dlc.commonlibrary.ui.activity;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

public class BaseCommonActivity extends AppCompatActivity {

    private ProgressDialog waitingDialog;

    public void showWaitingDialog(String tips, boolean isCancel) {
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
        }
        waitingDialog.setMessage(tips);
        waitingDialog.setCancelable(isCancel);
        waitingDialog.show();
    }

    public void showWaitingDialog(int msgRes, boolean cancelable) {
        showWaitingDialog(getString(msgRes), cancelable);
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }
}
