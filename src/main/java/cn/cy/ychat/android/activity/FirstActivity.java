package cn.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.cy.ychat.android.manager.DataManager;

/**
 * The launcher: a signed-in user (one with a saved token) goes to MainActivity, anyone else to the
 * welcome screen.
 */
public class FirstActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DataManager.getInstance().readToken(this) != null) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        // Finished at once and never given a layout, so Back from the next screen does not return
        // here.
        finish();
    }
}
