package com.minenia.emojifactory.fragment.hot;

import android.os.Bundle;

import com.minenia.emojifactory.fragment.BaseFragmet;

/**
 * The hot page. It has no view of its own: the hot section (search bar, tabs, pager) lies in
 * activity_main beneath home_container, and the other pages' fragments cover it.
 */
public class HotFragment extends BaseFragmet {

    public static HotFragment newInstance(String content) {
        HotFragment fragment = new HotFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", content);
        fragment.setArguments(bundle);
        return fragment;
    }
}
