/*
 * Shows every single emoji in a three-column grid. onCreateView attaches an empty adapter, then
 * initData asks the server for the single list and hands its rows to that adapter. A waiting
 * dialog covers the request and is dismissed on both success and failure. The adapter field links
 * view creation to the asynchronous callback, so it must be set before initData runs.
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
import com.minenia.emojifactory.custom.adapter.CommonProductAdapter;
import com.minenia.emojifactory.network.NetWorkHttp;
import com.minenia.emojifactory.network.SingleListBean;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every single emoji in a three-column grid.
 */
public class ProductFragment extends BaseFragmet {

    /**
     * Set in onCreateView and read later by the request callback to fill the grid.
     */
    private CommonProductAdapter adapter;

    public static ProductFragment newInstance(String content) {
        ProductFragment fragment = new ProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout_product, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new CommonProductAdapter(getActivity(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // Called only after the adapter is created and attached, so the callback finds the field
        // set.
        initData();
        return view;
    }

    private void initData() {
        showWaitingDialog("正在加载", false);
        NetWorkHttp.get().getSingleList(new HttpProtocol.Callback<SingleListBean>() {
            @Override
            public void onSuccess(SingleListBean singleListBean) {
                dismissWaitingDialog();
                // Replaces the grid's rows with the list the server returned.
                adapter.refreshData(singleListBean.getData());
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // Only the dialog is closed: the grid keeps its empty list and no message is
                // shown.
                dismissWaitingDialog();
            }
        }, Utils.signCustom(Arrays.asList("")));
    }
}
