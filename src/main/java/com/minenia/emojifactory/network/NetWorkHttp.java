/*
 * Builds and sends the app's POST requests through a single shared HttpProtocol instance. Each
 * method puts its arguments into an OkGo HttpParams map and calls post with a Urls endpoint, the
 * bean class to parse the response into, and the caller's callback. The requests for lists and
 * details take a sign string computed by the caller. postDoOpinion and getAdControl do not add a
 * sign.
 */
package com.minenia.emojifactory.network;

import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.lzy.okgo.model.HttpParams;
import com.minenia.emojifactory.base.BaseBean;
import com.minenia.emojifactory.base.Urls;

/**
 * Callers reach it only through get(), not by constructing new instances.
 */
public class NetWorkHttp extends HttpProtocol {

    /**
     * Returns the one instance created when InstanceHolder is first loaded. The JVM runs that
     * class initialization once, even under concurrent first calls.
     */
    public static NetWorkHttp get() {
        return InstanceHolder.sProtocol;
    }

    private static class InstanceHolder {
        private static final NetWorkHttp sProtocol = new NetWorkHttp();
    }



    /*热门*/
    public void getIndexList(Callback<IndexListBean> callback, int type, String sign) {
        // The type chooses which index list comes back; the hot fragments send 1 for products and
        // 2 for albums. The sign is forwarded unchanged.
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("sign", sign);
        post(Urls.GET_INDEX_URL, params, IndexListBean.class, callback, true);
    }

    /**
     * emoji详情
     */
    public void getEmojiDetail(Callback<EmojiDetailBean> callback, int id, String sign) {
        // The id names the emoji whose details are requested, and the response is parsed into
        // EmojiDetailBean.
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("sign", sign);
        post(Urls.GET_EMOJI_DETAIL_URL, params, EmojiDetailBean.class, callback, true);
    }
    /**
     * 字体列表
     */
    public void getFontList(Callback<FontListBean> callback,  String sign) {
        // Sends no parameters except the sign.
        HttpParams params = new HttpParams();
        params.put("sign", sign);
        post(Urls.GET_FONT_URL, params, FontListBean.class, callback, true);
    }

    public void getSingleList(Callback<SingleListBean> callback,  String sign) {
        HttpParams params = new HttpParams();
        params.put("sign", sign);
        post(Urls.GET_SINGLE_URL, params, SingleListBean.class, callback, true);
    }

    /**
     * 专辑列表
     */
    public void getAlbumList(Callback<AlbumListBean> callback,  int page, int limit, String sign) {
        // page and limit are passed through without checks, so any range rules are left to the
        // server.
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("limit", limit);
        params.put("sign", sign);
        post(Urls.GET_ALBUM_URL, params, AlbumListBean.class, callback, true);
    }

    /**
     * 专辑详情列表
     */
    public void getAlbumDetailList(Callback<AlbumDetailListBean> callback,  int id, int page, int limit, String sign) {
        // Combines the album id with the same page and limit paging used by getAlbumList.
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("page", page);
        params.put("limit", limit);
        params.put("sign", sign);
        post(Urls.GET_ALBUM_DETAIL_URL, params, AlbumDetailListBean.class, callback, true);
    }

    /**
     * 制作列表
     */
    public void getMakeList(Callback<MakeListBean> callback, int type, String sign) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("sign", sign);
        post(Urls.GET_MAKE_URL, params, MakeListBean.class, callback, true);
    }

    /**
     * 热搜
     */
    public void getHotList(Callback<HotListBean> callback,  String sign) {
        HttpParams params = new HttpParams();
        params.put("sign", sign);
        post(Urls.GET_HOT_URL, params, HotListBean.class, callback, true);
    }

    /**
     * 搜索
     */
    public void getSearchList(Callback<SearchListBean> callback,  String name, String sign) {
        // The search text goes out as given; null or empty values are not filtered here.
        HttpParams params = new HttpParams();
        params.put("name", name);
        params.put("sign", sign);
        post(Urls.GET_SEARCH_URL, params, SearchListBean.class, callback, true);
    }
    /**
     * 意见反馈
     */
    public void postDoOpinion(Callback<BaseBean> baseBeanCallback, String text, String version, Object tag) {
        // Carries only text and version, with no sign. It is the only request here that passes
        // false as the final post argument.
        HttpParams params = new HttpParams();
        params.put("text", text);
        params.put("version", version);
        post(Urls.POST_OPINION_URL, params, BaseBean.class, baseBeanCallback, false);

    }

    public void getAdControl(Callback<AdControlBean> callback, String bundle_name,String version) {
        // Takes bundle_name and version from the caller and adds no sign.
        HttpParams params = new HttpParams();
        params.put("bundle_name", bundle_name);
        params.put("version", version);
        // plat is always the constant 2, whatever the caller passes.
        params.put("plat",2);
        post(Urls.GET_AD_CONTROL, params, AdControlBean.class, callback, true);
    }
}
