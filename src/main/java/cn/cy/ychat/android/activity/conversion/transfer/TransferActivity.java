/*
 * Runs a money-transfer screen. The recipient's id, avatar, display name, QR flag and an optional
 * fixed amount come from the starting Intent, and the amount field keeps mMoney in cents and the
 * transfer button's enabled state in step with the typed text. Tapping transfer opens a payment
 * dialog whose password grid pays from balance (type 0), while its Alipay and WeChat entries use
 * types 1 and 2; each path goes through transfer, which posts the amount, remark and recipient to
 * the server. A successful balance payment, or a SUCCESS passed to onPayResult, returns the trade
 * id, remark and amount to the caller and closes the screen.
 */
package cn.cy.ychat.android.activity.conversion.transfer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BasePayActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.FormatString;
import cn.cy.ychat.android.pojo.RequestPay;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultPay;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.FileUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jungly.gridpasswordview.GridPasswordView;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;

import okhttp3.Call;

public class TransferActivity extends BasePayActivity {

	/**
	 * 转账用户 id
	 */
	public static final String TO_USER_ID = "to_user_id";
	/**
	 * 转账用户 头像
	 */
	public static final String TO_USER_AVATAR = "to_user_avatar";
	/**
	 * 转账用户 显示名
	 */
	public static final String TO_USER_SHOW_NAME = "to_user_show_name";
	/**
	 * 是否是二维码支付
	 */
	public static final String IS_QR_TRANSFER = "is_qr_transfer";

	/**
	 * Result extra for the server's trade id. TR_MONEY is also read on start as a preset amount in
	 * cents, and TR_REMARK carries the remark back.
	 */
	public static final String TR_ID = "tr_id";

	public static final String TR_MONEY = "tr_money";

