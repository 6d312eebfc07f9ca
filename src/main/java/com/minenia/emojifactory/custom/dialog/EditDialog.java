/*
 * Bottom dialog that previews an emoji from a path or URL. It offers share to QQ, WeChat Moments
 * or WeChat chat, open the editor, save to the gallery, and close. setImg supplies the image that
 * both share and save read. setId supplies the value passed to the editor. Every button runs its
 * action and then dismisses the dialog.
 */
package com.minenia.emojifactory.custom.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dlc.commonlibrary.utils.ToastUtil;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minenia.emojifactory.R;
import com.minenia.emojifactory.activity.EditEmojiActivity;
import com.minenia.emojifactory.base.Constants;
import com.minenia.emojifactory.custom.utils.ImageSaveUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;

public class EditDialog extends BottomDialogBase implements View.OnClickListener {

    /**
     * Bound once in the constructor; setImg loads into it.
     */
    private final ImageView imageview;
    private Activity context;
    /**
     * Must be set through setImg before a share or save button is tapped. Save calls endsWith on
     * it, and the shares build their media from it.
     */
    private String img;
    /**
     * Created on the first WeChat check and reused on later checks.
     */
    private IWXAPI wxapi;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
        GlideUtil.loadImg(context, img, imageview);

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sent as the "id" extra when the edit button opens EditEmojiActivity.
     */
    private int id;

    /**
     * All six buttons route to onClick. Because outside taps are disabled, the dialog closes
     * through its buttons.
     */
    public EditDialog(Activity context) {
        super(context);
        this.context = context;
        setContentView(R.layout.layout_dialog_edit);
        setCanceledOnTouchOutside(false);
        imageview = findViewById(R.id.imageview);
        findViewById(R.id.share_qq_iv).setOnClickListener(this);
        findViewById(R.id.share_wechat_circle_iv).setOnClickListener(this);
        findViewById(R.id.share_wechat_iv).setOnClickListener(this);
        findViewById(R.id.edit_tv).setOnClickListener(this);
        findViewById(R.id.save_iv).setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);

    }

    /**
     * Returns whether WeChat is installed. When it is not, this method shows a short toast, and
     * the callers' else branches show a second, centered toast.
     */
    public boolean isWeiXinAppInstall() {
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(getContext(), Constants.WECHAT_APP_ID);
        }
        if (wxapi.isWXAppInstalled()) {
            return true;
        } else {
            Toast.makeText(getContext(), "请安装微信后再分享", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // Every case falls through to the dismiss() after the switch, so any button closes the
        // dialog once its action has started.
        switch (v.getId()) {

            case R.id.share_qq_iv:
                // The QQ share skips the WeChat check. It sends img as an image with the launcher
                // icon as a PNG thumbnail, and the empty callbacks ignore the result.
                UMImage image = new UMImage(context, img);//网络图片
                image.setThumb(new UMPngImage(context, R.mipmap.ic_launcher));
                new ShareAction(context).setPlatform(SHARE_MEDIA.QQ)
                        .withText("")
                        .withMedia(image)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        })
                        .share();
                break;
            case R.id.share_wechat_circle_iv:
                if (isWeiXinAppInstall()) {
                    // UMEmoji sends img to WeChat as emoji media rather than as a plain image.
                    UMEmoji emoji = new UMEmoji(context, img);//网络图片
                    emoji.setThumb(new UMPngImage(context, R.mipmap.ic_launcher));
                    new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withText("")
                            .withMedia(emoji)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {

                                }
                            })
                            .share();
                } else {
                    ToastUtil.showCenter(getContext(), "请安装微信后再试！");
                }

                break;
            case R.id.share_wechat_iv:
                if (isWeiXinAppInstall()) {
                    UMEmoji emoji = new UMEmoji(context, img);//网络图片
                    emoji.setThumb(new UMPngImage(context, R.mipmap.ic_launcher));
                    new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withText("")
                            .withMedia(emoji)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {

                                }
                            })
                            .share();
                } else {
                    ToastUtil.showCenter(getContext(), "请安装微信后再试！");
                }
                break;
            case R.id.edit_tv:
                Intent intent = new Intent(context, EditEmojiActivity.class);
                intent.putExtra("id", getId());
                context.startActivity(intent);
                break;
            case R.id.save_iv:
                // Detection is by the ".gif" suffix only. GIFs are saved from their path so the
                // animation is kept.
                if (getImg().endsWith(".gif")) {
                    ImageSaveUtil.saveGif(getImg(), getContext());
                } else {
                    // Other formats are decoded to a Bitmap by Glide and saved in onResourceReady.
                    // That callback runs after loading finishes, which can be after dismiss()
                    // below has already closed the dialog.
                    Glide.with(context).load(getImg()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            ImageSaveUtil.saveImageToGallery(getContext(), resource);
                        }
                    });
                }

                break;
            // Close needs no action of its own; the shared dismiss() handles it.
            case R.id.dialog_close:

                break;

        }

        dismiss();
    }

    /**
     * Left empty because all setup is done in the constructor.
     */
    @Override
    protected void onCreate() {

    }

    /**
     * Thumbnail image whose compressFormat is set to PNG, so the launcher icon is encoded as PNG
     * when shared.
     */
    private class UMPngImage extends UMImage {
        private UMPngImage(Context context, int res) {
            super(context, res);
            this.compressFormat = Bitmap.CompressFormat.PNG;
        }
    }
}
