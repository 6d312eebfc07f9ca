/*
 * Lists font entries as image rows in a RecyclerView and tracks one selected row whose name label
 * is the only one shown. Each row's image reference is decrypted with AESUtil before Glide loads
 * it. A row tap records the new selection, redraws every row and then notifies the host through
 * OnItemClickListener. refreshData replaces the list and loadData appends to it.
 */
package com.minenia.emojifactory.custom.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.minenia.emojifactory.R;
import com.minenia.emojifactory.custom.utils.AESUtil;
import com.minenia.emojifactory.network.FontListBean;

import java.util.ArrayList;

public class TTFAdapter extends BaseRecyclerAdapter<FontListBean.DataBean> {

    private Activity activity;
    /**
     * The adapter's own list. The constructor and refreshData copy the caller's elements into it,
     * so the caller's list is not used directly.
     */
    private ArrayList<FontListBean.DataBean> arrayList = new ArrayList<>();
    /**
     * Starts at 0, so the first row shows its name label before any tap.
     */
    private int clickPosition = 0;
    private OnItemClickListener onItemClickListener;

    public TTFAdapter(Activity activity, ArrayList<FontListBean.DataBean> arrayList, OnItemClickListener onItemClickListener) {
        this.activity = activity;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        this.onItemClickListener = onItemClickListener;
    }

    public void refreshData(ArrayList<FontListBean.DataBean> arrayList){
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Appends for paging; the existing selection index is kept as it is.
     */
    public void loadData(ArrayList<FontListBean.DataBean> arrayList){
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        final FontListBean.DataBean dataBean = arrayList.get(position);
        ImageView imageView = holder.getImage(R.id.ttf_img);
        String ttf_image = dataBean.getTtf_image();
        TextView tvFontName = holder.getText(R.id.check_tv);
        try {
            // The stored image reference is encrypted. If decryption or loading throws, the row
            // binds without an image and the selection handling below still runs.
            String decryptImg = AESUtil.decryptData(ttf_image);
            GlideUtil.loadImg(activity ,decryptImg ,imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (position == clickPosition) {
            tvFontName.setVisibility(View.VISIBLE);
        } else {
            tvFontName.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the index and redrawing every row moves the visible label to the tapped
                // row. The listener is called after the redraw has been requested.
                clickPosition = position;
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(dataBean, position);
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
        return R.layout.layout_ttf_adapter;
    }

    public interface OnItemClickListener {
        void onItemClick(FontListBean.DataBean dataBean, int position);
    }
}