	public static final String TR_REMARK = "tr_remark";
	@BindView(R.id.tv_cancel)
	TextView tvCancel;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.riv_avatar)
	RoundedImageView rivAvatar;
	@BindView(R.id.tv_name)
	TextView tvName;
	@BindView(R.id.edt_money)
	EditText edtMoney;
	@BindView(R.id.tv_remark)
	TextView tvRemark;
	@BindView(R.id.tv_add_remark)
	TextView tvAddRemark;
	@BindView(R.id.tv_tansfer)
	TextView tvTansfer;

	private MaterialDialog mDlgSubmiting;
	/**
	 * 是否是二维码支付
	 */
	private boolean mIsQRTransfer;
	/**
	 * Amount in cents (typed value times 100, rounded); 0 until a positive amount is typed or
	 * preset.
	 */
	private long mMoney;
	private String mToUserId;
	private String mTransferId;
	/**
	 * Null until the remark dialog is confirmed; afterwards trimmed and possibly empty.
	 */
	private String mStrRemark;
	/**
	 * Replaced each time the pay dialog is built; transfer and its onFinish read the password grid
	 * through it.
	 */
	private ViewHolder mViewHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer);
		ButterKnife.bind(this);

		init();
	}

	private void init() {
		mDlgSubmiting = CustomDialog.loading(this, "提交中...");
		mToUserId = getIntent().getStringExtra(TO_USER_ID);
		BitmapUtils.displayAvatar(this, getIntent().getStringExtra(TO_USER_AVATAR), rivAvatar);
		tvName.setText(getIntent().getStringExtra(TO_USER_SHOW_NAME));
		mIsQRTransfer = getIntent().getBooleanExtra(IS_QR_TRANSFER, false);
		if (mIsQRTransfer) {
			tvTitle.setText("二维码转账");
		}
		// Whatever the filter returns replaces the typed text: "" rejects the keystroke and null
		// keeps it as typed.
		edtMoney.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
			                           int dstart, int dend) {
				// 已经输入小数点的情况下，不能再输入小数点
				if (source.equals(".") && dest.toString().contains(".")) {
					return "";
				}
				//第一个字符如果是小数点，自动补 0.
				if (source.equals(".") && dest.toString().length() == 0) {
					return "0.";
				}
				//小数点不能超过2位
				if (dest.toString().contains(".")) {
					// Once two decimals follow the point, any further character is rejected
					// wherever it is typed: dest "12.34" gives sub ".34" of length 3.
					int index = dest.toString().indexOf(".");
					String sub = dest.toString().substring(index);
					if (sub.length() == 3) {
						return "";
					}
				}
				// 金额不能超过1千万
				if (dest.toString().length() > 0) {
					// Appends the new text to the current text, so "1000000" plus "0" gives
					// 10000000 and is rejected.
					Double str = Double.valueOf(dest.toString()+source);
					if (str >= Math.pow(10, 7)) {
						return "";
					}
				}
				// Rejects input once the text already has 11 characters, so the field holds at
				// most 11.
				if (dest.toString().length() > 10) {
					return "";
				}
				return null;
			}
		}});
		edtMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// For "12.34", 12.34 * 100 rounds to 1234 cents. Above 1000000 cents, e.g.
				// "10000.01", a toast is shown and the button is disabled; empty or zero text only
				// disables the button and leaves mMoney at its last value.
				if (s.length() > 0 && (Double.valueOf(s.toString())) > 0) {
					mMoney = Math.round((Double.valueOf(s.toString())) * 100);
					if (mMoney > 1000000){
						ToastUtils.showShort(getApplicationContext(),"转账不超过10000");
						tvTansfer.setEnabled(false);
					}else {
						tvTansfer.setEnabled(true);
					}
				}else{
					tvTansfer.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// A preset amount fills and locks the field. The watcher added above runs on this setText
		// and derives mMoney and the button state from the displayed text.
		mMoney = getIntent().getLongExtra(TR_MONEY, 0);
		if (mMoney != 0) {
			edtMoney.setText(FormatString.formatMoney(mMoney));
			edtMoney.setEnabled(false);
		} else {
			edtMoney.setEnabled(true);
		}
	}

	private void showPayDialog() {

		MaterialDialog.Builder builder = CustomDialog.defaultSet(new MaterialDialog.Builder(this));

		@SuppressLint("InflateParams")
		View view = getLayoutInflater().inflate(R.layout.view_select_pay_type, null, false);

		builder.customView(view, true);
		// With autoDismiss off, the dialog stays open until the close icon is tapped or the
		// activity finishes.
		builder.autoDismiss(false);
		final MaterialDialog dialog = builder.build();

		mViewHolder = new ViewHolder(view);
		mViewHolder.ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 选择支付类型
		mViewHolder.flytPayType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the password panel out for the payment-type list; choosing balance, or
				// tapping back, swaps them back.
				mViewHolder.llytPay.setVisibility(View.GONE);
				mViewHolder.llytPayType.setVisibility(View.VISIBLE);
			}
		});

		mViewHolder.tvMoney.setText(FormatString.formatMoney(mMoney));
		mViewHolder.flytBalance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewHolder.llytPay.setVisibility(View.VISIBLE);
				mViewHolder.llytPayType.setVisibility(View.GONE);
			}
		});

		// 支付宝支付
		mViewHolder.flytAlipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transfer(1);
			}
		});

		// 微信支付
		mViewHolder.flytWx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transfer(2);
			}
		});

		mViewHolder.ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewHolder.llytPay.setVisibility(View.VISIBLE);
				mViewHolder.llytPayType.setVisibility(View.GONE);
			}
		});

		mViewHolder.ps.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onTextChanged(String psw) {

				// 余额支付，输满6位密码即提交
				if (psw.length() == 6) {
					// A complete six-digit password submits a balance payment at once;
					// onInputFinish does nothing.
					transfer(0);
				}
			}

			@Override
			public void onInputFinish(String psw) {

			}
		});
		dialog.show();

		// Taps the password grid from code 100 ms after the dialog shows; tvTansfer serves only as
		// the view to post on.
		tvTansfer.postDelayed(new Runnable() {
			@Override
			public void run() {
				mViewHolder.ps.callOnClick();
			}
		}, 100);
	}

	private void transfer(final int payType) {
		// The loading dialog is dismissed in onFinish, which also clears the password grid, so a
		// failed balance attempt needs the password entered again.
		mDlgSubmiting.show();

		RequestPay pay = new RequestPay(this);
		pay.setRemark(mStrRemark);
		pay.setMoney(mMoney);
		pay.setToUserId(mToUserId);
		pay.setPayType(payType);
		// Only balance payments carry the password, sent as its MD5 hash.
		if (payType == 0) {
			pay.setPayPassword(FileUtils.MD5(mViewHolder.ps.getPassWord()));
		}

		// QR transfers post to a separate path; the request body is the same.
		HttpUtils.postJson(mIsQRTransfer ? Consts.TRANSFER_TO_USER_QR_PATH : Consts.TRANSFER_TO_USER_PATH,
				pay, new HttpUtils.ResultCallback<ResultPay>() {
					@Override
					public void onError(Call call, Exception e) {
						ToastUtils.showShort(mActivity,"当前网络不佳");
					}

					@Override
					public void onResponse(Call call, ResultPay resultPay) {
						if (resultPay.isSuccessful()) {
							// Stored before branching so that onPayResult can return it after an
							// Alipay or WeChat flow.
							mTransferId = resultPay.getData().getTradingId();
							switch (payType) {
								case 1:
									// Alipay and WeChat pass the returned charge to
									// BasePayActivity; their outcome arrives later in onPayResult.
									onAlipay(resultPay.getData().getCharge());
									break;
								case 2:
									onWeChat(resultPay.getData().getCharge());
									break;
								case 0:
									if (mIsQRTransfer) {
										ToastUtils.showShort(mActivity, "转账成功");
									}
									Intent intent = new Intent();
									intent.putExtra(TransferActivity.TR_ID, mTransferId);
									intent.putExtra(TransferActivity.TR_REMARK, mStrRemark);
									intent.putExtra(TransferActivity.TR_MONEY, mMoney);
									setResult(RESULT_OK, intent);
									finish();
									break;
								default:
									break;
							}
						} else {
							ResultBase.handleError(mActivity, resultPay);
						}
					}

					@Override
					public void onFinish() {
						mDlgSubmiting.dismiss();
						// Relies on mViewHolder being set, which holds because transfer is called
						// only from the pay dialog's listeners.
						mViewHolder.ps.clearPassword();
					}
				});
	}

	@Override
	protected void onPayResult(PayModeType payModeType, PayResultType payResult, String message) {
		// Only SUCCESS reports back to the caller, with the same extras as a balance payment; FAIL
		// and CANCEL show a toast and leave the screen open.
		switch (payResult) {
			case SUCCESS:
				if (mIsQRTransfer) {
					ToastUtils.showShort(mActivity, "转账成功");
				}
				Intent intent = new Intent();
				intent.putExtra(TR_ID, mTransferId);
				intent.putExtra(TR_REMARK, mStrRemark);
				intent.putExtra(TR_MONEY, mMoney);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case FAIL:
				ToastUtils.showShort(this, "付款失败");
				break;
			case CANCEL:
				ToastUtils.showShort(this, "付款取消");
				break;
		}
	}

	@OnClick({R.id.tv_cancel, R.id.tv_add_remark, R.id.tv_tansfer})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_cancel:
				finish();
				break;
			case R.id.tv_add_remark:
				// Remark input allows 0 to 10 characters. Confirming stores the trimmed text and
				// switches the link label between adding and editing.
				CustomDialog.inputDialog(mActivity, "转账说明", "收款方可见，最多10个字",
						mStrRemark, 0, 10,
						new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(@NonNull MaterialDialog dialog,
							                    @NonNull DialogAction which) {
								mStrRemark = dialog.getInputEditText().getText().toString().trim();
								if (mStrRemark.isEmpty()) {
									tvRemark.setText(null);
									tvAddRemark.setText("添加转账说明");
								} else {
									tvRemark.setText(mStrRemark + " ");
									tvAddRemark.setText("修改");
								}
							}
						}).show();
				break;
			case R.id.tv_tansfer:
				// Refuses a payment to oneself by comparing the signed-in IM user id with the
				// recipient id.
				if(RongIM.getInstance().getCurrentUserId().equals(mToUserId)){
					CustomDialog.alert(this, "不支持向自己付款", "确定", null).show();
				}else {
					showPayDialog();
				}

				break;
		}
	}

	/**
	 * Holds the pay-dialog views, bound against the inflated custom view rather than the activity.
	 */
	static class ViewHolder {
		@BindView(R.id.tv_title)
		TextView tvTitle;
		@BindView(R.id.iv_close)
		ImageView ivClose;
		@BindView(R.id.tv_money)
		TextView tvMoney;
		@BindView(R.id.iv_pay_type)
		ImageView ivPayType;
		@BindView(R.id.tv_pay_type)
		TextView tvPayType;
		@BindView(R.id.flyt_pay_type)
		FrameLayout flytPayType;
		@BindView(R.id.ps)
		GridPasswordView ps;
		@BindView(R.id.llyt_pay)
		LinearLayout llytPay;
		@BindView(R.id.iv_back)
		ImageView ivBack;
		@BindView(R.id.flyt_balance)
		FrameLayout flytBalance;
		@BindView(R.id.flyt_alipay)
		FrameLayout flytAlipay;
		@BindView(R.id.flyt_wx)
		FrameLayout flytWx;
		@BindView(R.id.llyt_pay_type)
		LinearLayout llytPayType;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
