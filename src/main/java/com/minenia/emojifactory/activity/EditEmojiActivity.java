/*
 * Loads one emoji by its id, decrypts its image address and lets the user place and style a
 * caption over the image before turning the result into a new picture. onCreate binds the views,
 * then starts two requests: the detail request fills the caption tags, picks the starting caption
 * and starts a polling timer, while the font request fills the horizontal font list. The timer
 * posts to myHandler every second until content_layout has a width; fillContent then loads the
 * bitmap, builds operateView and adds the caption. The style, color, text and font controls act on
 * operateView's selected TextObject and change no item while operateView is null.
 */
package com.minenia.emojifactory.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;
import cn.dlc.commonlibrary.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minenia.emojifactory.R;
import com.minenia.emojifactory.base.BaseActivity;
import com.minenia.emojifactory.custom.NiceImageView;
import com.minenia.emojifactory.custom.Utils;
import com.minenia.emojifactory.custom.adapter.TTFAdapter;
import com.minenia.emojifactory.custom.dialog.GenDialog;
import com.minenia.emojifactory.custom.dialog.TextEditDialog;
import com.minenia.emojifactory.custom.utils.AESUtil;
import com.minenia.emojifactory.custom.utils.DownloadUtil;
import com.minenia.emojifactory.custom.watermark.OperateConstants;
import com.minenia.emojifactory.custom.watermark.OperateUtils;
import com.minenia.emojifactory.custom.watermark.OperateView;
import com.minenia.emojifactory.custom.watermark.TextObject;
import com.minenia.emojifactory.network.EmojiDetailBean;
import com.minenia.emojifactory.network.FontListBean;
import com.minenia.emojifactory.network.NetWorkHttp;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles clicks for close_iv and gen_new_tv itself; initView registers it on both views.
 */
public class EditEmojiActivity extends BaseActivity implements View.OnClickListener {

    private TagFlowLayout flowlayout, flowlayout_color, flowlayout_color_stroke;
    /**
     * Shows the caption choices from the detail response; initflt sets its adapter and tap
     * listener.
     */
    private TagFlowLayout flowlayout_text;

    private RecyclerView ttf_rv;

    private LinearLayout content_layout;
    private CheckBox xieti_cb, xiahuaxian_cb, jiacu_cb;


    /**
     * Color resource ids shared by the color tag adapter and its click listener, so tag n both
     * shows and applies entry n; tapping the third tag, for example, applies R.color.text_red.
     */
    private Integer[] emoji_color_list = {
            R.color.text_black, R.color.text_white,
            R.color.text_red, R.color.text_yellow,
            R.color.text_green, R.color.text_blue,
            R.color.text_bigblue, R.color.text_colorc6
    };

    /**
     * Emoji id from the intent extra "id", 0 when the extra is absent; it is sent and signed in
     * the detail request and handed to GenDialog.
     */
    private int id;

    /**
     * Current caption text: set from the detail name or the first introduction entry, read by
     * addText, and replaced by each confirmed edit in alert.
     */
    private String emoji_name;
    /**
     * Decrypted image address, assigned only when AESUtil.decryptData returns without throwing;
     * fillContent loads it.
     */
    private String emoji_uri;

    private String typeface;

    private TextObject textObj;
    OperateUtils operateUtils;
    private OperateView operateView;

