package io.rong.imkit.plugin.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RongCloud IM SDK's PictureSelectorActivity: lists the pictures and videos in
 * the device's shared Pictures, DCIM and Movies folders; the ones ticked are returned under
 * "android.intent.extra.RETURN_RESULT" as a JSON map of "file://PATH" to 1 (picture) or 3 (video),
 * with "sendOrigin" false.
 */
public class PictureSelectorActivity extends Activity {
    private final List<File> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the SDK's picker, which queries MediaStore, this stub walks the three public
        // folders recursively on the main thread, so media stored elsewhere is not listed.
        for (String folder : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES}) {
            collect(Environment.getExternalStoragePublicDirectory(folder));
        }
        List<String> names = new ArrayList<>();
        for (File file : mFiles) {
            names.add(file.getName());
        }
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            JsonObject result = new JsonObject();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < mFiles.size(); i++) {
                if (checked.get(i)) {
                    result.addProperty("file://" + mFiles.get(i).getAbsolutePath(), isVideo(mFiles.get(i)) ? 3 : 1);
                }
            }
            // sendOrigin is always false here, while the SDK's picker sets it from its
            // original-image toggle.
            setResult(RESULT_OK, new Intent().putExtra("android.intent.extra.RETURN_RESULT", result.toString())
                    .putExtra("sendOrigin", false));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(send);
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
            } else if (isVideo(file) || file.getName().matches("(?i).*\\.(jpg|jpeg|png|gif|webp|bmp)")) {
                mFiles.add(file);
            }
        }
    }

    private static boolean isVideo(File file) {
        return file.getName().matches("(?i).*\\.(mp4|3gp|mkv|webm|mov)");
    }
}
