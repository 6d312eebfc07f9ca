/*
 * Shows the album list as a three-column grid that pages through the server with pull-to-refresh
 * and load-more. A refresh resets the shared page counter to 1 and replaces the adapter's items. A
 * load-more advances the counter and appends the items it gets back. The refreshLayout, adapter,
 * page and limit fields are shared between the listeners and the request callback. initView must
 * run before any initData call, because the callback uses refreshLayout and adapter.
 */
package com.minenia.emojifactory.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.minenia.emojifactory.R;
import com.minenia.emojifactory.custom.Utils;
import com.minenia.emojifactory.custom.adapter.CommonAlbumAdapter;
import com.minenia.emojifactory.network.AlbumListBean;
import com.minenia.emojifactory.network.NetWorkHttp;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;

public class AlbumFragment extends BaseFragmet implements View.OnClickListener {


    private CommonAlbumAdapter adapter;
    private RecyclerView recyclerView, recyclerView1;
    private int pageHot = 1;
    private int pageNew = 1;


    /**
     * The content string is stored in the arguments under "from", and onCreate reads it back into
     * mFrom, so it is still there when the fragment is recreated from its arguments.
     */
    public static AlbumFragment newInstance(String content) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFrom = getArguments().getString("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_layout_album, null);
        initView(view);
        initData(false);
        return view;
    }

    /**
     * isLoad selects the mode: true asks for the next page and appends, false resets to page 1 and
     * replaces. Example: after the first load page is 1; a load-more asks for page 2, and if that
     * fails page drops back to 1.
     */
    private void initData(boolean isLoad) {
        if (isLoad) {
            page++;
        } else {
            page = 1;
        }
        // The request is signed with the page and limit as strings, for example "2" and "30" for
        // the second page.
        NetWorkHttp.get().getAlbumList(new HttpProtocol.Callback<AlbumListBean>() {
            @Override
            public void onSuccess(AlbumListBean result) {
                // The callback keeps the isLoad of its own call. A load-more ends the footer
                // indicator and appends, while a refresh ends the header indicator and replaces
                // the whole list.
                if (isLoad) {
                    refreshLayout.finishLoadMore();
                    adapter.loadData(result.getData().getInfo());
                } else {
                    refreshLayout.finishRefresh();
                    adapter.refreshData(result.getData().getInfo());
                }
            }

            @Override
            public void onFailed(int errorCode, ErrorMsgException exception) {
                // The indicator is finished on failure too, so the spinner never stays active
                // after an error. A failed page is asked for again on the next load.
                if (isLoad) {
                    page--;
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }

            }
        }, page, limit, Utils.signCustom(Arrays.asList(String.valueOf(page), String.valueOf(limit))));
    }

    private RefreshLayout refreshLayout;
    /**
     * One counter serves both refresh and load-more, and each request asks for up to 30 items.
     */
    private int page = 1;
    private int limit = 30;

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initData(true);
            }
        });
        recyclerView = view.findViewById(R.id.recyclerView);
        // Three items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts with an empty list and is filled only by the initData callbacks.
        adapter = new CommonAlbumAdapter(getActivity(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // Runs after both listeners and the adapter are set, so the callback has its targets.
        initData(false);
    }

    private String mFrom;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


}
