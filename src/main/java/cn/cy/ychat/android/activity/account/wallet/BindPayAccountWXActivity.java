/*
 * Lets the user bind, or bind again, the WeChat account used for withdrawals. init reads the
 * current account from the ACCOUNT_INFO extra and shows masked values plus bind-mode or
 * rebind-mode texts. Fetching the WeChat profile through UMShareAPI fills the nickname and openid
 * through umAuthListener. Complete checks the real name and opens PaymentPwdAboutActivity in CHECK
 * mode with request code 1. An OK result returns a disposableGuid, which bindAccount posts with
 * the nickname, real name and openid.
 */
package cn.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.FormatString;
import cn.cy.ychat.android.pojo.RequestPay;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultPayAccount;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.KeyBoardUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import okhttp3.Call;

public class BindPayAccountWXActivity extends BaseActivity
{
	/**
	 * Intent extra key. init casts its value to ResultPayAccount.Data and calls methods on it, so
	 * callers must always supply it.
	 */
	public static final String ACCOUNT_INFO = "account_info"; // 账号信息
	@BindView(R.id.llyt_back)
	LinearLayout llytBack;
	@BindView(io.rong.imkit.R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_complete)
	TextView tvComplete;
	@BindView(R.id.tv_msg)
	TextView tvMsg;
	@BindView(R.id.tv_account)
	TextView tvAccount;
	@BindView(R.id.edt_account)
	EditText edtAccount;
	@BindView(R.id.iv_clear_account)
	ImageView ivClearAccount;
	@BindView(R.id.edt_real_name)
	EditText edtRealName;
	@BindView(R.id.iv_clear_real_name)
	ImageView ivClearRealName;
	@BindView(R.id.tv_rebind)
	TextView tvRebind;
	/**
	 * mStrNickName and mStrOpenId are set only in umAuthListener.onComplete, and mStrRealName only
	 * in inputCheck; bindAccount reads all three, and each stays null until its setter has run.
	 */
	private String mStrNickName, mStrRealName;
	private String mStrOpenId;
	private MaterialDialog mDlgSubmit;
	private ResultPayAccount.Data mAccountData;
	/**
	 * Shared by both profile fetches, the one from complete and the one chained after deleteOauth
	 * in rebind, so a profile lands in the same fields either way.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener()
	{
		@Override
		public void onStart(SHARE_MEDIA share_media) { }

		@Override
		public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map)
		{
			mStrNickName = map.get("name"); // 获取昵称
			mStrOpenId = map.get("openid");// 获取openid，微信授权返回用户唯一标识openid以及其他信息
			edtAccount.setText(mStrNickName);
			// Clears the masked old name that init put here, so the user enters the real name
			// fresh instead of resubmitting the masked text.
			edtRealName.setText(null); // clear
			edtRealName.requestFocus();
			KeyBoardUtils.openKeybord(edtRealName, mActivity); // 打开键盘
			tvComplete.setVisibility(View.VISIBLE);
		}

		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable)
		{
			ToastUtils.showShort(mActivity, "获取失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media, int i)
		{
			ToastUtils.showShort(mActivity, "已取消");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_pay_account_wx);
		ButterKnife.bind(this);
		init();
	}

	private void init()
	{
		// Read before anything else in init because the title, message and both fields depend on
		// it.
		mAccountData = (ResultPayAccount.Data) getIntent().getSerializableExtra(ACCOUNT_INFO);
		// Created once here, then shown and dismissed around each bindAccount request.
		mDlgSubmit = CustomDialog.loading(this, "提交中...");
		edtRealName.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The clear icon follows the text length; INVISIBLE rather than GONE keeps its
				// layout space, so the row does not shift as text comes and goes.
				if (s.length() == 0)
					ivClearRealName.setVisibility(View.INVISIBLE);
				else
					ivClearRealName.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		// TextUtils.isEmpty treats both null and "" as no bound account, which selects the bind
		// texts; otherwise the rebind texts are shown and the message is hidden.
		if (TextUtils.isEmpty(mAccountData.getWeixinAccount()))
		{
			tvTitle.setText("绑定微信账号");
			tvMsg.setText("只有绑定了正确的微信账号才可取现成功");
			tvRebind.setText("绑定微信");
		} else
		{
			tvTitle.setText("微信账号");
			tvMsg.setVisibility(View.GONE);
			tvRebind.setText("重新绑定");
		}
		edtAccount.setText(FormatString.hideAccount(mAccountData.getWeixinAccount()));
		edtRealName.setText(FormatString.hideAccount(mAccountData.getWeixinName()));
	}

	@OnClick({ R.id.llyt_back, R.id.tv_complete, R.id.iv_clear_account, R.id.iv_clear_real_name, R.id.tv_rebind })
	public void onViewClicked(View view)
	{
		// All five bound click sources arrive here and are told apart by view id.
		switch (view.getId())
		{
			case R.id.llyt_back:
				finish();
				break;
			case R.id.tv_complete:
				// The password check opens only for a non-empty real name; either way control then
				// goes on to the authorization check below.
				if (inputCheck())
				{
					Intent intent = new Intent(this, PaymentPwdAboutActivity.class);
					intent.putExtra("option_type", PaymentPwdAboutActivity.OptionType.CHECK);
					startActivityForResult(intent, 1);
				}
				
				// A fresh WeChat profile request is only started while no authorization has
				// completed yet.
				if (mStrOpenId != null)
					break;
				// Only asks for the profile when the WeChat client is installed; otherwise a toast
				// says it is missing.
				if(UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN))
				{
					UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
				}else
				{
					ToastUtils.showShort(this, "未安装微信客户端");
				}
				break;
			case R.id.iv_clear_account:
				edtAccount.setText(null);
				break;
			case R.id.iv_clear_real_name:
				edtRealName.setText(null);
				break;
			case R.id.tv_rebind:
			
				// deleteOauth first clears the stored WeChat authorization, and only its
				// onComplete starts a new profile fetch; errors and cancels in this step end
				// quietly with no message.
				if(UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN))
				{
					UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener()
					{
						@Override
						public void onStart(SHARE_MEDIA share_media) { }
						
						@Override
						public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map)
						{
							UMShareAPI.get(BindPayAccountWXActivity.this).getPlatformInfo(BindPayAccountWXActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
						}
						
						@Override
						public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {}
						
						@Override
						public void onCancel(SHARE_MEDIA share_media, int i) {}
					});
				}else
				{
					ToastUtils.showShort(this, "未安装微信客户端");
				}
				
				break;
		}
	}

	private boolean inputCheck()
	{
		// Trimmed, so input made only of spaces counts as empty; for example "  " becomes "",
		// shows the field's hint as a toast and returns false.
		mStrRealName = edtRealName.getText().toString().trim();
		if (mStrRealName.isEmpty())
		{
			ToastUtils.showShort(this, edtRealName.getHint());
			return false;
		}
		
		return true;
	}

	/**
	 * disposalGuid is the value returned by the password check; the loading dialog is shown before
	 * posting and dismissed in onFinish.
	 */
	private void bindAccount(String disposalGuid)
	{
		mDlgSubmit.show();
		RequestPay requestBody = new RequestPay(this);
		requestBody.setDisposableGuid(disposalGuid);
		String url = Consts.SET_WX_ACCOUNT_PATH;
		requestBody.setWeixinAccount(mStrNickName);
		requestBody.setWeixinName(mStrRealName);
		requestBody.setWeixinOpenId(mStrOpenId);
		HttpUtils.postJson(url, requestBody, new HttpUtils.ResultCallback<ResultBase>()
		{
			@Override
			public void onError(Call call, Exception e)
			{
				ToastUtils.showShort(mActivity, "当前网络不佳");
			}

			@Override
			public void onFinish()
			{
				mDlgSubmit.dismiss();
			}

			@Override
			public void onResponse(Call call, ResultBase resultBase)
			{
				// On success the caller receives RESULT_OK and this screen closes; any other
				// result is passed to ResultBase.handleError and the screen stays open.
				if (resultBase.isSuccessful())
				{
					ToastUtils.showShort(mActivity, "设置成功");
					setResult(RESULT_OK);
					finish();
				} else
				{
					ResultBase.handleError(mActivity, resultBase);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so UMShareAPI can deliver the results of the WeChat authorization it started
		// to umAuthListener and the deleteOauth listener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the password check (request code 1) calls bindAccount.
		if (requestCode == 1 && resultCode == RESULT_OK)
			bindAccount(data.getStringExtra("disposableGuid"));
	}
}
