/*
 * Lets the user reset the wallet payment password. On opening it requests a verification code for
 * the stored phone number and runs a 60 second resend countdown. It then sends the entered code
 * plus an MD5 hash of the new password to the server. Clicks flow through onViewClicked, which
 * disables the resend button before getCode; the button is enabled again only when a request fails
 * or the timer ends. Once the server accepts, the raw code and password go to
 * PaymentPwdAboutActivity and this screen closes.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.RequestAccount;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Call;

public class ForgotPayPwdActivity extends BaseActivity {

	@BindView(R.id.llyt_back)
	LinearLayout llytBack;
	@BindView(io.rong.imkit.R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_msg)
	TextView tvMsg;
	@BindView(R.id.edt_code)
	EditText edtCode;
	@BindView(R.id.tv_get_code)
	TextView tvGetCode;
	@BindView(R.id.edt_pwd)
	EditText edtPwd;
	@BindView(R.id.tv_comfirm)
	TextView tvComfirm;

	/**
	 * Filled by inputCheck and read by checkPwdAndCode and its callback, so they always hold the
	 * values from the latest confirm press.
	 */
	private String mStrCode;
	private String mStrPwd;
	private MaterialDialog mDlgChecking;
	private String mStrPhoneNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot);
		ButterKnife.bind(this);

		init();
	}

	private void init() {
		mDlgChecking = CustomDialog.loading(this, "和对中...");
		// The phone number is read once here, and every code request, including resends, uses this
		// value.
		mStrPhoneNumber = DataManager.getInstance().getUserInfo(this, false, null).getMobilePhone();

		// Fires the listener installed by ButterKnife.bind, so the first code request takes the
		// same onViewClicked path as a manual tap and disables the button; this must stay after
		// the bind call in onCreate.
		tvGetCode.callOnClick();
	}

	/**
	 * Counts down 60 seconds in 1 second steps. For example, with 59000 ms left the button shows
	 * 59 followed by the resend text.
	 */
	private CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			if (millisUntilFinished != 0)
				tvGetCode.setText(millisUntilFinished / 1000 + "s后重新发送");
		}

		@Override
		public void onFinish() {
			// Apart from getCode's failure branches, this is the only place the get-code button is
			// enabled again.
			tvGetCode.setEnabled(true);
			tvGetCode.setText("发送验证码");
		}
	};

	@OnClick({R.id.llyt_back, R.id.tv_comfirm, R.id.tv_get_code})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.llyt_back:
				finish();
				break;
			case R.id.tv_comfirm: // 验证验证码是否正确
				if (inputCheck()) {
					checkPwdAndCode();
				}
				break;
			case R.id.tv_get_code:
				// Disabled before the request so that further taps cannot send duplicate requests
				// while one is pending.
				tvGetCode.setEnabled(false);
				getCode();
				break;
		}
	}

	private void checkPwdAndCode() {
		mDlgChecking.show();
		RequestAccount requestAccount = new RequestAccount(mActivity);
		// Only the MD5 hash of the password is sent here, while the plain value stays in mStrPwd
		// for the next screen.
		requestAccount.setLoginPassword(FileUtils.MD5(mStrPwd));
		requestAccount.setVerificationCode(mStrCode);

		HttpUtils.postJson(Consts.SET_NEW_PAY_PWD_BEFORE_PATH, requestAccount, new HttpUtils.ResultCallback<ResultBase>() {
			@Override
			public void onError(Call call, Exception e) {
				ToastUtils.showShort(mActivity, "当前网络不佳");
			}

			@Override
			public void onResponse(Call call, ResultBase resultBase) {
				if (resultBase.isSuccessful()) {
					// The plain code and password travel to the next screen as extras with the
					// FORGOT option type. finish then removes this screen from the back stack.
					Intent intent = new Intent(mActivity, PaymentPwdAboutActivity.class);
					intent.putExtra("option_type", PaymentPwdAboutActivity.OptionType.FORGOT);
					intent.putExtra("code", mStrCode);
					intent.putExtra("pwd", mStrPwd);
					startActivity(intent);
					finish();
				} else {
					ResultBase.handleError(mActivity, resultBase);
				}
			}

			@Override
			public void onFinish() {
				// The loading dialog shown at the start of checkPwdAndCode is closed here rather
				// than in onError or onResponse.
				mDlgChecking.dismiss();
			}
		});
	}

	private boolean inputCheck() {
		mStrCode = edtCode.getText().toString().trim();
		mStrPwd = edtPwd.getText().toString().trim();

		// Both trimmed values need at least six characters, and the method returns at the first
		// failure. For example, a code of "12345" is rejected and the password is not checked.
		if (mStrCode.length() < 6) {
			ToastUtils.showShort(mActivity, "验证码格式不正确");
			return false;
		}

		if (mStrPwd.length() < 6) {
			ToastUtils.showShort(mActivity, "密码格式不正确");
			return false;
		}
		return true;
	}

	private void getCode() {
		RequestAccount requestAccount = new RequestAccount(this);
		requestAccount.setMobilePhone(mStrPhoneNumber);
		requestAccount.setType("1");

		HttpUtils.postJson(Consts.SEND_VER_CODE_PATH, requestAccount, new HttpUtils.ResultCallback<ResultBase>() {
			@Override
			public void onError(Call call, Exception e) {
				ToastUtils.showShort(mActivity, "当前网络不佳");
				tvGetCode.setEnabled(true);
			}

			@Override
			public void onResponse(Call call, ResultBase resultBase) {
				if (resultBase.isSuccessful()) {
					// The countdown starts only after the server accepts the request, and the
					// button stays disabled until onFinish of the timer.
					mTimer.start();
				} else {
					tvGetCode.setEnabled(true);
					ResultBase.handleError(mActivity, resultBase);
				}
			}

			@Override
			public void onFinish() {

			}
		});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops its ticks from updating tvGetCode after the activity is
		// destroyed.
		mTimer.cancel();
	}
}
