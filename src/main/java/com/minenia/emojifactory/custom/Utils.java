package com.minenia.emojifactory.custom;

import android.content.Context;

import com.minenia.emojifactory.base.Constants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class Utils {

    /**
     * The request's sign: the MD5, in lower-case hex, of the values in their order followed by
     * Constants.SIGN_KEY. The server digests the values it receives the same way.
     */
    public static String signCustom(List<String> values) {
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            text.append(value);
        }
        text.append(Constants.SIGN_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
