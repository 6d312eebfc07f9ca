package com.minenia.emojifactory.network;

import com.minenia.emojifactory.base.BaseBean;

import java.util.ArrayList;

/**
 * The fonts the editor offers.
 */
public class FontListBean extends BaseBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * ttf_name : the font's name, also its file name without ".ttf"
         * ttf_file : the font file's address, AES-encrypted
         * ttf_image : the font's preview picture's address, AES-encrypted
         */
        private String ttf_name;
        private String ttf_file;
        private String ttf_image;

        public String getTtf_name() {
            return ttf_name;
        }

        public String getTtf_file() {
            return ttf_file;
        }

        public String getTtf_image() {
            return ttf_image;
        }
    }
}
