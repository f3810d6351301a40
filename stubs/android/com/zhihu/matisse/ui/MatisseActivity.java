/*
 * Stand-in for the Matisse image picker's screen (README, "stubs"): a grid of the images in the device's Pictures
 * folder, newest first; a tap picks or unpicks one (up to the allowed number), the button hands the picked paths back.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_MIME_TYPES = "mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "max_selectable";
    public static final String EXTRA_COUNTABLE = "countable";
    public static final String EXTRA_ORIENTATION = "orientation";
    /** The engine the caller chose for the thumbnails. */
    public static ImageEngine engine;

    private final List<File> images = new ArrayList<>();
    private final ArrayList<String> picked = new ArrayList<>();
    private int max;
    private boolean countable;
    private Button done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getIntent().getIntExtra(EXTRA_ORIENTATION, -1);
        if (orientation != -1) {
            setRequestedOrientation(orientation);
        }
        max = getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
        countable = getIntent().getBooleanExtra(EXTRA_COUNTABLE, false);
        List<MimeType> types = new ArrayList<>();
        for (String name : getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES)) {
            types.add(MimeType.valueOf(name));
        }
        // Only files lying directly in the public Pictures folder are listed, newest first by file
        // time; the library lists images from the media store across all albums.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File f : files) {
                for (MimeType t : types) {
                    if (f.isFile() && t.matches(f.getName())) {
                        images.add(f);
                        break;
                    }
                }
            }
        }
        images.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = new FrameLayout(MatisseActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                ImageView image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Uri uri = Uri.fromFile(images.get(position));
                if (engine != null) {
                    engine.loadThumbnail(MatisseActivity.this, 300, null, image, uri);
                } else {
                    image.setImageURI(uri);
                }
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                int index = picked.indexOf(images.get(position).getPath());
                if (index >= 0) {
                    TextView mark = new TextView(MatisseActivity.this);
                    mark.setText(countable ? String.valueOf(index + 1) : "✓");
                    mark.setTextColor(Color.WHITE);
                    mark.setBackgroundColor(0xff1e88e5);
                    mark.setGravity(Gravity.CENTER);
                    cell.addView(mark, new FrameLayout.LayoutParams(60, 60, Gravity.END | Gravity.TOP));
                }
                return cell;
            }
        };
        grid.setAdapter(adapter);
        // A tap picks or unpicks the image at once; in the library a tap on the thumbnail opens a
        // preview, and picking is done with the check box in its corner.
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(images.get(position).getPath()));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        done = new Button(this);
        done.setOnClickListener(v -> {
            Intent result = new Intent();
            // Only the paths go back; the library's result also carries the picked items' content
            // Uris under a separate key.
            result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, picked);
            setResult(RESULT_OK, result);
            finish();
        });
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        showCount();
    }

    private void toggle(String path) {
        if (picked.contains(path)) {
            picked.remove(path);
        } else if (picked.size() >= max) {
            Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            picked.add(path);
        }
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        done.setText("使用(" + picked.size() + "/" + max + ")");
        done.setEnabled(!picked.isEmpty());
    }
}
