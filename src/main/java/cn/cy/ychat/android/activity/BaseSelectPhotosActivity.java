package cn.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the screens that take a picture from the camera or the album. showSelectPhotoDialog asks
 * which; either way the picture comes back as a file: when onActivityResult runs with request code
 * 275 and RESULT_OK, mPhotoPath holds its path, so subclasses call super first and then read it.
 */
public class BaseSelectPhotosActivity extends BaseActivity {

    /**
     * What the picture is for. Screens that show images pass it in their "image_type" extra.
     */
    public enum SelectPhotoType {
        AVATAR, PHOTO
    }

    /**
     * Camera and album share one request code; onActivityResult tells them apart by whether the
     * result carries a Uri.
     */
    private static final int SELECT_PHOTO_REQUEST = 275;

    /**
     * Path of the last picture chosen, set before subclasses see request code 275.
     */
    protected String mPhotoPath;
    /**
     * File handed to the camera. It is saved under "camera_file" so the path is still known if the
     * activity is recreated before the camera returns.
     */
    private File mCameraFile;

    /**
     * Offers camera or album; both kinds of picture come back the same way.
     */
    protected void showSelectPhotoDialog(SelectPhotoType type) {
        CustomDialog.selectPhoto(this, (dialog, itemView, position, text) -> {
            // When the permission check returns false nothing is started, and the user has to
            // choose again.
            if (position == 0 && checkPermissionCamera()) {
                takePhoto();
            } else if (position == 1 && checkPermissionRW()) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_PHOTO_REQUEST);
            }
        }).show();
    }

    private void takePhoto() {
        // A fresh file for each shot, named by the current time in milliseconds.
        mCameraFile = newPhotoFile();
        // The camera writes through the same file provider as the chat's camera plugin.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                        getPackageName() + getString(R.string.rc_authorities_fileprovider), mCameraFile))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, SELECT_PHOTO_REQUEST);
    }

    private File newPhotoFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The Pictures folder may not exist yet on a new device.
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null until takePhoto has run, so there is nothing to keep before that.
        if (mCameraFile != null) {
            outState.putString("camera_file", mCameraFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Null when no camera file was saved, which leaves mCameraFile as it is.
        String cameraPath = savedInstanceState.getString("camera_file");
        if (cameraPath != null) {
            mCameraFile = new File(cameraPath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave mPhotoPath with its previous value.
        if (requestCode != SELECT_PHOTO_REQUEST || resultCode != RESULT_OK) {
            return;
        }
        // Relies on mCameraFile being set by takePhoto or restored from the saved state.
        if (data == null || data.getData() == null) {
            // The camera answers without data: the picture is in the file it was given.
            mPhotoPath = mCameraFile.getPath();
            return;
        }
        // The album answers with a content Uri: copy the picture into a file of our own.
        File file = newPhotoFile();
        // Both streams are closed even when the copy fails.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Set only after the whole copy succeeds; on IOException the old path stays.
            mPhotoPath = file.getPath();
        } catch (IOException e) {
            ToastUtils.showShort(this, "图片读取失败");
        }
    }
}
