package com.minenia.emojifactory.network;

import com.minenia.emojifactory.base.BaseBean;

import java.util.ArrayList;

/**
 * Body parts (type 1) or face parts (type 2) of the make page.
 */
public class MakeListBean extends BaseBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * image : the picture's address, AES-encrypted
         */
        private String image;

        public String getImage() {
            return image;
        }
    }
}
