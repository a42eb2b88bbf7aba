package com.imnjh.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Stand-in for SImagePicker's entry point: collects the picker options and starts
 * {@link ImagePickerActivity} for a result. The result (RESULT_OK) carries the chosen file paths
 * as a string list under "EXTRA_RESULT_SELECTION", plus the booleans "EXTRA_RESULT_ORIGINAL" and
 * "EXTRA_RESULT_IS_TAKE_PHOTO".
 */
public class SImagePicker {

    private final Activity mActivity;
    private final Fragment mFragment;
    private final Intent mIntent;

    private SImagePicker(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        mIntent = new Intent(activity, ImagePickerActivity.class);
    }

    public static SImagePicker from(Activity activity) {
        return new SImagePicker(activity, null);
    }

    /** The result is delivered to the fragment's onActivityResult. */
    public static SImagePicker from(Fragment fragment) {
        return new SImagePicker(fragment.getActivity(), fragment);
    }

    public SImagePicker maxCount(int maxCount) {
        mIntent.putExtra(ImagePickerActivity.EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    /** Images shown in each row of the grid. */
    public SImagePicker rowCount(int rowCount) {
        mIntent.putExtra(ImagePickerActivity.EXTRA_ROW_COUNT, rowCount);
        return this;
    }

    /** Paths already chosen: they are listed, and checked, when the picker opens. */
    public SImagePicker setSelected(ArrayList<String> selected) {
        mIntent.putStringArrayListExtra(ImagePickerActivity.EXTRA_SELECTED, selected);
        return this;
    }

    /** The label of the confirm button, a string resource. */
    public SImagePicker pickText(int pickTextRes) {
        mIntent.putExtra(ImagePickerActivity.EXTRA_PICK_TEXT, pickTextRes);
        return this;
    }

    public SImagePicker showCamera(boolean showCamera) {
        mIntent.putExtra(ImagePickerActivity.EXTRA_SHOW_CAMERA, showCamera);
        return this;
    }

    /** Whether the "original image" choice is offered (it is by default). */
    public SImagePicker showOriginal(boolean showOriginal) {
        mIntent.putExtra(ImagePickerActivity.EXTRA_SHOW_ORIGINAL, showOriginal);
        return this;
    }

    public void forResult(int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(mIntent, requestCode);
        } else {
            mActivity.startActivityForResult(mIntent, requestCode);
        }
    }
}
