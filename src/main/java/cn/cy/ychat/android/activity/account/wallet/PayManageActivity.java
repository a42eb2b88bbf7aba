/*
 * Menu screen for wallet payment settings. After its three rows are bound, a tap on back closes
 * it, the pay-password row opens PayPwdManageActivity and the record row opens
 * TradingRecordActivity.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.liaoxin.app.R;

public class PayManageActivity extends BaseActivity {
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.flyt_record)
    FrameLayout flytRecord;
    @BindView(R.id.flyt_pay_pwd)
    FrameLayout flytPayPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_manage);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.llyt_back, R.id.flyt_record, R.id.flyt_pay_pwd})
    public void onViewClicked(View view) {
        // The id picks the row. Both screens start without asking for a result, so nothing here
        // reacts when they close.
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_pay_pwd:
                startActivity(new Intent(PayManageActivity.this, PayPwdManageActivity.class));
                break;
            case R.id.flyt_record:
                startActivity(new Intent(PayManageActivity.this, TradingRecordActivity.class));
                break;
        }
    }
}
