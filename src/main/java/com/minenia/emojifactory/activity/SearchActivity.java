/*
 * Lets the user search emojis, either by typing a query or by tapping one of the hot words the
 * server sends. onCreate wires the back and search buttons and sets up a three-column grid backed
 * by a CommonProductAdapter that starts empty. It then requests the hot words, and once they
 * arrive each word becomes a tag in the flow layout. Both the search button and a tag tap go
 * through search, which asks the server for matching emojis and passes the results to the
 * adapter's refreshData.
 */
package com.minenia.emojifactory.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;
import cn.dlc.commonlibrary.utils.ToastUtil;

import com.minenia.emojifactory.R;
import com.minenia.emojifactory.base.BaseActivity;
import com.minenia.emojifactory.custom.Utils;
import com.minenia.emojifactory.custom.adapter.CommonProductAdapter;
import com.minenia.emojifactory.network.HotListBean;
import com.minenia.emojifactory.network.NetWorkHttp;
import com.minenia.emojifactory.network.SearchListBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 页面名称：搜索. The hot words (a tap searches that word), a search box, and the emojis found in
 * a three-column grid.
 */
public class SearchActivity extends BaseActivity {

    private EditText search_et;
    private TagFlowLayout hot_flowlayout;
    private CommonProductAdapter adapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        search_et = findViewById(R.id.search_et);
        hot_flowlayout = findViewById(R.id.hot_flowlayout);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        // The typed text is trimmed first, so input that is only whitespace counts as empty and
        // only shows the toast.
        findViewById(R.id.search_tv).setOnClickListener(v -> search(search_et.getText().toString().trim()));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The grid stays blank until a search succeeds, because results reach the adapter only
        // through refreshData.
        adapter = new CommonProductAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // The hot word request is signed over a single empty value, since it carries no query of
        // its own.
        NetWorkHttp.get().getHotList(new HttpProtocol.Callback<HotListBean>() {
            @Override
            public void onSuccess(HotListBean hotListBean) {
                // The tag adapter and the click listener both capture words, so a tag's position
                // indexes the same list it was drawn from.
                final ArrayList<String> words = hotListBean.getData();
                hot_flowlayout.setAdapter(new TagAdapter<String>(words) {
                    @Override
                    public View getView(FlowLayout parent, int position, String word) {
                        TextView tv = (TextView) LayoutInflater.from(SearchActivity.this)
                                .inflate(R.layout.layout_emoji_text_item, hot_flowlayout, false);
                        tv.setText(word);
                        return tv;
                    }
                });
                hot_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // The word is written into the box first so the box matches the results,
                        // and a later tap on the search button repeats the same search.
                        search_et.setText(words.get(position));
                        search(words.get(position));
                        return true;
                    }
                });
            }

            // A failed hot word request is ignored: the tag area stays empty and typed search
            // still works.
            @Override
            public void onFailed(int code, ErrorMsgException e) {
            }
        }, Utils.signCustom(Arrays.asList("")));
    }

    private void search(String name) {
        if (name.isEmpty()) {
            ToastUtil.showCenter(this, "请输入搜索内容！");
            return;
        }
        // The query is sent as a parameter and is also the only signed value, so the sign covers
        // exactly the text that was searched.
        NetWorkHttp.get().getSearchList(new HttpProtocol.Callback<SearchListBean>() {
            @Override
            public void onSuccess(SearchListBean searchListBean) {
                adapter.refreshData(searchListBean.getData());
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                ToastUtil.showCenter(SearchActivity.this, e.getMessage());
            }
        }, name, Utils.signCustom(Arrays.asList(name)));
    }
}
