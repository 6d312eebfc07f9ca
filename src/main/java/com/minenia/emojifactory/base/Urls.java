package com.minenia.emojifactory.base;

/**
 * The server's endpoints. The address comes from the system property "emojifactory.server",
 * which points at a server on this machine; without it, port 8080 on loopback.
 */
public class Urls {

    public static final String BASE_URL = System.getProperty("emojifactory.server", "http://localhost:8080/");

    public static final String GET_INDEX_URL = BASE_URL + "api/index";
    public static final String GET_EMOJI_DETAIL_URL = BASE_URL + "api/emojiDetail";
    public static final String GET_FONT_URL = BASE_URL + "api/fontList";
    public static final String GET_SINGLE_URL = BASE_URL + "api/singleList";
    public static final String GET_ALBUM_URL = BASE_URL + "api/albumList";
    public static final String GET_ALBUM_DETAIL_URL = BASE_URL + "api/albumDetail";
    public static final String GET_MAKE_URL = BASE_URL + "api/makeList";
    public static final String GET_HOT_URL = BASE_URL + "api/hotList";
    public static final String GET_SEARCH_URL = BASE_URL + "api/search";
    public static final String POST_OPINION_URL = BASE_URL + "api/opinion";
    public static final String GET_AD_CONTROL = BASE_URL + "api/adControl";
}
