/*
 * Stand-in for the company's common library (cn.dlc.commonlibrary), which no registry serves:
 * written from its callers. A toast in the middle of the screen.
 */
package cn.dlc.commonlibrary.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    public static void showCenter(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
