package com.minenia.emojifactory.custom.watermark;

public class OperateConstants {

    /**
     * Whether the picture being edited is a GIF; the editors set it before they build their view.
     */
    public static boolean isGifEdit = false;
}
