/*
 * Collects feedback text and up to three picked images, then posts the feedback. arrayList holds
 * the chosen image paths followed by one trailing empty string, and UploadImgAdapter displays that
 * list and reports add clicks through onAddClick. onAddClick opens the ISNav multi-select picker,
 * onActivityResult rebuilds arrayList from the result, and upload checks the text and the list
 * before posting the text with versionName.
 */
package com.minenia.emojifactory.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;
import cn.dlc.commonlibrary.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.minenia.emojifactory.R;
import com.minenia.emojifactory.base.BaseActivity;
import com.minenia.emojifactory.base.BaseBean;
import com.minenia.emojifactory.custom.adapter.UploadImgAdapter;
import com.minenia.emojifactory.network.NetWorkHttp;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements UploadImgAdapter.OnUploadImgClick, View.OnClickListener {

    private UploadImgAdapter adapter;
    /**
     * Always ends with exactly one "" entry (added in initView and re-added after each result), so
     * a size of 1 means no image has been chosen yet.
     */
    private ArrayList<String> arrayList;
    private ISListConfig config;
    private static final int REQUEST_CAMERA_CODE = 1010; //相机请求码
    private static final int REQUEST_LIST_CODE = 2020; //图片勾选数据请求码

    private RecyclerView img_rv;
    private EditText edit_text;
    private TextView et_num_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        img_rv = findViewById(R.id.img_rv);
        edit_text = findViewById(R.id.edit_text);
        et_num_tv = findViewById(R.id.et_num_tv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        img_rv.setLayoutManager(manager);
        // Registers a Glide-backed loader with ISNav so the picker can show thumbnails; it is set
        // before any picker can be opened.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });


        arrayList = new ArrayList<>();
        arrayList.add("");

        adapter = new UploadImgAdapter(this,arrayList,this);

        img_rv.setAdapter(adapter);

        // Storage and camera permissions are requested at runtime only on API 23 and above, where
        // that is required.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 10);
        }

        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the remaining count out of 100; for example, 37 characters shows "63/100".
                // At exactly 100 a toast warns and the counter turns red, and at any other length
                // it is gray.
                int s_length = s.length();

                et_num_tv.setText(100 - s_length + "/100");
                if (s_length == 100){
                    ToastUtil.showCenter(FeedbackActivity.this,"字数过多，仅限100字");
                    et_num_tv.setTextColor(getResources().getColor(R.color.edittext_color_red));
                }else {
                    et_num_tv.setTextColor(getResources().getColor(R.color.edittext_color_gray));
                }
            }
        });


    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_feedback;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Swaps the trailing "" for the returned path and appends a new "", so ["a", ""] becomes
        // ["a", path, ""].
        if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("result");
            //刷新一下适配器
            arrayList.remove(arrayList.size() - 1); //移除末尾的空项
            arrayList.add(path);
            arrayList.add("");
            adapter.refreshList(arrayList);
        }
        // The picker returns its whole selection, so the list is rebuilt from scratch rather than
        // appended to; picking p1 and p2 gives ["p1", "p2", ""].
        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            arrayList.clear();
            for (String path : pathList) {
                arrayList.add(path);
            }
            arrayList.add("");

            adapter.refreshList(arrayList);
        }
    }

    @Override
    public void onAddClick() {
         // Multi-select, limited to 3 images, with cropping and the camera turned off.
         // rememberSelected keeps the previous picks checked when the picker reopens.
         config = new ISListConfig.Builder()
                .multiSelect(true)//是否多选
                .rememberSelected(true)//是否记住上次选中记录
                .btnBgColor(Color.parseColor("#FCF9FE"))
                .btnTextColor(Color.parseColor("#13227A"))
                .statusBarColor(Color.parseColor("#FCF9FE"))
                .backResId(R.mipmap.ic_common_back)
                .title("图片")
                .titleColor(Color.parseColor("#13227A"))
                .titleBgColor(Color.parseColor("#FCF9FE"))
                .cropSize(1, 1, 200, 200)
                .needCrop(false)
                .needCamera(false)
                .maxNum(3)
                .build();
        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE);
    }

    /**
     * The text is checked before the images: empty text stops with a toast, then a list of size 1
     * (only the trailing "") stops with another.
     */
    public void upload(View view) {
        if (edit_text.getText().toString().equals("")){
            ToastUtil.showCenter(this, "请输入反馈内容！");
            return;
        }
        if (arrayList.size() == 1){
            ToastUtil.showCenter(this, "请输入反馈图片！");
            return;
        }

        // On success a toast confirms and the screen closes; on failure the exception's message is
        // shown and the screen stays open.
        NetWorkHttp.get().postDoOpinion(new HttpProtocol.Callback<BaseBean>() {
                                            @Override
                                            public void onSuccess(BaseBean baseBean) {
                                                ToastUtil.showCenter(FeedbackActivity.this, "意见反馈成功！");
                                                finish();
                                            }

                                            @Override
                                            public void onFailed(int code, ErrorMsgException e) {
                                                ToastUtil.showCenter(FeedbackActivity.this, e.getMessage());
                                            }
                                        }, edit_text.getText().toString(), versionName(this), null
        );
    }

    public void back(View view) {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
