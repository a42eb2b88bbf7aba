/*
 * Shows the details of one red packet, whose id arrives as the RP_ID intent extra. onCreate binds
 * the views and calls init, which shows a loading dialog and fetches the details over HTTP. The
 * callback either stores the data and fills the screen through setView or closes the activity, and
 * onFinish dismisses the dialog. setView fills the sender header, chooses the alert text and
 * whether the amount shows by red envelope type, and appends one inflated row per grabber, marking
 * a best-luck row for type 11. mRedPacketDetail is set only on a successful response, just before
 * setView reads it.
 */
package cn.cy.ychat.android.activity.conversion.redpacket;

import android.os.Bundle;
import android.text.TextUtils;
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
import cn.cy.ychat.android.pojo.ResultRedPacketDetail;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.DateUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class RedPacketDetailActivity extends BaseActivity {
	/**
	 * Intent extra key; its value is sent as redEnvelopeId in the detail request.
	 */
	public static final String RP_ID = "rp_id";

	@BindView(R.id.llyt_back) LinearLayout llytBack;
	@BindView(R.id.riv_avatar) RoundedImageView rivAvatar;
	@BindView(R.id.tv_nickname) TextView tvNickname;
	@BindView(R.id.tv_remark) TextView tvRemark;
	@BindView(R.id.tv_money) TextView tvMoney;
	@BindView(R.id.llyt_money) LinearLayout llytMoney;
	@BindView(R.id.tv_msg) TextView tvMsg;
	@BindView(R.id.tv_alert) TextView tvAlert;
	@BindView(R.id.llyt_items) LinearLayout llytItems;

	private ResultRedPacketDetail.Data mRedPacketDetail;
	private MaterialDialog mDlgLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_packet_detail);
		ButterKnife.bind(this);
		init();
	}

	private void init() {
		// The dialog is created once here and is shown before the request and dismissed in
		// onFinish.
		mDlgLoading = CustomDialog.loading(this);
		getRedPacketDetail();
	}

	private void getRedPacketDetail() {
		mDlgLoading.show();
		HttpUtils.RequestParams params = new HttpUtils.RequestParams("redEnvelopeId", getIntent().getStringExtra(RP_ID));
		HttpUtils.get(mActivity, Consts.GET_RP_INFO_PATH, params, new HttpUtils.ResultCallback<ResultRedPacketDetail>() {
			@Override
			public void onError(Call call, Exception e) {
				// On a network error the user gets a short toast and the screen closes with no
				// data shown.
				ToastUtils.showShort(mActivity, "当前网络不佳");
				finish();
			}

			@Override
			public void onResponse(Call call, ResultRedPacketDetail result) {
				if (result.isSuccessful()) {
					mRedPacketDetail = result.getData();
					setView();
				} else {
					// On an unsuccessful result the activity finishes first, and handleError then
					// reports the result through mActivity.
					finish();
					ResultBase.handleError(mActivity, result);
				}
			}

			@Override
			public void onFinish() {
				mDlgLoading.dismiss();
			}
		});
	}

	private void setView() {
		BitmapUtils.displayAvatar(this, mRedPacketDetail.getSenderInfo().getHeadPortrait(), rivAvatar);
		String nickname;
		// A set note name takes priority over the nickname; TextUtils.isEmpty treats both null and
		// "" as unset.
		if (TextUtils.isEmpty(mRedPacketDetail.getSenderInfo().getNoteName())) {
			nickname = mRedPacketDetail.getSenderInfo().getNickName();
		} else {
			nickname = mRedPacketDetail.getSenderInfo().getNoteName();
		}
		tvNickname.setText(nickname);
		tvRemark.setText(mRedPacketDetail.getRemark());

		// maxGrabbedMoney starts at -1 so that any grab, even one of 0, raises it. myGrabbedMoney
		// stays 0 when the current user has no grab, and that 0 later hides the amount block.
		long maxGrabbedMoney = -1, myGrabbedMoney = 0;
		Boolean bestLuckSet = false;
		String myId = RongIM.getInstance().getCurrentUserId();
		// Types 10 and 11 need the user's own amount; type 11 also uses the maximum for the best-luck mark.
		if (mRedPacketDetail.getRedEnvelopeType() == 10 || mRedPacketDetail.getRedEnvelopeType() == 11) {
			for (ResultRedPacketDetail.GrabberInfo grabber : mRedPacketDetail.getGrabbers()) {
				if (grabber.getGrabbedMoney() > maxGrabbedMoney) {
					maxGrabbedMoney = grabber.getGrabbedMoney();
				}
				if (grabber.getGrabberInfo().getUserId().equals(myId)) {
					myGrabbedMoney = grabber.getGrabbedMoney();
				}
			}
		}


		String alertMsg = "";
		switch (mRedPacketDetail.getRedEnvelopeType()) {
			case 1:
				llytMoney.setVisibility(View.GONE);
				// When the sender views a packet nobody has claimed, the early return skips the
				// grabber rows entirely.
				if (mRedPacketDetail.getSenderInfo().getUserId().equals(myId)
						&& mRedPacketDetail.getGrabbedQuantity() == 0) {
					tvAlert.setText("1个红包共"
							+ FormatString.formatMoney(mRedPacketDetail.getTotalMoney()) + "元，等待对方领取");
					return;
				} else {
					tvAlert.setText("1个红包共"
							+ FormatString.formatMoney(mRedPacketDetail.getTotalMoney()) + "元");
				}
				break;
			case 10:
			case 11:
				// When every packet is claimed: for example 5 of 5 with grabHasFinishTime 125
				// gives "5个红包共<total>元，2分5秒被领完".
				if (mRedPacketDetail.getGrabbedQuantity() == mRedPacketDetail.getTotalQuantity()) {
					alertMsg = mRedPacketDetail.getTotalQuantity() + "个红包共"
							+ FormatString.formatMoney(mRedPacketDetail.getTotalMoney()) + "元，"
							+ getTimeFormat(mRedPacketDetail.getGrabHasFinishTime()) + "被领完";
				} else  {
					// The sender sees claimed money against the total; other users see only the
					// claimed count against the total count.
					if (mRedPacketDetail.getSenderInfo().getUserId().equals(myId)) {
						alertMsg = "已领取" + mRedPacketDetail.getGrabbedQuantity() + "/" +
								mRedPacketDetail.getTotalQuantity() + "个，共" +
								FormatString.formatMoney(mRedPacketDetail.getGrabbedMoney()) + "/" +
								FormatString.formatMoney(mRedPacketDetail.getTotalMoney()) + "元";
					} else {
						alertMsg = "已领取" + mRedPacketDetail.getGrabbedQuantity() + "/" +
								mRedPacketDetail.getTotalQuantity() + "个";
					}
				}

				// For the sender, tvMoney is set even when the value is 0, but the block is hidden
				// then. Other users get tvMoney set only when they grabbed something.
				if (mRedPacketDetail.getSenderInfo().getUserId().equals(myId)) {
					tvMoney.setText(FormatString.formatMoney(myGrabbedMoney));
					if (myGrabbedMoney != 0) {
						tvMsg.setVisibility(View.VISIBLE);
					} else {
						llytMoney.setVisibility(View.GONE);
					}
					tvAlert.setText(alertMsg);
				} else {
					if (myGrabbedMoney != 0) {
						tvMoney.setText(FormatString.formatMoney(myGrabbedMoney));
						tvMsg.setVisibility(View.VISIBLE);
					} else {
						llytMoney.setVisibility(View.GONE);
					}
					tvAlert.setText(alertMsg);
				}
				break;
		}

		List<ResultRedPacketDetail.GrabberInfo> grabbers = mRedPacketDetail.getGrabbers();
		// A null grabbers list leaves llytItems empty.
		if (grabbers != null) {
			List<View> items = new ArrayList<>(grabbers.size());

			// This reverses the list held by mRedPacketDetail itself, so the loop below walks it
			// back to front. items is reversed again afterwards, which puts the rows back in the
			// original order on screen.
			Collections.reverse(grabbers);
			for (ResultRedPacketDetail.GrabberInfo grabber : mRedPacketDetail.getGrabbers()) {
				// The row is not attached here, so rows can be collected and their order restored
				// before they are added.
				View item = getLayoutInflater().inflate(R.layout.item_red_packet, llytItems, false);
				ViewHolder holder = new ViewHolder(item);
				BitmapUtils.displayAvatar(this, grabber.getGrabberInfo().getHeadPortrait(), holder.rivAvatar);
				String name;
				if (TextUtils.isEmpty(grabber.getGrabberInfo().getNoteName())) {
					name = grabber.getGrabberInfo().getNickName();
				} else {
					name = grabber.getGrabberInfo().getNoteName();
				}
				holder.tvName.setText(name);
				holder.tvTime.setText(DateUtils.getStrTime(grabber.getGrabbedTime(), "HH:mm:ss"));
				holder.tvMoney.setText(FormatString.formatMoney(grabber.getGrabbedMoney()) + "元");
				// Only the first row the reversed loop reaches with the maximum amount is marked,
				// and only when every packet is claimed. For example, amounts 3, 5, 5 in the
				// original order mark the last 5.
				if (mRedPacketDetail.getRedEnvelopeType() == 11 && !bestLuckSet) {
					if (grabber.getGrabbedMoney() == maxGrabbedMoney) {
						if (mRedPacketDetail.getGrabbedQuantity() == mRedPacketDetail.getTotalQuantity()) {
							holder.llytBestLuck.setVisibility(View.VISIBLE);
							bestLuckSet = true;
						}
					}
				}
				items.add(item);
			}

			Collections.reverse(items);
			for (View item : items) {
				llytItems.addView(item);
			}
		}
	}

	/**
	 * Splits a count of seconds into hours, minutes and seconds and omits the zero parts. For
	 * example, 3605 gives "1小时5秒", 120 gives "2分" and 0 gives "0秒".
	 */
	public String getTimeFormat(int time) {
		int hh, mm, ss;

		hh = time / 3600;
		mm = (time % 3600) / 60;
		ss = (time % 3600) % 60;
		String timeStr = "";

		if(hh !=0){
			timeStr += hh + "小时";
		}

		if(mm != 0){
			timeStr += mm + "分";
		}

		if (ss != 0) {
			timeStr += ss + "秒";
		} else {
			// Zero seconds are written only when hours and minutes are also zero, so non-negative
			// input never yields an empty string.
			if (hh == 0 && mm == 0) {
				timeStr += ss + "秒";
			}
		}

		return timeStr;
	}

	@OnClick(R.id.llyt_back)
	public void onViewClicked() {
		finish();
	}

	/**
	 * Holder for one inflated item_red_packet row; its constructor binds the fields against that
	 * row view.
	 */
	static class ViewHolder {
		@BindView(R.id.riv_avatar) RoundedImageView rivAvatar;
		@BindView(R.id.tv_name) TextView tvName;
		@BindView(R.id.tv_time) TextView tvTime;
		@BindView(R.id.tv_money) TextView tvMoney;
		@BindView(R.id.llyt_best_luck) LinearLayout llytBestLuck;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
