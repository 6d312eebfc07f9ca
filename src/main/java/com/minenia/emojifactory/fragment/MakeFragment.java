/*
 * Builds an emoji from stacked pieces on an OperateView canvas: one body image, one face image and
 * up to two text items. Three server lists fill the body grid, the face grid and the font strip,
 * and a pick in a grid loads that image through Glide and adds it as an item, replacing the
 * earlier item of the same kind. Four checkboxes stand for those items, keyed by the url strings
 * bodyImage, faceImage, text1 and text2; checking one unchecks the other three and moves its item
 * to the end of the canvas list. Style boxes and a color row edit the selected text item, and the
 * generate button draws the canvas into a bitmap shown in a dialog.
 */
package com.minenia.emojifactory.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;
import cn.dlc.commonlibrary.utils.ToastUtil;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.minenia.emojifactory.R;
import com.minenia.emojifactory.activity.EditEmojiActivity;
import com.minenia.emojifactory.custom.NiceImageView;
import com.minenia.emojifactory.custom.Utils;
import com.minenia.emojifactory.custom.adapter.MakeBodyFaceAdapter;
import com.minenia.emojifactory.custom.adapter.TTFAdapter;
import com.minenia.emojifactory.custom.dialog.GenDialog;
import com.minenia.emojifactory.custom.dialog.TextEditDialog;
import com.minenia.emojifactory.custom.utils.DownloadUtil;
import com.minenia.emojifactory.custom.watermark.ImageObject;
import com.minenia.emojifactory.custom.watermark.OperateUtils;
import com.minenia.emojifactory.custom.watermark.OperateView;
import com.minenia.emojifactory.custom.watermark.TextObject;
import com.minenia.emojifactory.network.FontListBean;
import com.minenia.emojifactory.network.MakeListBean;
import com.minenia.emojifactory.network.NetWorkHttp;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.List;

public class MakeFragment extends BaseFragmet implements View.OnClickListener, MakeBodyFaceAdapter.OnItemClickListener {

    private XTabLayout tablayout;
    /**
     * Tab labels (body, face, text). initTab adds one tab per entry, and onTabSelected maps
     * positions 0, 1 and 2 to the body grid, the face grid and the font panel, in that order.
     */
    private String[] titles = new String[]{"身体", "脸部", "文字"};

    private LinearLayout ttf_llt;
    private RecyclerView body_rv;
    private RecyclerView face_rv;

    private RecyclerView ttf_rv;

    private CheckBox xieti_cb;
    private CheckBox jiacu_cb;
    private CheckBox xiahuaxian_cb;

    private CheckBox face_cb;
    private CheckBox body_cb;
    private CheckBox text1_cb;
    private CheckBox text2_cb;

    private TagFlowLayout flowlayout_color;
    /**
     * Color resource ids for the color row. The same array feeds the TagAdapter and the tag click
     * listener, so a tag's position indexes straight into it.
     */
    private Integer[] emoji_color_list = {R.color.text_black, R.color.text_white, R.color.text_red, R.color.text_yellow, R.color.text_green,
            R.color.text_blue, R.color.text_bigblue, R.color.text_colorc6};

    private OperateView operateView;
    private LinearLayout content_layout;

    /**
     * Keys for the two text slots. Each holds the string that addText also passed to setUrl, so
     * the text1 and text2 boxes can find their item by url. Both stay null until a text is added
     * to that slot.
     */
    private String text1, text2;

    /**
     * Typeface name given to every new text object in addText. The font strip changes only the
     * selected item's typeface, not this field.
     */
    private String typeface;

    private String mFrom;

    /**
     * Stores from under the "from" key of the argument bundle; onCreate reads it back into mFrom.
     */
    public static MakeFragment newInstance(String from) {
        MakeFragment fragment = new MakeFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFrom = getArguments().getString("from");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // operateUtils must exist before initView, because the canvas setup and the item factories
        // use it. initData runs last so that all three RecyclerViews already have their layout
        // managers when the network callbacks attach adapters.
        View rootView = inflater.inflate(R.layout.fragment_layout_make, null);
        operateUtils = new OperateUtils(getActivity());
        initView(rootView);
        initData();
        return rootView;
    }

