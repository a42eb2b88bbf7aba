/*
 * Shows the details of one trading record passed in through the launching intent. onCreate
 * inflates the layout, binds the views, reads the record and calls init, which fills the number,
 * date, remark, type, direction and amount labels from it. The detail row is made visible only for
 * red-packet records, and detail opens RedPacketDetailActivity with the record's linked id, while
 * the back row finishes the activity.
 */
package cn.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.conversion.redpacket.RedPacketDetailActivity;
import cn.cy.ychat.android.common.FormatString;
import cn.cy.ychat.android.pojo.ResultTradingRecord;
import cn.cy.ychat.android.util.DateUtils;
import cn.liaoxin.app.R;

public class TradingDetailActivity extends BaseActivity {

    @BindView(R.id.tv_bianhao)
    TextView tv_bianhao;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_shuoming)
    TextView tv_shuoming;
    @BindView(R.id.tv_jine)
    TextView tv_jine;
    @BindView(R.id.tv_leixing)
    TextView tv_leixing;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    /**
     * Set once in onCreate from the "item" parcelable extra; init and detail read it without a
     * null check, so callers must always supply it.
     */
    private ResultTradingRecord.TradingRecordEntity item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_detail);
        ButterKnife.bind(this);
        item = getIntent().getParcelableExtra("item");
        System.out.println(item);
        init();
    }

    @OnClick(R.id.llyt_back)
    public void onViewClicked() {
        finish();
    }

    private void init() {
        tv_bianhao.setText("交易编号：" + item.getTradingId());
        // The trading time goes through DateUtils with the full year-to-second pattern.
        tv_date.setText("交易日期：" + DateUtils.getStrTime(item.getTradingTime(), "yyyy-MM-dd HH:mm:ss"));
        tv_shuoming.setText("说明：" + item.getRemark());
        // Type codes are strings: "1" recharge, "2" red packet, "3" transfer, "4" withdrawal, "5"
        // deduction for a returned transfer, "7" shopping; any other code, such as "6", leaves
        // tv_type and ll_detail as the layout defined them.
        if (("1").equals(item.getTradingType())) {
            tv_type.setText("交易类型：充值");
            ll_detail.setVisibility(View.GONE);
        } else if (("2").equals(item.getTradingType())) {
            tv_type.setText("交易类型：红包");
            ll_detail.setVisibility(View.VISIBLE);
        } else if (("3").equals(item.getTradingType())) {
            tv_type.setText("交易类型：转账");
            // For transfers the remark set above is overwritten to add the other party: type 0
            // means the money came from toUser, any other value means it was sent to toUser.
            if (item.getType() == 0) {
                tv_shuoming.setText("说明：" + item.getRemark() + "(来自：" + item.getToUser() + ")");
            } else {
                tv_shuoming.setText("说明：" + item.getRemark() + "(转账给：" + item.getToUser() + ")");
            }
            ll_detail.setVisibility(View.GONE);
        } else if (("4").equals(item.getTradingType())) {
            tv_type.setText("交易类型：提现");
            ll_detail.setVisibility(View.GONE);
        } else if (("5").equals(item.getTradingType())) {
            tv_type.setText("交易类型：转账退回扣除金额");
            ll_detail.setVisibility(View.GONE);
        } else if (("7").equals(item.getTradingType())) {
            tv_type.setText("交易类型：购物");
            ll_detail.setVisibility(View.GONE);
        }
        // Type 0 counts as income with a plus sign; every other value is shown as spending with a
        // minus sign, whatever the trading type.
        if (item.getType() == 0) {
            tv_leixing.setText("类型：收入");
            tv_jine.setText("金额：+" + FormatString.formatMoney(item.getMoney()));
        } else {
            tv_leixing.setText("类型：支出");
            tv_jine.setText("金额：-" + FormatString.formatMoney(item.getMoney()));
        }
    }


    @OnClick(R.id.detail)
    void detail() {
        Intent intent = new Intent(getApplicationContext(), RedPacketDetailActivity.class);
        // The linked trading id is passed under the "rp_id" key.
        intent.putExtra("rp_id", item.getOtTradingId());
        startActivity(intent);
    }
}
