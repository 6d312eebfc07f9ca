/*
 * Bottom dialog that previews a generated emoji held as an in-memory Bitmap. It offers share to
 * QQ, WeChat Moments or WeChat chat, open the editor by id, save to the gallery, and close.
 * setBitmap both shows the bitmap and provides what every share and save action sends. setImg only
 * loads an image into the preview view. Each button runs its action and then dismisses the dialog.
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

public class GenDialog extends BottomDialogBase implements View.OnClickListener {

    private final ImageView imageview;
    private Activity context;
    private String img;
    /**
     * The content for sharing and saving. It must be set through setBitmap before those buttons
     * are tapped.
     */
    private Bitmap bitmap;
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
     * Passed as the "id" extra to EditEmojiActivity.
     */
    private int id;

    /**
     * Binds seven clickable views, including a second save view, save_tv. Outside taps do not
     * close the dialog.
     */
    public GenDialog(Activity context) {
        super(context);
        this.context = context;
        setContentView(R.layout.layout_dialog_gen);
        setCanceledOnTouchOutside(false);
        imageview = findViewById(R.id.imageview);
        findViewById(R.id.share_qq_iv).setOnClickListener(this);
        findViewById(R.id.share_wechat_circle_iv).setOnClickListener(this);
        findViewById(R.id.share_wechat_iv).setOnClickListener(this);
        findViewById(R.id.edit_tv).setOnClickListener(this);
        findViewById(R.id.save_iv).setOnClickListener(this);
        findViewById(R.id.dialog_close).setOnClickListener(this);
        findViewById(R.id.save_tv).setOnClickListener(this);

    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Updates the field and the preview together, so what is shown is what gets shared or saved.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageview.setImageBitmap(bitmap);
    }
    /**
     * Creates the WeChat API handle on first use. When WeChat is missing it shows a toast and
     * returns false, and callers add a centered toast of their own.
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
        // Each case falls through to dismiss() after the switch, so every button closes the
        // dialog.
        switch (v.getId()) {

            case R.id.share_qq_iv:
                // The QQ share builds its image from the held bitmap and has no installed-app
                // check. Its callbacks are empty, so the outcome is ignored.
                UMImage image = new UMImage(context, bitmap);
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
                    // Sent to WeChat as emoji media built from the bitmap, with the launcher icon
                    // as a PNG thumbnail.
                    UMEmoji emoji = new UMEmoji(context, bitmap);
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
                    UMEmoji emoji = new UMEmoji(context, bitmap);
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
            // Both save views share one case and pass the held bitmap straight to the gallery
            // helper, with no load step.
            case R.id.save_iv:
            case R.id.save_tv:
                ImageSaveUtil.saveImageToGallery(getContext(), bitmap);

                break;
            // Nothing to do here; dismiss() below closes the dialog.
            case R.id.dialog_close:

                break;

        }

        dismiss();
    }

    /**
     * Empty because the constructor performs all setup.
     */
    @Override
    protected void onCreate() {

    }

    /**
     * Launcher-icon thumbnail forced to PNG encoding through compressFormat.
     */
    private class UMPngImage extends UMImage {
        private UMPngImage(Context context, int res) {
            super(context, res);
            this.compressFormat = Bitmap.CompressFormat.PNG;
        }
    }

}
