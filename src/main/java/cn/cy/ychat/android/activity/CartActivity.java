/*
 * Hosts CartFragment in flyt_content under a back button.
 */
package cn.cy.ychat.android.activity;

import android.os.Bundle;

import cn.cy.ychat.android.fragment.CartFragment;
import cn.liaoxin.app.R;

/**
 * The shopping cart, shown by CartFragment.
 */
public class CartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        // Added only on first creation; after a recreation the fragment manager restores the
        // existing CartFragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flyt_content, new CartFragment()).commit();
        }
    }
}
