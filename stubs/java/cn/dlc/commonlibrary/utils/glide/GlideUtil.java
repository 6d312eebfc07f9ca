/*
 * Stand-in for the company's common library (cn.dlc.commonlibrary), which no registry serves:
 * written from its callers. Loads a picture into a view through Glide.
 */
package cn.dlc.commonlibrary.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {
    public static void loadImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
