package com.minenia.emojifactory.network;

/**
 * Hot emojis (type 1) or hot albums (type 2), as rows of SingleListBean.
 */
public class IndexListBean extends SingleListBean {
}