    /**
     * The TimerTask runs on the Timer's own thread, so it does not touch views; each tick only
     * sends a what=1 message to myHandler.
     */
    Timer timer = new Timer();                      //创建一个定时器对象
    TimerTask task = new TimerTask() {              //创建一个定时任务
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            myHandler.sendMessage(message);
        }
    };

    /**
     * Created while the activity is constructed, so handleMessage runs on that thread's looper,
     * where reading the layout width and adding views is allowed.
     */
    final Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A width of 0 means content_layout has not been laid out yet, so this tick is
                    // skipped and the next one, 1000 ms later, checks again. Cancelling before
                    // fillContent stops later ticks from starting another load.
                    if (content_layout.getWidth() != 0) {
                        Log.i("LinearLayoutW", content_layout.getWidth() + "");
                        Log.i("LinearLayoutH", content_layout.getHeight() + "");
                        timer.cancel();
                        fillContent();
                    }
                    break;
            }
        }
    };

    /**
     * Target size in dp, converted through Utils.dp2px in getBitmap to set the size Glide decodes
     * and crops to.
     */
    private int operateViewWidth = 220;
    private int operateViewHeight = 220;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_edit_emoji;
    }

    /**
     * Stops the polling so no further ticks reach myHandler after the screen ends; Timer.cancel
     * has no effect if the handler already cancelled it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        id = getIntent().getIntExtra("id", 0);
        operateUtils = new OperateUtils(this);

        // initView must run first because the request callbacks started in initData use ttf_rv,
        // flowlayout_text and content_layout, which initView assigns.
        initView();
        initData();

    }
    /**
     * Snapshots the view at its current laid-out size by drawing it into a new ARGB_8888 bitmap;
     * Bitmap.createBitmap throws if either size is 0, so this is only meaningful once operateView
     * has been laid out.
     */
    public Bitmap getBitmapByView(OperateView operateView) {
        Bitmap bitmap = Bitmap.createBitmap(operateView.getWidth(), operateView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(bitmap);
        operateView.draw(cas);
        return bitmap;
    }
    /**
     * Same snapshot at a caller-chosen size; drawing is not scaled, so a smaller size clips the
     * right and bottom of the view and a larger one leaves a transparent margin.
     */
    public Bitmap getBitmapByView(OperateView operateView, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(bitmap);
        operateView.draw(cas);
        return bitmap;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                finish();
                break;
            case R.id.gen_new_tv:
                // Nothing to generate until the emoji has loaded. save() is called before the
                // snapshot, so the captured image reflects the view after save().
                if (operateView == null) break;
                operateView.save();
                Bitmap newBitmap = getBitmapByView(operateView);
                if (newBitmap != null){
                    // The dialog receives both the snapshot and the emoji id.
                    GenDialog genDialog = new GenDialog(this);
                    genDialog.setBitmap(newBitmap);
                    genDialog.setId(id);
                    genDialog.show();
                }
                break;
        }
    }

    /**
     * Lets getBitmap hand the decoded bitmap back once Glide finishes loading.
     */
    public interface GlideLoadBitmapCallback{
        void getBitmapCallback(Bitmap bitmap);
    }
    /**
     * Glide decodes the url as a bitmap, center-crops it to the dp2px-converted operateViewWidth
     * by operateViewHeight, and passes it on from onResourceReady. Only onResourceReady is
     * overridden, so a failed load reaches no code here and the callback is never called.
     */
    public  void  getBitmap(Context context, String url , final GlideLoadBitmapCallback callback){
        Glide.with(context).load(url).asBitmap().centerCrop().override(Utils.dp2px(context,operateViewWidth),Utils.dp2px(context,operateViewHeight)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.getBitmapCallback(bitmap);
            }
        });
    }
    /**
     * Runs once the layout has a width. All view work happens in the callback, after the bitmap
     * has arrived.
     */
    private void fillContent() {
        getBitmap(this, emoji_uri, new GlideLoadBitmapCallback() {
            @Override
            public void getBitmapCallback(Bitmap bitmap) {
                // Static flag shared through OperateConstants, cleared here before the OperateView
                // is created.
                OperateConstants.isGifEdit = false;
                operateView = new OperateView(EditEmojiActivity.this,bitmap);
                // Sizes the view in pixels to exactly the cropped bitmap, so the editable area
                // matches the image.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                operateView.setLayoutParams(params);
                content_layout.addView(operateView);

                operateView.setMultiAdd(true);

                // Defers addText by 100 ms, after the view has been added to content_layout; the
                // new Handler runs the Runnable on this same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addText();
                    }
                }, 100);
            }
        });


    }

    private void addText() {
        // Builds the caption item from emoji_name for operateView; the numeric arguments are
        // passed through to OperateUtils as they stand.
        textObj = operateUtils.getTextObject(emoji_name, operateView, 3, 220, 80);
        if (textObj != null) {
            textObj.setColor(getResources().getColor(R.color.black));
            textObj.setTypeface(typeface);
            textObj.setTextSize(40);
            // commit is called after the attributes are set so they take effect together, the same
            // pattern every later edit follows.
            textObj.commit();
            //把水印控件加入到操作窗口上
            operateView.addItem(textObj);
        }

        // Registered whether or not the caption item was created; tapping any item opens the edit
        // dialog on that item's current text.
        operateView.setOnListener(new OperateView.MyListener() {
            @Override
            public void onClick(TextObject item) {
                alert(item.getText());
            }
        });

    }
    /**
     * Opens a bottom dialog whose EditText starts with the tapped item's text and the cursor at
     * its end; confirming writes the text back to the selected item.
     */
    private void alert(final String content) {
        final TextEditDialog textEditDialog = new TextEditDialog(this, R.style.BottomSheetEdit, false);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_text_edit_dialog, null, false);
        final EditText editText = view.findViewById(R.id.editText);
        editText.setText(content);
        editText.setSelection(content.length());
        view.findViewById(R.id.clear_input_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        view.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentEdit = editText.getText().toString();
                if (TextUtils.isEmpty(contentEdit)) {
                    // Empty input is replaced by a fixed placeholder, so the item never ends up
                    // with empty text.
                    contentEdit = "点击输入文字";
                }
                TextObject textObject = operateView.getSelectedTO();
                textObject.setText(contentEdit);
                textObject.commit();
                operateView.invalidate();

                textEditDialog.dismiss();
                // Keeps emoji_name in step with the last confirmed caption.
                emoji_name = contentEdit;
            }
        });
        textEditDialog.setContentView(view);
        textEditDialog.show();
    }


    /**
     * Starts two independent requests whose responses may arrive in either order; each callback
     * touches only its own views.
     */
    private void initData() {
        NetWorkHttp.get().getEmojiDetail(new HttpProtocol.Callback<EmojiDetailBean>() {
            @Override
            public void onSuccess(EmojiDetailBean emojiDetailBean) {
                EmojiDetailBean.DataBean dataBean = emojiDetailBean.getData();
                String b64CodeEmoji_uri = dataBean.getEmoji_notext();
                ArrayList<String> textList = dataBean.getIntroduction();
                // The tag list is filled before the caption is chosen, and the same list supplies
                // the fallback caption below.
                initflt(textList);


                String get_name = dataBean.getName();
                // A non-empty name wins; a null or empty name falls back to the first introduction
                // entry, so a response with name "" starts with textList.get(0).
                if (null != get_name && get_name.length() != 0){
                    emoji_name = get_name;
                }else {
                    emoji_name  = textList.get(0);
                }

                try {
                    // The timer starts only if decryption succeeds. On failure the stack trace is
                    // printed, nothing is drawn and the user is told.
                    emoji_uri = AESUtil.decryptData(b64CodeEmoji_uri);
                    timer.schedule(task, 10, 1000);       //等待10ms开启定时器
                    //填充背景和文字，因为LinearLayout需要网络请求一段时间之后才有高度和宽度，所以进行线程等待
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showCenter(EditEmojiActivity.this, "加载失败，退出重试！");
                }

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                ToastUtil.showCenter(EditEmojiActivity.this, "加载失败，退出重试！");
            }
        }, id, Utils.signCustom(Arrays.asList(String.valueOf(id))));


        NetWorkHttp.get().getFontList(new HttpProtocol.Callback<FontListBean>() {
            @Override
            public void onSuccess(FontListBean fontListBean) {
                // The adapter is rebuilt from each successful response, and clicks on a font only
                // act once the font file exists under DownloadUtil.destFileDir.
                ttf_rv.setAdapter(new TTFAdapter(EditEmojiActivity.this, fontListBean.getData(), new TTFAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(FontListBean.DataBean dataBean, int position) {
                        //判断字体是否已经下载
                        if (DownloadUtil.fileIsExists(DownloadUtil.destFileDir + dataBean.getTtf_name() + ".ttf")) {
                            // For font positions 2, 4 and 5, xiahuaxian_cb is made unclickable and
                            // given the unclick background; any other position restores it. This
                            // changes the box only and leaves its checked state as it is.
                            if (position == 2 || position == 4 || position == 5){
                                xiahuaxian_cb.setClickable(false);
                                xiahuaxian_cb.setBackground(getResources().getDrawable(R.mipmap.xiahuaxian_unclick));
                            }else{
                                xiahuaxian_cb.setClickable(true);
                                xiahuaxian_cb.setBackground(getResources().getDrawable(R.drawable.xiahuaxian_checkbg));
                            }
                            // Null when no item is selected or the emoji has not loaded; then only the
                            // underline box changes.
                            TextObject textObject = operateView == null ? null : operateView.getSelectedTO();
                            if (null != textObject) {
                                textObject.setTypeface(dataBean.getTtf_name());
                                textObject.commit();
                                operateView.invalidate();
                            }
                        }

                    }
                }));
            }

            // On failure nothing is shown and the font list stays empty.
            @Override
            public void onFailed(int code, ErrorMsgException e) {

            }
        }, Utils.signCustom(Arrays.asList("")));

    }


    /**
     * 初始化控件,事件监听
     */
    private void initView() {
        // content_layout is the container whose width the timer polls and to which operateView is
        // later added.
        content_layout = findViewById(R.id.mainLayout);
        flowlayout_text = findViewById(R.id.flowlayout_text);
        flowlayout_color = findViewById(R.id.flowlayout_color);

        xiahuaxian_cb = findViewById(R.id.xiahuaxian_cb);
        xieti_cb = findViewById(R.id.xieti_cb);
        jiacu_cb = findViewById(R.id.jiacu_cb);

        ttf_rv = findViewById(R.id.ttf_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ttf_rv.setLayoutManager(manager);

        // Each style box toggles one attribute on the selected item. With nothing selected, or
        // before the emoji has loaded, the box state still changes but no item is affected.
        xieti_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //获取当前的TextObject对象

                TextObject textObject = operateView == null ? null : operateView.getSelectedTO();
                if (isChecked) {
                    if (null != textObject){
                        textObject.setItalic(true);
                        textObject.commit();
                        operateView.invalidate();
                    }

                } else {
                    if (null != textObject){
                        textObject.setItalic(false);
                        textObject.commit();
                        operateView.invalidate();
                    }
                }
            }
        });
        // Same pattern as the box above, toggling underscore on the selected item.
        xiahuaxian_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TextObject textObject = operateView == null ? null : operateView.getSelectedTO();
                if (isChecked) {
                   if (null != textObject){
                       textObject.setUnderscore(true);
                       textObject.commit();
                       operateView.invalidate();
                   }
                } else {
                    if (null != textObject){
                        textObject.setUnderscore(false);
                        textObject.commit();
                        operateView.invalidate();
                    }
                }
            }
        });

        // Same pattern, toggling bold on the selected item.
        jiacu_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TextObject textObject = operateView == null ? null : operateView.getSelectedTO();
                if (isChecked) {
                    if (null != textObject){
                        textObject.setBold(true);
                        textObject.commit();
                        operateView.invalidate();
                    }
                } else {
                    if (null != textObject){
                        textObject.setBold(false);
                        textObject.commit();
                        operateView.invalidate();
                    }
                }
            }
        });

        // Both views route to this activity's onClick.
        findViewById(R.id.gen_new_tv).setOnClickListener(this);
        findViewById(R.id.close_iv).setOnClickListener(this);
    }

    /**
     * 初始化流式布局文字颜色类别
     */
    private void initflt(final ArrayList<String> emoji_text_list) {
        //设置展示的数据,并返回每一个标签View
        flowlayout_text.setAdapter(new TagAdapter<String>(emoji_text_list) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                LayoutInflater mInflater = LayoutInflater.from(EditEmojiActivity.this);
                TextView tv = (TextView) mInflater.inflate(R.layout.layout_emoji_text_item,
                        flowlayout_text, false);
                // Reads the label from the captured list by position, the same list the tap
                // listener below reads.
                tv.setText(emoji_text_list.get(position));
                return tv;
            }
        });

        //添加点击事件
        flowlayout_text.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                /**
                 * 点击相应的标签，改变文字内容
                 */
                TextObject textObject = operateView == null ? null : operateView.getSelectedTO();
                if (null != textObject){
                    String name = emoji_text_list.get(position);
                    // An empty entry is replaced by a fixed placeholder before it is applied.
                    if (TextUtils.isEmpty(name)) {
                        name = "单击修改文字";
                    }

                    textObject.setText(name);
                    textObject.commit();
                    operateView.invalidate();
                }
                return false;
            }
        });

        //添加点击事件
        flowlayout_color.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                /**
                 * 点击相应的颜色，改变文字颜色
                 */
                TextObject textObject = operateView == null ? null : operateView.getSelectedTO();
                if (null != textObject){
                    // The tag position indexes emoji_color_list directly, matching the order the
                    // adapter below displays.
                    textObject.setColor(getResources().getColor(emoji_color_list[position]));
                    textObject.commit();
                    operateView.invalidate();
                }

                return false;
            }
        });

        //设置展示数据,并返回每一个标签View
        flowlayout_color.setAdapter(new TagAdapter<Integer>(emoji_color_list) {
            @Override
            public View getView(FlowLayout parent, int position, Integer integer) {
                LayoutInflater mInflater = LayoutInflater.from(EditEmojiActivity.this);
                RelativeLayout colorItem = (RelativeLayout) mInflater.inflate(R.layout.layout_emoji_color_item,
                        flowlayout_color, false);
                NiceImageView niv = colorItem.findViewById(R.id.text_color_iv);
                // The swatch image is set straight from the color resource id, so each tag shows
                // the color it applies.
                niv.setImageResource(integer);
                return colorItem;
            }
        });

    }


}
