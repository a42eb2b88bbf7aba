/*
 * Reads its options from the intent extras that SImagePicker sets, defaulting to 9 images, 3 per
 * row, a 确定 label and a visible original-image box. mPaths backs the grid adapter, and grid
 * positions index into it, so the checks set in onCreate and the ones the confirm button reads
 * refer to the same entries. The camera result bypasses the grid and finishes with its single
 * saved file.
 */
package com.imnjh.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Stand-in for SImagePicker's picker screen. It lists the paths handed in by setSelected
 * (checked) and then the image files of the shared Pictures folder, newest first, as a grid of
 * thumbnails; a tap checks or unchecks one, up to the maximum count. The confirm button returns
 * the checked paths. With showCamera, a camera button asks the device's camera app for a photo,
 * saves it in the Pictures folder and returns that one path as a taken photo.
 */
public class ImagePickerActivity extends Activity {

    static final String EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT";
    static final String EXTRA_ROW_COUNT = "EXTRA_ROW_COUNT";
    static final String EXTRA_SELECTED = "EXTRA_SELECTED";
    static final String EXTRA_PICK_TEXT = "EXTRA_PICK_TEXT";
    static final String EXTRA_SHOW_CAMERA = "EXTRA_SHOW_CAMERA";
    static final String EXTRA_SHOW_ORIGINAL = "EXTRA_SHOW_ORIGINAL";

    private static final int REQUEST_CAMERA = 1;

    private final ArrayList<String> mPaths = new ArrayList<>();
    private GridView mGrid;
    private Button mPick;
    private CheckBox mOriginal;
    private int mMaxCount;
    private String mPickText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        mMaxCount = in.getIntExtra(EXTRA_MAX_COUNT, 9);
        int pickTextRes = in.getIntExtra(EXTRA_PICK_TEXT, 0);
        mPickText = pickTextRes != 0 ? getString(pickTextRes) : "确定";
        ArrayList<String> selected = in.getStringArrayListExtra(EXTRA_SELECTED);
        if (selected != null) {
            mPaths.addAll(selected);
        }
        File[] files = picturesDir().listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && !mPaths.contains(file.getPath()) && (name.endsWith(".jpg")
                        || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")
                        || name.endsWith(".webp") || name.endsWith(".bmp"))) {
                    mPaths.add(file.getPath());
                }
            }
        }

        int rowCount = in.getIntExtra(EXTRA_ROW_COUNT, 3);
        final int cellSize = getResources().getDisplayMetrics().widthPixels / rowCount;
        final int pad = (int) (4 * getResources().getDisplayMetrics().density);
        mGrid = new GridView(this);
        mGrid.setNumColumns(rowCount);
        mGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        mGrid.setAdapter(new ArrayAdapter<String>(this, 0, mPaths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = new ImageView(ImagePickerActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.setPadding(pad, pad, pad, pad);
                // A checked cell is framed in orange.
                StateListDrawable frame = new StateListDrawable();
                frame.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(0xFFFF6A00));
                frame.addState(new int[0], new ColorDrawable(0xFFDDDDDD));
                cell.setBackground(frame);
                cell.setImageBitmap(thumbnail(getItem(position), cellSize));
                return cell;
            }
        });
        if (selected != null) {
            for (int i = 0; i < selected.size(); i++) {
                mGrid.setItemChecked(i, true);
            }
        }
        mGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (mGrid.getCheckedItemCount() > mMaxCount) {
                mGrid.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
            }
            updatePickText();
        });

        LinearLayout bar = new LinearLayout(this);
        mOriginal = new CheckBox(this);
        mOriginal.setText("原图");
        mOriginal.setVisibility(in.getBooleanExtra(EXTRA_SHOW_ORIGINAL, true) ? View.VISIBLE : View.GONE);
        bar.addView(mOriginal, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (in.getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
            Button camera = new Button(this);
            camera.setText("拍照");
            camera.setOnClickListener(v ->
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA));
            bar.addView(camera);
        }
        mPick = new Button(this);
        mPick.setOnClickListener(v -> {
            ArrayList<String> chosen = new ArrayList<>();
            for (int i = 0; i < mPaths.size(); i++) {
                if (mGrid.isItemChecked(i)) {
                    chosen.add(mPaths.get(i));
                }
            }
            finishWith(chosen, false);
        });
        bar.addView(mPick);
        updatePickText();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** The camera app hands back its photo as the "data" bitmap, which is saved as a JPEG. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            Bitmap photo = data.getParcelableExtra("data");
            File dir = picturesDir();
            dir.mkdirs();
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            finishWith(new ArrayList<>(Collections.singletonList(file.getPath())), true);
        }
    }

    private static File picturesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private void updatePickText() {
        mPick.setText(mPickText + "(" + mGrid.getCheckedItemCount() + "/" + mMaxCount + ")");
    }

    private void finishWith(ArrayList<String> paths, boolean takePhoto) {
        setResult(RESULT_OK, new Intent()
                .putStringArrayListExtra("EXTRA_RESULT_SELECTION", paths)
                .putExtra("EXTRA_RESULT_ORIGINAL", mOriginal.isChecked())
                .putExtra("EXTRA_RESULT_IS_TAKE_PHOTO", takePhoto));
        finish();
    }

    /** Decodes the image at about the given size; null if it is not a readable image. */
    private static Bitmap thumbnail(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
        return BitmapFactory.decodeFile(path, options);
    }
}
