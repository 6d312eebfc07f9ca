/*
 * Shows album rows in a RecyclerView grid with feed ads mixed in. arrayListCopy keeps only content
 * rows, while arrayList is what is displayed: adAdd rebuilds it from the copy and inserts freshly
 * constructed DataBean placeholders whose adPosition indexes into mDataAds. getItemViewType treats
 * a row whose image is null or empty as an ad row, onCreateViewHolder gives it a
 * VideoAdViewHolder, and onBindViewHolder places the matching loaded ad view into it, full grid
 * width. Ads come in through the asynchronous loadListAd request, which the constructor and
 * loadData start, and rows are rebound when an ad finishes rendering. Tapping a content row opens
 * AlbumDetailActivity with that row's id.
 */
package com.minenia.emojifactory.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.minenia.emojifactory.R;
import com.minenia.emojifactory.activity.AlbumDetailActivity;
import com.minenia.emojifactory.custom.NiceSquareImageView;
import com.minenia.emojifactory.custom.Utils;
import com.minenia.emojifactory.custom.utils.AESUtil;
import com.minenia.emojifactory.custom.utils.SpUtil;
import com.minenia.emojifactory.network.SingleListBean;
import com.minenia.emojifactory.toutiaoad.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CommonAlbumAdapter extends BaseRecyclerAdapter<SingleListBean.DataBean> {
    private Activity activity;
    /**
     * The list actually displayed and indexed by adapter position; after adAdd it holds content
     * rows plus ad placeholders.
     */
    private ArrayList<SingleListBean.DataBean> arrayList = new ArrayList<>();
    /**
     * Content rows only; adAdd always rebuilds arrayList from this list, so repeated rebuilds
     * never stack extra placeholders.
     */
    private ArrayList<SingleListBean.DataBean> arrayListCopy = new ArrayList<>();
    private TTAdNative mTTAdNative;

    /**
     * Every ad loaded so far, in arrival order; each request appends, and a placeholder's
     * adPosition is an index into this list.
     */
    private List<TTNativeExpressAd> mDataAds = new ArrayList<>();
    // 视频tag
    private static final int ITEM_VIEW_TYPE_VIDEO = 4;
    private static class AdViewHolder extends CommonHolder {
        TextView mTitle;
        TextView mDescription;
        Button mCreativeButton;
        Button mRemoveButton;
        Button mStopButton;
        ImageView mDislike;
        ImageView mIcon;
        TextView mSource;

        public AdViewHolder(View rootView) {
            super(rootView);

        }
    }

    private static class VideoAdViewHolder extends AdViewHolder {

        public VideoAdViewHolder(View rootView) {
            super(rootView);
            // The frame that receives the ad's express view when an ad row is bound.
            videoView = rootView.findViewById(R.id.iv_listitem_express);
        }

        FrameLayout videoView;
    }
    /**
     * Maps each ad holder to the download listener most recently attached for it; weak keys let an
     * entry go once its holder is collected.
     */
    private Map<AdViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();
    /**
     * Both lists start as copies of the first page and the first ad request starts here, but no
     * placeholders exist until refreshData or loadData runs adAdd.
     */
    public CommonAlbumAdapter(Activity activity, ArrayList<SingleListBean.DataBean> arrayList) {
        arrayListCopy.addAll(arrayList);
        this.activity = activity;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
        loadListAd();
    }

    private void loadListAd() {
        //feed广告请求类型参数
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        // The accepted size is the screen width converted by Utils.px2dip, minus 24, by a height
        // of 126; up to three ads are asked for per request.
        AdSlot adSlot = new AdSlot.Builder()
                 .setCodeId("945592678")
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(Utils.px2dip(activity, w) - 24, 126)
                .setAdCount(3)
                .build();

        //调用feed广告异步请求接口
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                bindAdListener(ads);
                // Appending keeps the indexes of ads already assigned to placeholders pointing at
                // the same ads.
                mDataAds.addAll(ads);
            }
        });
    }

    /**
     * Attaches an interaction listener to each ad and starts its rendering; of the callbacks, only
     * render success acts.
     */
    private void bindAdListener(List<TTNativeExpressAd> ads) {
        for (TTNativeExpressAd ad: ads) {
            notifyDataSetChanged();
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // The rebind lets onBindViewHolder move the newly rendered express view into
                    // its row.
                    notifyDataSetChanged();
                }

            });

            ad.render();
        }
    }


    /**
     * Replaces both lists with a new first page and rebuilds the display; no new ads are
     * requested, so placeholders draw on the ads already in mDataAds.
     */
    public void refreshData(ArrayList<SingleListBean.DataBean> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        arrayListCopy.clear();
        arrayListCopy.addAll(arrayList);
        adAdd();
    }

    /**
     * Inserts one placeholder after every 3 * info_flow content rows, only for complete blocks.
     * With info_flow 2 and 13 content rows, count is 13 / 6 = 2: i = 1 gives num 6 and adPosition
     * 0, i = 2 gives num 13 and adPosition 1, leaving 15 rows with the last content row at index
     * 14.
     */
    private void adAdd() {
        arrayList.clear();
        arrayList.addAll(arrayListCopy);
        // Both values are read from SpUtil on every rebuild. A flow_show of 1, or an info_flow
        // not yet stored, leaves the list without ad rows.
        int info_flow = (int) SpUtil.get(activity, "info_flow", 0);
        int flow_show = (int) SpUtil.get(activity, "flow_show", 0);
        if (flow_show == 1 || info_flow == 0) {
            notifyDataSetChanged();
            return;
        }
        int count = arrayListCopy.size() / (info_flow * 3);
        if (count > 0) {
            for (int i = 1; i < count + 1; i++) {
                SingleListBean.DataBean dataBean = new SingleListBean.DataBean();
                // The + i - 1 term counts the placeholders already inserted ahead of this one,
                // each of which shifted later content rows right by one.
                int num =  3 * info_flow * i + i - 1;
                dataBean.setAdPosition(i - 1);
                arrayList.add(num, dataBean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page to both lists and asks for another batch of ads; the interleaved list is
     * rebuilt only when the page has rows, so an empty page changes nothing on screen.
     */
    public void loadData(ArrayList<SingleListBean.DataBean> arrayList) {
        this.arrayList.addAll(arrayList);
        arrayListCopy.addAll(arrayList);
        loadListAd();
        if (arrayList!= null && arrayList.size()> 0) {
            adAdd();
        }
    }


    private void bindData(final VideoAdViewHolder adViewHolder, final TTNativeExpressAd ad) {
        bindDislike(ad, false);
        // 4: download interaction type
        if (ad.getInteractionType() == 4) {
            bindDownloadListener(adViewHolder, ad);
        }

    }

    /**
     * Attaches a new download listener to the ad and records it as the holder's current one,
     * replacing any earlier entry for that holder.
     */
    private void bindDownloadListener(AdViewHolder adViewHolder, TTNativeExpressAd ad) {
        TTAppDownloadListener downloadListener = new TTAppDownloadListener() {

            private boolean mHasShowDownloadActive = false;
            @Override
            public void onIdle() {
                if (!isValid()) {
                    return;
                }


            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }

                // Set on the first active-download callback only, and it stays set for this
                // listener's lifetime.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }


            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }


            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isValid()) {
                    return;
                }


            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isValid()) {
                    return;
                }


            }

            private boolean isValid() {
                // A recycled holder gets a new listener when rebound, so callbacks from the ad it
                // showed before fail this identity check and return early.
                return mTTAppDownloadListenerMap.get(adViewHolder) == this;
            }
        };
        ad.setDownloadListener(downloadListener);
        mTTAppDownloadListenerMap.put(adViewHolder, downloadListener);
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        // position indexes the displayed list, so it counts placeholders as well as content rows.
        SingleListBean.DataBean dataBean = arrayList.get(position);

        if (holder instanceof VideoAdViewHolder) {
                try {
                    // An adPosition past the ads loaded so far throws here; the exception is
                    // caught below and no ad view is attached in this pass.
                    TTNativeExpressAd mTTAd = mDataAds.get(dataBean.getAdPosition());
                    bindData((VideoAdViewHolder) holder, mTTAd);
                    if (holder != null) {
                        View newView = mTTAd.getExpressAdView();
                        if (newView != null) {

                            // A View can have only one parent, so the ad view is moved in only
                            // while detached, and the frame is cleared first so a recycled holder
                            // drops its previous ad.
                            if (newView.getParent() == null) {
                                ((VideoAdViewHolder)holder).videoView.removeAllViews();
                                ((VideoAdViewHolder)holder).videoView.addView(newView);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
        } else {
            NiceSquareImageView imageView = (NiceSquareImageView) holder.getImage(R.id.cover_iv);
            holder.setText(R.id.name_tv, dataBean.getName());
            try {
                // The stored image value goes through AESUtil.decryptData before
                // GlideUtil.loadImg; on failure the stack trace is printed and the cover is left
                // unloaded.
                String image = AESUtil.decryptData(dataBean.getImage());
                GlideUtil.loadImg(activity, image, imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is set on every bind, replacing the one from the holder's earlier
            // row, so a recycled view always opens the row it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AlbumDetailActivity.class);
                    intent.putExtra("id", dataBean.getId());
                    activity.startActivity(intent);
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the ad type builds a VideoAdViewHolder, which onBindViewHolder detects with
        // instanceof; every other type gets a plain CommonHolder on the album row layout.
        switch (viewType) {
            case ITEM_VIEW_TYPE_VIDEO:
                View videoView  = LayoutInflater.from(activity).inflate(R.layout.listitem_ad_native_express, parent, false);
                return new VideoAdViewHolder(videoView);
            default:
                return new CommonHolder(LayoutInflater.from(activity).inflate(R.layout.layout_album_adapter, parent, false));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the lookup, and it must already be set when the adapter
        // attaches: ad rows take the whole span count so they sit on a line of their own, other
        // rows one cell.
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == ITEM_VIEW_TYPE_VIDEO) {
                        return manager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any row, content or placeholder, whose image is null or empty counts as an ad row; other
        // rows use the base class's type.
        String feedImageUrl = arrayList.get(position).getImage();
        if (feedImageUrl!= null && feedImageUrl.length() > 0) {
            return super.getItemViewType(position);
        }
       return ITEM_VIEW_TYPE_VIDEO;
    }

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {

    }


    @Override
    public int getItemLayoutId(int viewType) {
        // Kept in step with onCreateViewHolder: the ad type maps to the express ad layout, every
        // other type to the album row layout.
        switch (viewType) {
            case ITEM_VIEW_TYPE_VIDEO:
                return R.layout.listitem_ad_native_express;
            default:
                return R.layout.layout_album_adapter;
        }
    }
}
