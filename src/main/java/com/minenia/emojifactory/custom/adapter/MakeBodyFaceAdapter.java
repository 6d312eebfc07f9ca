/*
 * Shows face or body images from MakeListBean rows and reports taps through OnItemClickListener.
 * Each bind passes the stored image through AESUtil.decryptData, loads the result with
 * GlideUtil.loadImg, and on click hands that decrypted URL, with the isBody flag fixed at
 * construction, to the listener.
 */
package com.minenia.emojifactory.custom.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.minenia.emojifactory.R;
import com.minenia.emojifactory.custom.utils.AESUtil;
import com.minenia.emojifactory.network.MakeListBean;

import java.util.ArrayList;

public class MakeBodyFaceAdapter extends BaseRecyclerAdapter<MakeListBean.DataBean> {
    private Activity activity;
    private ArrayList<MakeListBean.DataBean> arrayList = new ArrayList<>();
    private boolean isBody;
    /**
     * May be null, in which case taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MakeBodyFaceAdapter(Activity activity, ArrayList<MakeListBean.DataBean> arrayList, boolean isBody, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.activity = activity;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        this.isBody = isBody;
    }

    /**
     * Replaces all rows, while loadData appends; both redraw the whole list.
     */
    public void refreshData(ArrayList<MakeListBean.DataBean> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void loadData(ArrayList<MakeListBean.DataBean> arrayList) {
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        MakeListBean.DataBean dataBean = arrayList.get(position);
        ImageView imageView = holder.getImage(R.id.facebody_iv);
        // FIT_START scales the image to fit and aligns it to the start of the view.
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        // Stays "" if decryption throws, so a tap still reaches the listener but with an empty
        // URL.
        String image = "";
        try {
            image = AESUtil.decryptData(dataBean.getImage());
            GlideUtil.loadImg(activity, image, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String finalImage = image;
        // Set on every bind so a reused view always reports the image of the row it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(finalImage, isBody);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemLayoutId(int viewType) {

        // All rows share this layout whatever the view type.
        return R.layout.layout_facebody_adapter;
    }

    /**
     * Receives the decrypted image URL and the adapter's isBody flag.
     */
    public interface OnItemClickListener {
        void onItemClick(String url, boolean body);
    }
}
