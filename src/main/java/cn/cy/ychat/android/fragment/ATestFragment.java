/*
 * Inflates the login layout as this fragment's view, then calls an empty init step once that view
 * exists; it keeps no state of its own beyond what the base fragment holds.
 */
package cn.cy.ychat.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.liaoxin.app.R;

public class ATestFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false flag leaves attaching the view to the container to the fragment manager, which
        // adds the returned view itself.
        return inflater.inflate(R.layout.activity_login, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
    }


}
