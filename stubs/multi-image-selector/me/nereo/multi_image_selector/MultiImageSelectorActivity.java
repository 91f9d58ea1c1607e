/*
 * Stand-in for multi-image-selector (not served in a registry): lists the image files in the
 * device's pictures folder, lets the user tick up to EXTRA_SELECT_COUNT of them and returns their
 * paths in EXTRA_RESULT. Views are built in code; it takes no photo itself.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private final ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EXTRA_SELECT_MODE and EXTRA_SHOW_CAMERA are never read here, unlike the library. There
        // single mode returns as soon as one image is tapped, and a camera entry can be shown;
        // here any mode allows up to max ticks and only 完成 returns.
        final int max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> defaults = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (defaults != null) {
            selected.addAll(defaults);
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
            finish();
        });
        list.addView(done);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles(f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                final String path = file.getAbsolutePath();
                CheckBox box = new CheckBox(this);
                box.setText(file.getName());
                box.setChecked(selected.contains(path));
                box.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
                    if (!checked) {
                        selected.remove(path);
                    } else if (selected.size() < max) {
                        selected.add(path);
                    } else {
                        button.setChecked(false);
                        Toast.makeText(this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                    }
                });
                list.addView(box);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
