/*
 * Parsed reply holding the hot search words as a plain list of strings under data.
 */
package com.minenia.emojifactory.network;

import com.minenia.emojifactory.base.BaseBean;

import java.util.ArrayList;

/**
 * The hot search words.
 */
public class HotListBean extends BaseBean {

    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }
}
