/*
 * Stand-in for the image selector library (com.yuyh.library.imgsel), which no registry serves:
 * written from its callers. The picker's settings, kept as the Builder is given them.
 */
package com.yuyh.library.imgsel.config;

public class ISListConfig {
    public boolean multiSelect, rememberSelected, needCrop, needCamera;
    public int btnBgColor, btnTextColor, statusBarColor, backResId, titleColor, titleBgColor;
    public int aspectX, aspectY, outputX, outputY;
    public String title;
    public int maxNum = 9;

    public static class Builder {
        private final ISListConfig config = new ISListConfig();

        public Builder multiSelect(boolean multiSelect) { config.multiSelect = multiSelect; return this; }

        public Builder rememberSelected(boolean rememberSelected) { config.rememberSelected = rememberSelected; return this; }

        public Builder btnBgColor(int color) { config.btnBgColor = color; return this; }

        public Builder btnTextColor(int color) { config.btnTextColor = color; return this; }

        public Builder statusBarColor(int color) { config.statusBarColor = color; return this; }

        public Builder backResId(int resId) { config.backResId = resId; return this; }

        public Builder title(String title) { config.title = title; return this; }

        public Builder titleColor(int color) { config.titleColor = color; return this; }

        public Builder titleBgColor(int color) { config.titleBgColor = color; return this; }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public Builder needCrop(boolean needCrop) { config.needCrop = needCrop; return this; }

        public Builder needCamera(boolean needCamera) { config.needCamera = needCamera; return this; }

        public Builder maxNum(int maxNum) { config.maxNum = maxNum; return this; }

        public ISListConfig build() {
            return config;
        }
    }
}
