package com.minenia.emojifactory.network;

/**
 * One page of an album's emojis, in data.info.
 */
public class AlbumDetailListBean extends AlbumListBean {
}