    private void initData() {
        // Type 1 loads the body list. The adapter gets true, and that value comes back as isBody
        // in onItemClick, which routes a pick to the body branch.
        NetWorkHttp.get().getMakeList(new HttpProtocol.Callback<MakeListBean>() {
            @Override
            public void onSuccess(MakeListBean makeListBean) {
                body_rv.setAdapter(new MakeBodyFaceAdapter(getActivity(), makeListBean.getData(), true, MakeFragment.this));
            }

            @Override
            public void onFailed(int statusCode, ErrorMsgException exception) {
            }
        }, 1, Utils.signCustom(Arrays.asList("1")));

        // Type 2 loads the face list. Passing false makes onItemClick take the face branch for
        // picks from this grid.
        NetWorkHttp.get().getMakeList(new HttpProtocol.Callback<MakeListBean>() {
            @Override
            public void onSuccess(MakeListBean makeListBean) {
                face_rv.setAdapter(new MakeBodyFaceAdapter(getActivity(), makeListBean.getData(), false, MakeFragment.this));
            }

            @Override
            public void onFailed(int statusCode, ErrorMsgException exception) {
            }
        }, 2, Utils.signCustom(Arrays.asList("2")));

        // The font list is signed with a single empty string. Each item click changes only the
        // selected text object; the underline box is enabled or disabled first, whether or not any
        // text is selected.
        NetWorkHttp.get().getFontList(new HttpProtocol.Callback<FontListBean>() {
            @Override
            public void onSuccess(FontListBean fontListBean) {
                ttf_rv.setAdapter(new TTFAdapter(getActivity(), fontListBean.getData(), (bean, position) -> {
                    // 字体文件尚未下载时不处理
                    if (!DownloadUtil.fileIsExists(DownloadUtil.destFileDir + bean.getTtf_name() + ".ttf")) {
                        return;
                    }
                    // 部分字体禁用下划线
                    if (position == 2 || position == 4 || position == 5) {
                        xiahuaxian_cb.setClickable(false);
                        xiahuaxian_cb.setBackground(getResources().getDrawable(R.mipmap.xiahuaxian_unclick));
                    } else {
                        xiahuaxian_cb.setClickable(true);
                        xiahuaxian_cb.setBackground(getResources().getDrawable(R.drawable.xiahuaxian_checkbg));
                    }
                    // getSelectedTO is called twice, so the inner null branch and the outer else
                    // show the same toast asking the user to add text first.
                    if (operateView.getSelectedTO() != null) {
                        TextObject selectedTO = operateView.getSelectedTO();
                        if (selectedTO != null) {
                            selectedTO.setTypeface(bean.getTtf_name());
                            selectedTO.commit();
                            operateView.invalidate();
                        } else {
                            ToastUtil.showCenter(getActivity(), "请先添加文字！");
                        }
                    } else {
                        ToastUtil.showCenter(getActivity(), "请先添加文字！");
                    }
                }));
            }

            @Override
            public void onFailed(int statusCode, ErrorMsgException exception) {
            }
        }, Utils.signCustom(Arrays.asList("")));

    }


