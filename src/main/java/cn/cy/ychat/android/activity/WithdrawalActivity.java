/*
 * Shows a withdrawal result screen. onCreate inflates the layout, binds the views through
 * ButterKnife, then fills the amount and fee text views from the launching intent's "money" and
 * "serviceFee" string extras. The back bar returns through onBackPressed, and the finish button
 * closes the activity.
 */
package cn.cy.ychat.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.liaoxin.app.R;

public class WithdrawalActivity extends BaseActivity {
    public static final String URL = "url";
    public static final String TITLE = "title";
    private String mUrl;
    @BindView(R.id.tv_jine)
    TextView jine;
    @BindView(R.id.shouxufei)
    TextView shouxufei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        // Binding must follow setContentView so the required views exist; otherwise the lookup
        // throws before jine and shouxufei are set.
        ButterKnife.bind(this);
        init();
        jine.setText(getIntent().getStringExtra("money"));
        shouxufei.setText(getIntent().getStringExtra("serviceFee"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        mUrl = getIntent().getStringExtra(URL);
        if (mUrl != null) {
            // Default to http when no scheme is given
            if (!mUrl.startsWith("http") && !mUrl.startsWith("file")) {
                mUrl = "http://" + mUrl;
            }
        }
    }


    @OnClick(R.id.llyt_back)
    public void onViewClicked() {
        onBackPressed();
    }

    @OnClick(R.id.tv_finish)
    void complete() {
        finish();
    }
}
