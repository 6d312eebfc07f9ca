/*
 * Builds the five tab fragments in a fixed order, passing the same content string to each factory.
 */
package com.minenia.emojifactory.fragment;

import androidx.fragment.app.Fragment;

import com.minenia.emojifactory.fragment.hot.HotFragment;

public class DataGenerator {

    public static Fragment[] getFragments(String content) {
        // The array index is the tab position, and each call creates new instances.
        Fragment[] fragments = new Fragment[5];
        fragments[0] = HotFragment.newInstance(content);
        fragments[1] = ProductFragment.newInstance(content);
        fragments[2] = AlbumFragment.newInstance(content);
        fragments[3] = MakeFragment.newInstance(content);
        fragments[4] = MineFragment.newInstance(content);
        return fragments;
    }

}
