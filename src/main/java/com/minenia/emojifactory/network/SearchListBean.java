package com.minenia.emojifactory.network;

/**
 * The emojis whose name holds the searched word, as rows of SingleListBean.
 */
public class SearchListBean extends SingleListBean {
}
