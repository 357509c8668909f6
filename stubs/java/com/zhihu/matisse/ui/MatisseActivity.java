// Stand-in for com.zhihu.matisse.ui.MatisseActivity (Matisse image picker): a plain grid of the images on
// external storage; views are built in code.
package com.zhihu.matisse.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;

/**
 * 列出外部存储上所选类型的图片，最多勾选 maxSelectable 张，点“确定”返回所选路径。
 */
public class MatisseActivity extends AppCompatActivity {

    private final ArrayList<String> mPaths = new ArrayList<>();
    private final ArrayList<String> mChecked = new ArrayList<>();
    private Matisse mSpec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpec = Matisse.sSpec;
        setRequestedOrientation(mSpec.orientation);
        // Walks external storage matching file-name extensions, unlike Matisse, which queries the
        // MediaStore by MIME type and groups images into albums.
        collect(Environment.getExternalStorageDirectory());
        int size = getResources().getDisplayMetrics().widthPixels / 3;

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mPaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout item = (FrameLayout) convertView;
                if (item == null) {
                    item = new FrameLayout(MatisseActivity.this);
                    ImageView image = new ImageView(MatisseActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    item.addView(image, new FrameLayout.LayoutParams(size, size));
                    CheckBox check = new CheckBox(MatisseActivity.this);
                    check.setClickable(false);
                    check.setFocusable(false);
                    item.addView(check, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                }
                String path = mPaths.get(position);
                mSpec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (size * mSpec.thumbnailScale),
                        new ColorDrawable(Color.LTGRAY), (ImageView) item.getChildAt(0), Uri.fromFile(new File(path)));
                int index = mChecked.indexOf(path);
                CheckBox check = (CheckBox) item.getChildAt(1);
                check.setChecked(index >= 0);
                check.setText(mSpec.countable && index >= 0 ? String.valueOf(index + 1) : "");
                return item;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = mPaths.get(position);
            if (mChecked.contains(path)) {
                mChecked.remove(path);
            } else if (mChecked.size() >= mSpec.maxSelectable) {
                Toast.makeText(this, "最多只能选择" + mSpec.maxSelectable + "张图片", Toast.LENGTH_SHORT).show();
                return;
            } else {
                mChecked.add(path);
            }
            adapter.notifyDataSetChanged();
        });

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            // Only paths are returned; Matisse also returns the selected content URIs, read by
            // obtainResult, which this stub lacks.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_PATHS, mChecked));
            finish();
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(ok, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
                continue;
            }
            String name = file.getName().toLowerCase();
            for (MimeType type : mSpec.mimeTypes) {
                for (String extension : type.extensions) {
                    if (name.endsWith("." + extension)) {
                        mPaths.add(file.getAbsolutePath());
                    }
                }
            }
        }
    }
}
