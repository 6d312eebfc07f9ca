/*
 * Stand-in for the image selector library (com.yuyh.library.imgsel), which no registry serves:
 * written from its callers. A small picker of the pictures in the device's shared Pictures folder
 * (where the app saves its own); it returns the ticked paths as the "result" string list.
 */
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ISListActivity extends Activity {

    /** The last confirmed choice, offered again when the config asks to remember it. */
    private static final ArrayList<String> remembered = new ArrayList<>();

    private final ArrayList<String> selected = new ArrayList<>();
    private ISListConfig config;
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = ISNav.getInstance().config;
        List<String> pictures = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), pictures);
        if (config.rememberSelected) {
            for (String path : remembered) {
                if (pictures.contains(path)) selected.add(path);
            }
        }
        int size = (int) (110 * getResources().getDisplayMetrics().density);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(config.titleBgColor);
        ImageView back = new ImageView(this);
        back.setImageResource(config.backResId);
        back.setOnClickListener(v -> finish());
        TextView title = new TextView(this);
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        title.setTextSize(18);
        confirm = new Button(this);
        confirm.setBackgroundColor(config.btnBgColor);
        confirm.setTextColor(config.btnTextColor);
        confirm.setOnClickListener(v -> {
            remembered.clear();
            remembered.addAll(selected);
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", new ArrayList<>(selected)));
            finish();
        });
        bar.addView(back, size / 3, size / 3);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, pictures) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(ISListActivity.this) : (ImageView) convertView;
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                boolean ticked = selected.contains(getItem(position));
                image.setPadding(ticked ? 12 : 0, ticked ? 12 : 0, ticked ? 12 : 0, ticked ? 12 : 0);
                image.setBackgroundColor(ticked ? config.titleColor : 0);
                ISNav.getInstance().imageLoader.displayImage(ISListActivity.this, getItem(position), image);
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = pictures.get(position);
            if (selected.contains(path)) {
                selected.remove(path);
            } else if (selected.size() >= config.maxNum) {
                Toast.makeText(this, "最多选择" + config.maxNum + "张图片", Toast.LENGTH_SHORT).show();
                return;
            } else {
                selected.add(path);
            }
            ((ArrayAdapter<?>) grid.getAdapter()).notifyDataSetChanged();
            showCount();
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(grid);
        setContentView(root);
        showCount();
    }

    private void showCount() {
        confirm.setText("确定(" + selected.size() + "/" + config.maxNum + ")");
    }

    private static void collect(File dir, List<String> into) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, into);
            } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif")) {
                into.add(file.getAbsolutePath());
            }
        }
    }
}
