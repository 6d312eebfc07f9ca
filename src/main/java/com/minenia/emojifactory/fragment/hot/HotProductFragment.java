/*
 * Shows a three-column grid of product entries for the hot section, fetched whenever the view is
 * created. onCreateView inflates the layout, and initView installs an empty CommonProductAdapter.
 * initData then requests the index list with type 1 and hands the response data to that adapter. A
 * waiting dialog stays up for the duration of the request, and both callbacks close it.
 */
package com.minenia.emojifactory.fragment.hot;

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
import com.minenia.emojifactory.fragment.BaseFragmet;
import com.minenia.emojifactory.network.IndexListBean;
import com.minenia.emojifactory.network.NetWorkHttp;

import java.util.ArrayList;
import java.util.Arrays;

public class HotProductFragment extends BaseFragmet implements View.OnClickListener {
    /**
     * Set from the "from" argument given to newInstance; null if no arguments were attached.
     */
    private String mFrom;
    private RecyclerView recyclerView;
    private CommonProductAdapter adapter;


    public static HotProductFragment newInstance(String type) {
        HotProductFragment fragment = new HotProductFragment();
        Bundle args = new Bundle();
        args.putString("from", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.mFrom = getArguments().getString("from");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_layout_hot_product, null);
        // The order matters: onSuccess dereferences adapter, which only exists once initView has
        // run.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        showWaitingDialog("正在加载", false);
        // The literal 1 is sent as the type and, wrapped as the single-element list ["1"], fed to
        // Utils.signCustom to build the sign. Both uses should be kept in step.
        NetWorkHttp.get().getIndexList(new HttpProtocol.Callback<IndexListBean>() {
            @Override
            public void onSuccess(IndexListBean indexListBean) {
                dismissWaitingDialog();
                adapter.refreshData(indexListBean.getData());
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                dismissWaitingDialog();
            }
        }, 1, Utils.signCustom(Arrays.asList("1")));
    }


    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        // Three spans means three columns in the default vertical layout.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter begins with an empty list and is filled later by refreshData.
        adapter = new CommonProductAdapter(getActivity(), new ArrayList<>());
        recyclerView.setAdapter(adapter);


    }


    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
