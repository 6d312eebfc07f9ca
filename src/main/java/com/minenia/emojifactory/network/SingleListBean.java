package com.minenia.emojifactory.network;

import com.minenia.emojifactory.base.BaseBean;

import java.util.ArrayList;

/**
 * Every single emoji. DataBean is also the row of every other list of emojis or albums.
 */
public class SingleListBean extends BaseBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id : 1
         * name : string
         * image : the picture's address, AES-encrypted
         */
        private int id;
        private String name;
        private String image;
        /**
         * Not in the JSON: an ad row's index into the adapter's loaded ads.
         */
        private int adPosition;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getAdPosition() {
            return adPosition;
        }

        public void setAdPosition(int adPosition) {
            this.adPosition = adPosition;
        }
    }
}
