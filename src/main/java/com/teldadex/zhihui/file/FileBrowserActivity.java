/*
 * Lists one folder at a time, starting at external storage, and returns the tapped file's absolute
 * path. show refills the shared files list and the adapter from the same sorted order, so a tap at
 * a list position gets the matching File. folder tracks where the user is, and the back press
 * climbs from it until it reaches root.
 */
package com.teldadex.zhihui.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The file picker the chat's file action opens: the device's storage, folders first; a folder
 * opens on a tap, a file is the result (EXTRA_DATA_PATH, its path). Back goes up a folder, and
 * from the top leaves without a file.
 */
@Route(path = "/app/FileBrowserActivity")
public class FileBrowserActivity extends UI {

    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Only show changes this, and it only moves into a child, or into the parent of a folder under
     * root.
     */
    private File folder = root;
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_browser_activity);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.file_browser_title;
        setToolBar(R.id.toolbar, options);
        pathView = findView(R.id.file_browser_path);
        ListView list = findView(R.id.file_browser_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // position is valid for files because the adapter got one row per entry, in that
            // list's order.
            File file = files.get(position);
            if (file.isDirectory()) {
                show(file);
            } else {
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_DATA_PATH", file.getAbsolutePath()));
                finish();
            }
        });
        show(root);
    }

    private void show(File dir) {
        folder = dir;
        pathView.setText(dir.getPath());
        // listFiles returns null when the folder cannot be read; here that shows an empty list
        // instead of failing.
        File[] entries = dir.listFiles();
        files.clear();
        files.addAll(Arrays.asList(entries != null ? entries : new File[0]));
        // false sorts before true, so folders come first, then names in case-sensitive String
        // order.
        files.sort(Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
        adapter.clear();
        for (File file : files) {
            adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
    }

    @Override
    public void onBackPressed() {
        if (!folder.equals(root)) {
            show(folder.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
