/*
 * Stand-in for the company's common library (cn.dlc.commonlibrary), which no registry serves:
 * written from its callers. A RecyclerView adapter over CommonHolder that inflates
 * getItemLayoutId(viewType).
 */
package cn.dlc.commonlibrary.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.CommonHolder> {

    public abstract int getItemLayoutId(int viewType);

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false));
    }

    public static class CommonHolder extends RecyclerView.ViewHolder {
        public CommonHolder(View itemView) {
            super(itemView);
        }

        public ImageView getImage(int id) {
            return itemView.findViewById(id);
        }

        public TextView getText(int id) {
            return itemView.findViewById(id);
        }

        public void setText(int id, CharSequence text) {
            getText(id).setText(text);
        }
    }
}
