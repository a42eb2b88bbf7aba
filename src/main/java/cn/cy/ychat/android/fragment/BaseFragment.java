/*
 * Common parent for the app's fragments. On attach it keeps the host as a BaseActivity, which
 * subclasses use as their context, and onSaveInstanceState is overridden to save nothing. Because
 * onAttach casts the context, a host that is not a BaseActivity fails with a ClassCastException.
 */
package cn.cy.ychat.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import cn.cy.ychat.android.activity.BaseActivity;

public class BaseFragment extends Fragment {

    protected BaseActivity mActivity;

    @Override
    public void onAttach(Context context) {
        // Assigned before super.onAttach, so the field is already set when any later lifecycle
        // callback of a subclass runs.
        mActivity=(BaseActivity)context;
        super.onAttach(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case 1:
                if (grantResults.length > 0) {
                    int grantResult=grantResults[0];
                }
        }
    }

    // State is deliberately not saved
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