    private void initView(View rootView) {
        tablayout = rootView.findViewById(R.id.tablayout);
        ttf_llt = rootView.findViewById(R.id.ttf_llt);
        body_rv = rootView.findViewById(R.id.body_rv);
        face_rv = rootView.findViewById(R.id.face_rv);
        xieti_cb = rootView.findViewById(R.id.xieti_cb);
        jiacu_cb = rootView.findViewById(R.id.jiacu_cb);
        xiahuaxian_cb = rootView.findViewById(R.id.xiahuaxian_cb);
        face_cb = rootView.findViewById(R.id.face_cb);
        body_cb = rootView.findViewById(R.id.body_cb);
        text1_cb = rootView.findViewById(R.id.text1_cb);
        text2_cb = rootView.findViewById(R.id.text2_cb);
        rootView.findViewById(R.id.add_text_tv).setOnClickListener(this);
        rootView.findViewById(R.id.gen_new_tv).setOnClickListener(this);
        flowlayout_color = rootView.findViewById(R.id.flowlayout_color);
        content_layout = rootView.findViewById(R.id.mainLayout);
        //设置布局管理器
        body_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        face_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        ttf_rv = rootView.findViewById(R.id.ttf_rv);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        ttf_rv.setLayoutManager(manager);

        initTab();

        // The four item boxes act as a radio group. When one is checked, the other three are set
        // to false, and their listeners do nothing on false. The matching image item is then
        // marked selected and moved to the end of the image list; every other item is marked
        // unselected.
        face_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    body_cb.setChecked(false);
                    text1_cb.setChecked(false);
                    text2_cb.setChecked(false);
                    // When faceImage is still null, equals(null) is false for every item, so every
                    // item is only marked unselected and the order is kept.
                    List<ImageObject> imgLists = operateView.getImgLists();
                    // Removing index i and appending shifts the next item down into slot i, so
                    // this pass skips that item. The second loop runs the same check over the new
                    // order, so items skipped in the first pass are still marked.
                    for (int i = 0; i < imgLists.size(); i++) {
                        ImageObject imageObject = imgLists.get(i);
                        if (imageObject.getUrl().equals(faceImage)) {
                            imageObject.setSelected(true);
                            imgLists.remove(i);
                            imgLists.add(imageObject);
                        } else {
                            imageObject.setSelected(false);
                        }
                    }
                    for (int i = 0; i < imgLists.size(); i++) {
                        ImageObject imageObject = imgLists.get(i);
                        if (imageObject.getUrl().equals(faceImage)) {
                            imageObject.setSelected(true);
                            imgLists.remove(i);
                            imgLists.add(imageObject);
                        } else {
                            imageObject.setSelected(false);
                        }
                    }
                    operateView.invalidate();
                }
            }
        });

        // Same as the face box, keyed by bodyImage.
        body_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    face_cb.setChecked(false);
                    text1_cb.setChecked(false);
                    text2_cb.setChecked(false);
                    List<ImageObject> imgLists = operateView.getImgLists();
                    for (int i = 0; i < imgLists.size(); i++) {
                        ImageObject imageObject = imgLists.get(i);
                        if (imageObject.getUrl().equals(bodyImage)) {
                            imageObject.setSelected(true);
                            imgLists.remove(i);
                            imgLists.add(imageObject);
                        } else {
                            imageObject.setSelected(false);
                        }
                    }
                    for (int i = 0; i < imgLists.size(); i++) {
                        ImageObject imageObject = imgLists.get(i);
                        if (imageObject.getUrl().equals(bodyImage)) {
                            imageObject.setSelected(true);
                            imgLists.remove(i);
                            imgLists.add(imageObject);
                        } else {
                            imageObject.setSelected(false);
                        }
                    }
                    operateView.invalidate();
                }
            }
        });


        // Same pattern for the first text slot, keyed by text1. It needs text objects to be found
        // in getImgLists by the url that addText sets.
        text1_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    body_cb.setChecked(false);
                    face_cb.setChecked(false);
                    text2_cb.setChecked(false);
                    List<ImageObject> imgLists = operateView.getImgLists();
                    for (int i = 0; i < imgLists.size(); i++) {
                        ImageObject imageObject = imgLists.get(i);
                        if (imageObject.getUrl().equals(text1)) {
                            imageObject.setSelected(true);
                            imgLists.remove(i);
                            imgLists.add(imageObject);
                        } else {
                            imageObject.setSelected(false);
                        }
                    }
                    for (int i = 0; i < imgLists.size(); i++) {
                        ImageObject imageObject = imgLists.get(i);
                        if (imageObject.getUrl().equals(text1)) {
                            imageObject.setSelected(true);
                            imgLists.remove(i);
                            imgLists.add(imageObject);
                        } else {
                            imageObject.setSelected(false);
                        }
                    }
                    operateView.invalidate();
                }
            }
        });

        // Same pattern for the second text slot, keyed by text2.
        text2_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    body_cb.setChecked(false);
                    text1_cb.setChecked(false);
                    face_cb.setChecked(false);
                    List<ImageObject> imgLists = operateView.getImgLists();
                    for (int i = 0; i < imgLists.size(); i++) {
                        ImageObject imageObject = imgLists.get(i);
                        if (imageObject.getUrl().equals(text2)) {
                            imageObject.setSelected(true);
                            imgLists.remove(i);
                            imgLists.add(imageObject);
                        } else {
                            imageObject.setSelected(false);
                        }
                    }
                    for (int i = 0; i < imgLists.size(); i++) {
                        ImageObject imageObject = imgLists.get(i);
                        if (imageObject.getUrl().equals(text2)) {
                            imageObject.setSelected(true);
                            imgLists.remove(i);
                            imgLists.add(imageObject);
                        } else {
                            imageObject.setSelected(false);
                        }
                    }
                    operateView.invalidate();
                }
            }
        });


        // Captured by the TagAdapter below to inflate one color swatch per entry.
        LayoutInflater mInflater = LayoutInflater.from(getActivity());

        // Applies the tapped color to the selected text object and does nothing when no text is
        // selected. Returning false leaves the tag's own click handling to the layout.
        flowlayout_color.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(final View view, final int position, final FlowLayout parent) {
                TextObject selectedTO = operateView.getSelectedTO();
                if (selectedTO != null) {
                    selectedTO.setColor(getResources().getColor(emoji_color_list[position]));
                    selectedTO.commit();
                    operateView.invalidate();
                }
                return false;
            }
        });

        // Each swatch shows the color resource itself as its image; the resource id passed in is
        // the same id the click listener resolves with getColor.
        flowlayout_color.setAdapter(new TagAdapter<Integer>(emoji_color_list) {
            @Override
            public View getView(final FlowLayout parent, final int position, final Integer colorRes) {
                RelativeLayout colorItem = (RelativeLayout) mInflater.inflate(R.layout.layout_emoji_color_item, flowlayout_color, false);
                NiceImageView text_color_iv = colorItem.findViewById(R.id.text_color_iv);
                text_color_iv.setImageResource(colorRes);
                return colorItem;
            }
        });

        // Italic, underline and bold each toggle one flag on the selected text object. commit is
        // called before invalidate so the redraw uses the new style. With nothing selected, the
        // box changes state but no item changes.
        xieti_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                TextObject selectedTO = operateView.getSelectedTO();
                if (isChecked) {
                    if (selectedTO != null) {
                        selectedTO.setItalic(true);
                        selectedTO.commit();
                        operateView.invalidate();
                    }
                } else {
                    if (selectedTO != null) {
                        selectedTO.setItalic(false);
                        selectedTO.commit();
                        operateView.invalidate();
                    }
                }
            }
        });

        xiahuaxian_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                TextObject selectedTO = operateView.getSelectedTO();
                if (isChecked) {
                    if (selectedTO != null) {
                        selectedTO.setUnderscore(true);
                        selectedTO.commit();
                        operateView.invalidate();
                    }
                } else {
                    if (selectedTO != null) {
                        selectedTO.setUnderscore(false);
                        selectedTO.commit();
                        operateView.invalidate();
                    }
                }
            }
        });

        jiacu_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                TextObject selectedTO = operateView.getSelectedTO();
                if (isChecked) {
                    if (selectedTO != null) {
                        selectedTO.setBold(true);
                        selectedTO.commit();
                        operateView.invalidate();
                    }
                } else {
                    if (selectedTO != null) {
                        selectedTO.setBold(false);
                        selectedTO.commit();
                        operateView.invalidate();
                    }
                }
            }
        });

        initEmoji();
    }

    /**
     * Returns the drawable's own bitmap when it is a BitmapDrawable that has one; otherwise it
     * paints the drawable into a new ARGB_8888 bitmap. For example, a 48x48 vector gives a 48x48
     * bitmap, while a drawable with no intrinsic size (reported as 0 or less) gives 1x1.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // 单个像素
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas, or the drawable would paint at its old bounds and could
        // leave the bitmap blank.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Creates the canvas over the drawable_bg bitmap and sizes it to that bitmap's decoded pixel
     * size. It must run after content_layout is found, which is why it is the last step of
     * initView.
     */
    private void initEmoji() {
        Bitmap myImg = BitmapFactory.decodeResource(getResources(), R.mipmap.drawable_bg);
        operateView = new OperateView(getActivity(), myImg);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(myImg.getWidth(), myImg.getHeight());
        operateView.setLayoutParams(params);
        content_layout.addView(operateView);
        // Multi-add is turned on because one canvas holds a body, a face and up to two text items
        // at once.
        operateView.setMultiAdd(true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);

        // Tapping a text item opens the edit dialog prefilled with that item's current text.
        operateView.setOnListener(new OperateView.MyListener() {
            @Override
            public void onClick(TextObject textObject) {
                alert(textObject.getText());
            }
        });

        // Deleting an item hides the box whose key matches its url. The key field itself keeps its
        // value, so for text slots a hidden box marks the slot as free for addText.
        operateView.setDeleteListener(new OperateView.DeleteListener() {
            @Override
            public void onItemDelete(ImageObject imageObject) {
                if (imageObject.getUrl().equals(faceImage)) {
                    face_cb.setVisibility(View.GONE);
                } else if (imageObject.getUrl().equals(bodyImage)) {
                    body_cb.setVisibility(View.GONE);
                } else if (imageObject.getUrl().equals(text1)) {
                    text1_cb.setVisibility(View.GONE);
                } else if (imageObject.getUrl().equals(text2)) {
                    text2_cb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemSelected(ImageObject imageObject) {
                if (imageObject == null) {
                    return;
                }
                if (imageObject.getUrl().equals(faceImage)) {
                    face_cb.setChecked(true);
                    body_cb.setChecked(false);
                    text2_cb.setChecked(false);
                    text1_cb.setChecked(false);
                } else if (imageObject.getUrl().equals(bodyImage)) {
                    body_cb.setChecked(true);
                    face_cb.setChecked(false);
                    text2_cb.setChecked(false);
                    text1_cb.setChecked(false);
                } else if (imageObject.getUrl().equals(text1)) {
                    text1_cb.setChecked(true);
                    body_cb.setChecked(false);
                    text2_cb.setChecked(false);
                    face_cb.setChecked(false);
                } else if (imageObject.getUrl().equals(text2)) {
                    text2_cb.setChecked(true);
                    body_cb.setChecked(false);
                    face_cb.setChecked(false);
                    text1_cb.setChecked(false);
                }

            }
        });
    }

    /**
     * Edit dialog for an existing text item. Confirming writes the text to whatever item is
     * selected at that moment, and an empty entry is replaced by the tap-to-enter-text
     * placeholder. Unlike addText, it does not update text1 or text2, so the slot keys keep the
     * text that was first added.
     */
    private void alert(String title) {
        TextEditDialog editDialog = new TextEditDialog(getActivity(), R.style.BottomSheetEdit, false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_text_edit_dialog, null, false);

        EditText editText = view.findViewById(R.id.editText);
        editText.setText(title);
        // Puts the cursor after the last character, so new typing continues the text.
        editText.setSelection(title.length());

        view.findViewById(R.id.clear_input_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                editText.setText("");
            }
        });

        view.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                String text = editText.getText().toString();
                if (TextUtils.isEmpty(text)) text = "点击输入文字";
                TextObject textObject = operateView.getSelectedTO();
                textObject.setText(text);
                textObject.commit();
                operateView.invalidate();
                editDialog.dismiss();
            }
        });

        editDialog.setContentView(view);
        editDialog.show();

    }

    /**
     * Each tab must be added before getTabAt(i) is called for it, so the tab and its label are set
     * up in the same loop pass.
     */
    private void initTab() {
        for (int i = 0; i < titles.length; i++) {
            tablayout.addTab(tablayout.newTab());
            tablayout.getTabAt(i).setText(titles[i]);
        }

        tablayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    body_rv.setVisibility(View.VISIBLE);
                    face_rv.setVisibility(View.GONE);
                    ttf_llt.setVisibility(View.GONE);
                } else if (position == 1) {
                    body_rv.setVisibility(View.GONE);
                    face_rv.setVisibility(View.VISIBLE);
                    ttf_llt.setVisibility(View.GONE);
                } else if (position == 2) {
                    body_rv.setVisibility(View.GONE);
                    face_rv.setVisibility(View.GONE);
                    ttf_llt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(final View v) {
        // add_text_tv opens the add-text dialog. gen_new_tv calls save on the canvas before
        // drawing it, then shows the drawn bitmap in a GenDialog.
        switch (v.getId()) {
            case R.id.add_text_tv:
                addText("");
                break;
            case R.id.gen_new_tv:
                operateView.save();
                Bitmap bitmap = getBitmapByView(operateView);
                if (bitmap != null) {
                    GenDialog genDialog = new GenDialog(getActivity());
                    genDialog.setBitmap(bitmap);
                    genDialog.show();
                }
                break;
        }
    }

    /**
     * Draws the view into a bitmap of the view's current width and height. Bitmap.createBitmap
     * throws IllegalArgumentException if either size is 0, so the view must already be laid out.
     */
    public Bitmap getBitmapByView(OperateView operateView) {
        Bitmap bitmap = Bitmap.createBitmap(operateView.getWidth(), operateView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        operateView.draw(canvas);
        return bitmap;
    }

    /**
     * Focuses the field and sets the activity window's soft input mode to ALWAYS_VISIBLE. The mode
     * stays set on that window after this dialog closes.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Last text object created by addText. It is replaced on each confirm and is read only inside
     * that confirm handler.
     */
    private TextObject textObj;
    OperateUtils operateUtils;

    /**
     * Adds a new text item when fewer than two exist. getTOs is checked against exactly 2, so the
     * canvas never gets a third text from here.
     */
    private void addText(String title) {
        if (operateView.getTOs().size() == 2) {
            ToastUtil.showCenter(getActivity(), "最多添加两条文字！");
            return;
        }
        TextEditDialog editDialog = new TextEditDialog(getActivity(), R.style.BottomSheetEdit, false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_text_edit_dialog, null, false);

        EditText editText = view.findViewById(R.id.editText);
        editText.setText(title);
        showSoftInputFromWindow(getActivity(), editText);
        editText.setSelection(title.length());

        view.findViewById(R.id.clear_input_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                editText.setText("");
            }
        });

        view.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                String text = editText.getText().toString();
                // An empty entry stays empty, so the new item and its slot key are both the empty
                // string.
                if (TextUtils.isEmpty(text)) text = "";

                // Text size, color, typeface and url are all set before the single commit, so the
                // object is built once with its final style.
                textObj = operateUtils.getTextObject(text, operateView, 3, 182, 80);
                if (textObj != null) {
                    textObj.setColor(getResources().getColor(R.color.black));
                    // The url is set to the text itself; this is the string that the text1 and
                    // text2 keys match against.
                    textObj.setUrl(text);
                    textObj.setTypeface(typeface);
                    textObj.setTextSize(40);
                    textObj.commit();
                    operateView.addItem(textObj);
                    // The first free slot takes the text: text1 while its box is hidden, else text2
                    // while its box is hidden.
                    if (text1_cb.getVisibility() != View.VISIBLE) {
                        text1 = text;
                        text1_cb.setVisibility(View.VISIBLE);
                        text1_cb.setChecked(true);
                    } else if (text2_cb.getVisibility() != View.VISIBLE) {
                        text2_cb.setVisibility(View.VISIBLE);
                        text2_cb.setChecked(true);
                        text2 = text;
                    }
                }

                // The dialog closes even if getTextObject returned null, in which case nothing is
                // added.
                editDialog.dismiss();
            }
        });

        editDialog.setContentView(view);
        editDialog.show();

    }


    /**
     * The callback runs only when the load succeeds; a failed load closes the waiting dialog. The
     * image is center-cropped to the target size.
     */
    public void getBitmap(Context context, String imageUri, EditEmojiActivity.GlideLoadBitmapCallback glideLoadBitmapCallback) {
        // centerCrop scales the image to fill the target size and trims the overflow.
        Glide.with(context).load(imageUri).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(final Bitmap bitmap, final GlideAnimation<? super Bitmap> glideAnimation) {
                glideLoadBitmapCallback.getBitmapCallback(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                dismissWaitingDialog();
            }
        });
    }

    /**
     * Loads the same way as getBitmap, with the same callback on success and the same dialog
     * dismissal on failure.
     */
    public void getBitmapNormal(Context context, String imageUri, EditEmojiActivity.GlideLoadBitmapCallback glideLoadBitmapCallback) {
        Glide.with(context).load(imageUri).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(final Bitmap bitmap, final GlideAnimation<? super Bitmap> glideAnimation) {
                glideLoadBitmapCallback.getBitmapCallback(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                dismissWaitingDialog();
            }
        });
    }

    /**
     * These hold the url of the current body and face image. Both are null until the first pick and
     * act as keys for finding those items in the image list.
     */
    private String bodyImage, faceImage;

    /**
     * isBody is the flag the adapter was built with: true for the body grid, false for the face
     * grid.
     */
    @Override
    public void onItemClick(final String image, boolean isBody) {
        List<ImageObject> imgLists = operateView.getImgLists();
        showWaitingDialog("正在处理", false);
        if (isBody) {
            // 替换已有的身体图片
            for (ImageObject imageObject : imgLists) {
                String url = imageObject.getUrl();
                if (url != null && url.equals(bodyImage)) {
                    imgLists.remove(imageObject);
                    break;
                }
            }
            bodyImage = image;
            getBitmap(getActivity(), image, new EditEmojiActivity.GlideLoadBitmapCallback() {
                @Override
                public void getBitmapCallback(Bitmap myImg) {

                    // The new item is marked as a body and added. Checking body_cb then runs its
                    // listener, which moves this item to the end of the list and selects it.
                    ImageObject imageObject = operateUtils.getImageObject(myImg, operateView, 5, 0, 0, image);
                    imageObject.setBody(true);
                    operateView.addItem(imageObject);
                    dismissWaitingDialog();
                    body_cb.setVisibility(View.VISIBLE);
                    body_cb.setChecked(true);
                }
            });
        } else {
            // 替换已有的脸部图片
            for (ImageObject imageObject : imgLists) {
                String url = imageObject.getUrl();
                if (url != null && url.equals(faceImage)) {
                    imgLists.remove(imageObject);
                    break;
                }
            }
            faceImage = image;
            getBitmapNormal(getActivity(), image, new EditEmojiActivity.GlideLoadBitmapCallback() {
                @Override
                public void getBitmapCallback(Bitmap myImg) {
                    // Face items are added without a body flag; checking face_cb then moves the
                    // item to the end of the list and selects it.
                    ImageObject imageObject = operateUtils.getImageObject(myImg, operateView, 5, 0, 0, image);
                    operateView.addItem(imageObject);
                    dismissWaitingDialog();
                    face_cb.setVisibility(View.VISIBLE);
                    face_cb.setChecked(true);
                }
            });

        }
    }
}
