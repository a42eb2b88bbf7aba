package cn.cy.ychat.android.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import cn.cy.ychat.android.rc.YChatAppContext;

/**
 * Base of the app's screens: registers each with YChatAppContext while it is open and gives
 * subclasses and fragments the activity as mActivity.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The same object as this. It lets lambdas and anonymous callbacks in subclasses name the
     * activity.
     */
    protected BaseActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Pushed on create and removed in onDestroy, so YChatAppContext holds only screens that
        // have not been destroyed yet.
        YChatAppContext.getInstance().pushActivity(this);
    }

    /**
     * True when every permission is granted; otherwise asks for the missing ones (request code 1)
     * and returns false, so the caller tries again after the user answers.
     */
    private boolean checkPermissions(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Asks only for the permissions still missing. Every check uses request code 1, so the
        // answer does not tell which check asked.
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        return false;
    }

    public boolean checkPermissionRW() {
        return checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean checkPermissionCamera() {
        return checkPermissions(Manifest.permission.CAMERA);
    }

    public boolean checkPermissionLocate() {
        return checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Asks for all five in one request; any one that is missing makes the result false.
     */
    public boolean checkPermissionAll() {
        return checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the registry drops the screen before it is torn down.
        YChatAppContext.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
