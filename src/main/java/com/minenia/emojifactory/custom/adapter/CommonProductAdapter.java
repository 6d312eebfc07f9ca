/*
 * Shows products in a RecyclerView grid with feed ads mixed in: arrayListCopy holds content rows,
 * and adAdd rebuilds the displayed arrayList from it with placeholder rows whose adPosition
 * indexes the ads loaded into mDataAds. Rows whose image is null or empty become full-width ad
 * rows holding the matching ad's express view, and a render success rebinds them. The constructor
 * requests no ads; refreshData and loadData each call loadListAd before rebuilding the list.
 * Tapping a product opens an EditDialog carrying its id and decrypted image.
 */
package com.minenia.emojifactory.custom.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.minenia.emojifactory.custom.NiceSquareImageView;
import com.minenia.emojifactory.custom.Utils;
import com.minenia.emojifactory.custom.dialog.EditDialog;
import com.minenia.emojifactory.custom.utils.AESUtil;
import com.minenia.emojifactory.custom.utils.SpUtil;
import com.minenia.emojifactory.network.SingleListBean;
import com.minenia.emojifactory.toutiaoad.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class CommonProductAdapter extends BaseRecyclerAdapter<SingleListBean.DataBean> {
    private Activity activity;
    /**
     * Displayed rows, content plus ad placeholders once adAdd has run, indexed by adapter
     * position.
     */
    private ArrayList<SingleListBean.DataBean> arrayList = new ArrayList<>();
    /**
     * Content rows without placeholders, the source from which adAdd rebuilds the displayed list
     * each time.
     */
    private ArrayList<SingleListBean.DataBean> arrayListCopy = new ArrayList<>();
    private TTAdNative mTTAdNative;

    /**
     * Ads in arrival order; every loadListAd call appends to this list, and placeholders read from
     * it by adPosition.
     */
    private List<TTNativeExpressAd> mDataAds = new ArrayList<>();
    // 视频tag
    private static final int ITEM_VIEW_TYPE_VIDEO = 4;


    /**
     * Both lists start with the first page and the ad client is created, but no ad is requested
     * and no placeholder inserted until refreshData or loadData runs.
     */
    public CommonProductAdapter(Activity activity, ArrayList<SingleListBean.DataBean> arrayList) {
        arrayListCopy.addAll(arrayList);
        this.activity = activity;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
    }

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
            videoView = rootView.findViewById(R.id.iv_listitem_express);
        }

        /**
         * Frame into which a bound ad row places the ad's express view.
         */
        FrameLayout videoView;
    }
    /**
     * Holder to current download listener; the weak keys drop an entry once its holder is
     * collected.
     */
    private Map<AdViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();


    private void loadListAd() {
        //feed广告请求类型参数
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        // Ask for up to three ads sized to the screen width converted by Utils.px2dip, minus 24,
        // by a height of 126.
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
                // New ads go on the end, so placeholders already pointing at earlier indexes keep
                // the same ads.
                mDataAds.addAll(ads);
            }
        });
    }

    /**
     * Sets an interaction listener on each ad and renders it; only the render-success callback
     * does anything.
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
                    // Rebinding lets ad rows pick up the express view that has just finished
                    // rendering.
                    notifyDataSetChanged();
                }

            });

            ad.render();
        }
    }


    /**
     * Requests a fresh batch of ads, then replaces both lists with the new page and rebuilds; the
     * new ads are appended to the ones already held, so mDataAds grows on every refresh.
     */
    public void refreshData(ArrayList<SingleListBean.DataBean> arrayList) {
        loadListAd();
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        arrayListCopy.clear();
        arrayListCopy.addAll(arrayList);
        adAdd();
    }

    /**
     * Puts one placeholder after each full block of 3 * info_flow content rows. With info_flow 1
     * and 7 content rows, count is 7 / 3 = 2: i = 1 inserts at 3 with adPosition 0, i = 2 inserts
     * at 7 with adPosition 1, giving 9 rows with one content row left after the second ad.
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
        // The early return guarantees info_flow is not 0 here, so the block size 3 * info_flow is
        // never zero.
        int count = arrayListCopy.size() / (info_flow * 3);
        if (count > 0) {
            for (int i = 1; i < count + 1; i++) {
                SingleListBean.DataBean dataBean = new SingleListBean.DataBean();
                // Each earlier placeholder has pushed the later content one slot right, which the
                // + i - 1 term makes up for.
                int num =  3 * info_flow * i + i - 1;
                dataBean.setAdPosition(i - 1);
                arrayList.add(num, dataBean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds a page to both lists and requests more ads; the display is rebuilt only when the page
     * is not empty.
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
     * Gives the ad a new download listener and registers it as this holder's current listener,
     * replacing any earlier one.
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

                // Becomes true on the first active-download callback and is never reset for this
                // listener.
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
                // Callbacks count only while this listener is still the one registered for the
                // holder; after a rebind to another ad they return early.
                return mTTAppDownloadListenerMap.get(adViewHolder) == this;
            }
        };
        ad.setDownloadListener(downloadListener);
        mTTAppDownloadListenerMap.put(adViewHolder, downloadListener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            // Ad rows fill the whole row of the grid, content rows a single cell; the lookup is
            // installed only for a GridLayoutManager present at attach time.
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
    public void onBindViewHolder(CommonHolder holder, int position) {
        // position counts ad placeholders too, since it indexes the displayed list.
        SingleListBean.DataBean dataBean = arrayList.get(position);

        if (holder instanceof VideoAdViewHolder) {
            try {
                // If this placeholder's adPosition has no loaded ad yet, get throws and the catch
                // below leaves the row without an ad view for now.
                TTNativeExpressAd mTTAd = mDataAds.get(dataBean.getAdPosition());
                bindData((VideoAdViewHolder) holder, mTTAd);
                if (holder != null) {
                    View newView = mTTAd.getExpressAdView();
                    if (newView != null) {

                        // The ad view is added only while it has no parent, because a View can
                        // belong to one parent only; the frame is emptied first so a reused holder
                        // loses its old ad.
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
            String image = "";
            try {
                // The image value is passed through AESUtil.decryptData and the result loaded by
                // GlideUtil.loadImg; a failure prints the stack trace and leaves no cover.
                image = AESUtil.decryptData(dataBean.getImage());
                GlideUtil.loadImg(activity, image, imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Holds the decrypted URL, or "" when decryption failed, in an effectively final local
            // the click listener can capture.
            String finalImage = image;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new dialog for this row's id and decrypted image; the
                    // listener is replaced on every bind, so a reused view follows its current
                    // row.
                    EditDialog editDialog = new EditDialog(activity);
                    editDialog.setId(dataBean.getId());
                    editDialog.setImg(finalImage);
                    editDialog.show();
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        // Includes placeholder rows as well as products.
        return arrayList.size();
    }


    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ad type yields a VideoAdViewHolder, which onBindViewHolder recognises by instanceof;
        // other types get a CommonHolder on the product row layout.
        switch (viewType) {
            case ITEM_VIEW_TYPE_VIDEO:
                View videoView  = LayoutInflater.from(activity).inflate(R.layout.listitem_ad_native_express, parent, false);
                return new VideoAdViewHolder(videoView);
            default:
                return new CommonHolder(LayoutInflater.from(activity).inflate(R.layout.layout_product_adapter, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty image marks the row as an ad row, whether it is a placeholder or
        // content; other rows keep the base class's type.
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
        // Mirrors onCreateViewHolder: express ad layout for the ad type, product row layout
        // otherwise.
        switch (viewType) {
            case ITEM_VIEW_TYPE_VIDEO:
                return R.layout.listitem_ad_native_express;
            default:
                return R.layout.layout_product_adapter;
        }
    }
}
