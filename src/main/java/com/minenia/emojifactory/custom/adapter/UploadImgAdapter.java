/*
 * Shows a grid of picked image paths in which the last entry is always drawn as an "add" tile.
 * Tapping that tile calls OnUploadImgClick.onAddClick so the host can pick more images. Tapping a
 * delete icon removes that entry from the adapter's copy of the list. The host passes the full
 * list, including the placeholder entry, to the constructor or to refreshList.
 */
package com.minenia.emojifactory.custom.adapter;

import android.app.Activity;
import android.view.View;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.minenia.emojifactory.R;
import com.minenia.emojifactory.custom.NiceImageView;

import java.util.ArrayList;

public class UploadImgAdapter extends BaseRecyclerAdapter<String> {

    private OnUploadImgClick onUploadImgClick;
    private Activity activity;
    /**
     * A private copy filled from the caller's list. Deletions change only this copy.
     */
    private ArrayList<String> arrayList = new ArrayList<>();

    public UploadImgAdapter(Activity activity, ArrayList<String> arrayList, OnUploadImgClick onUploadImgClick) {
        this.onUploadImgClick = onUploadImgClick;
        this.activity = activity;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
    }

    public void refreshList(ArrayList<String> arrayList){
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, final int position) {

        String filePath = arrayList.get(position);
        NiceImageView uploadIv = (NiceImageView) holder.getImage(R.id.upload_info_iv);
        NiceImageView deleteIv = (NiceImageView) holder.getImage(R.id.upload_delete_iv);
        // The last position is treated as the add tile whatever path it holds, so that path is
        // never loaded and the tile has no delete icon.
        if (position == arrayList.size() - 1) {
            uploadIv.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_upload_add));
            holder.getImage(R.id.upload_delete_iv).setVisibility(View.GONE);
            // Eleven entries means ten real images plus the placeholder. At that count the add
            // tile is hidden, which caps uploads at ten.
            if (arrayList.size() == 11) {
                uploadIv.setVisibility(View.GONE);
            } else {
                uploadIv.setVisibility(View.VISIBLE);
            }
        } else {
            GlideUtil.loadImg(activity, filePath, uploadIv);
            uploadIv.setVisibility(View.VISIBLE);
            holder.getImage(R.id.upload_delete_iv).setVisibility(View.VISIBLE);
        }
        uploadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the add tile forwards image clicks; taps on real images do nothing.
                if (position == arrayList.size() - 1) {
                    if (onUploadImgClick != null) {
                        onUploadImgClick.onAddClick();
                    }
                }
            }
        });

        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry at the index captured when the row was bound, then redraws.
                // The add tile stays last because it is still the final element.
                arrayList.remove(position);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.layout_upload_adapter_item;
    }


    public interface OnUploadImgClick {
        void onAddClick();
    }
}
