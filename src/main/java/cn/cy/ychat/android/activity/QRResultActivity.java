package cn.cy.ychat.android.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.liaoxin.app.R;

public class QRResultActivity extends BaseActivity {

    public static final String RESULT = "result";

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_result)
    TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrresult);

        ButterKnife.bind(this);

        // Shows the decoded text passed in under RESULT.
        tvResult.setText(getIntent().getStringExtra(RESULT));
    }

    @OnClick(R.id.llyt_back)
    public void onViewClicked() {
        finish();
    }
}
