/*
 * Shows the wallet balance and opens the charge and withdraw screens. The balance first comes from
 * the MONEY intent extra. onResume then replaces it from the server each time the screen becomes
 * visible, so returning from ChargeActivity or WithdrawActivity shows a fresh value. mMoney is
 * shared by both paths and also gates withdrawal.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.FormatString;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultSamllCharge;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.liaoxin.app.R;

import okhttp3.Call;

public class MoneyDetailActivity extends BaseActivity {

	public static final String MONEY = "money";

	@BindView(R.id.llyt_back)
	LinearLayout llytBack;

	@BindView(R.id.tv_money)
	TextView tvMoney;
	@BindView(R.id.tv_charge)
	TextView tvCharge;
	@BindView(R.id.tv_withdraw)
	TextView tvWithdraw;

	private long mMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_detail);
		ButterKnife.bind(this);

		init();
	}

	private void init() {
		// A missing extra yields 0, which is displayed until the server response arrives.
		mMoney = getIntent().getLongExtra(MONEY, 0);
		tvMoney.setText("¥ " + FormatString.formatMoney(mMoney));
	}

	private void getMoney() {
		HttpUtils.get(mActivity, Consts.GET_SMALL_CHANGE_PATH, new HttpUtils.ResultCallback<ResultSamllCharge>() {
			@Override
			public void onError(Call call, Exception e) {
				ToastUtils.showShort(mActivity, "当前网络不佳");
				// A failed fetch closes the screen, and so does a server error in onResponse, so
				// no balance is left on show without a successful refresh.
				finish();
			}

			@Override
			public void onResponse(Call call, ResultSamllCharge resultBase) {
				if (resultBase.isSuccessful()) {
					mMoney = resultBase.getData().getSmallChange();
					tvMoney.setText("¥ " + FormatString.formatMoney(mMoney));
				} else {
					ResultBase.handleError(mActivity, resultBase);
					finish();
				}
			}

			@Override
			public void onFinish() {

			}
		});
	}

	@OnClick({R.id.llyt_back, R.id.tv_charge, R.id.tv_withdraw})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.llyt_back:
				finish();
				break;
			case R.id.tv_charge:
				startActivityForResult(new Intent(this, ChargeActivity.class), 1);
				break;
			case R.id.tv_withdraw:
				// Withdrawal requires mMoney of at least 100; for example, a balance of 99 only
				// shows a toast.
				if (mMoney >= 100) {
					startActivityForResult(new Intent(this, WithdrawActivity.class), 1);
				} else {
					ToastUtils.showShort(this, "零钱少于1元，无法提现");
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate, so the intent value
		// is quickly replaced by the server's.
		getMoney();
	}
}
