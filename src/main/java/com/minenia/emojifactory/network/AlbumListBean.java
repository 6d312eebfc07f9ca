/*
 * Parsed reply for one page of albums. The rows sit in data.info and reuse SingleListBean's row
 * type.
 */
package com.minenia.emojifactory.network;

import com.minenia.emojifactory.base.BaseBean;

import java.util.ArrayList;

/**
 * One page of albums, in data.info.
 */
public class AlbumListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ArrayList<SingleListBean.DataBean> info;

        public ArrayList<SingleListBean.DataBean> getInfo() {
            return info;
        }
    }
}
