/*
 * Shows the products of one album in a three-column grid, with pull-to-refresh and load-more
 * paging. The album id comes from the launching intent. The first display and both gestures call
 * initData, which sets the page number and requests that page of limit items, signed over id, page
 * and limit. The result either replaces or extends the adapter's list, and the matching indicator
 * is then stopped.
 */
package com.minenia.emojifactory.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.minenia.emojifactory.R;
import com.minenia.emojifactory.base.BaseActivity;
import com.minenia.emojifactory.custom.Utils;
import com.minenia.emojifactory.custom.adapter.CommonProductAdapter;
import com.minenia.emojifactory.network.AlbumDetailListBean;
import com.minenia.emojifactory.network.NetWorkHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 页面名称：专辑详情列表
 */
public class AlbumDetailActivity extends BaseActivity {

    private RefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private CommonProductAdapter adapter;

    /**
     * Album id from the intent extra "id"; 0 when the extra is absent.
     */
    private int id;
    /**
     * Last page requested, starting at 1; limit is the page size sent with each request.
     */
    private int page = 1;
    private int limit = 30;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_album_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra("id", 0);
        initView();
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData(true);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new CommonProductAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        initData(false);
    }

    private void initData(final boolean isLoad) {
        // Load-more asks for the next page and refresh restarts at 1. For example, after a refresh
        // and two load-mores, page is 3; if that request fails, the failure handler sets it back
        // to 2.
        if (isLoad) {
            page++;
        } else {
            page = 1;
        }
        NetWorkHttp.get().getAlbumDetailList(new HttpProtocol.Callback<AlbumDetailListBean>() {
            @Override
            public void onSuccess(AlbumDetailListBean albumDetailListBean) {
                // Load-more appends to the list and refresh replaces it, so a refresh drops any
                // pages loaded earlier.
                if (isLoad) {
                    adapter.loadData(albumDetailListBean.getData().getInfo());
                    refreshLayout.finishLoadMore();
                } else {
                    adapter.refreshData(albumDetailListBean.getData().getInfo());
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailed(int i, ErrorMsgException e) {
                Log.i("code", e.getMessage());
                // On failure the matching indicator is still finished, so it does not keep
                // spinning, and a failed page is asked for again on the next load.
                if (isLoad) {
                    page--;
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        }, id, page, limit, Utils.signCustom(Arrays.asList(String.valueOf(id),String.valueOf(page),String.valueOf(limit))));
    }
}
