/*
 * Lists the friends passed in the intent, lets the user tick candidates, and posts their ids to an
 * add-admin or remove-admin endpoint. The same list also serves modes where one tap returns,
 * forwards or shares to a single friend. init sorts the passed list twice into two separate lists
 * over the same SortSelectFriend objects. mSourceDataList always holds every entry and feeds the
 * avatar strip, the complete label and the submit step. mDataList is the list the adapter shows,
 * and filterData rewrites it on every keystroke. Selection is stored on the shared objects, so
 * ticking a filtered row shows up through both lists.
 */
package cn.cy.ychat.android.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.activity.MainActivity;
import cn.cy.ychat.android.common.CharacterParser;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.common.PinyinComparator;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.AddManageReq;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.SortSelectFriend;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.cy.ychat.android.view.CustomHorizontalScrollView;
import cn.cy.ychat.android.view.CustomIndexBar;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class SelectManageActivity extends BaseActivity {
	private SpannableString hint;
	/**
	 * Full sorted list; search never removes entries from it, so selection counts and submits see
	 * friends that are hidden by the filter.
	 */
	private List<SortSelectFriend> mSourceDataList;
	/**
	 * Visible subset. The adapter holds this exact list object, so filterData refills it in place;
	 * assigning a new list here would leave the adapter showing stale rows.
	 */
	private List<SortSelectFriend> mDataList;
	private SelectFriendAdapter mAdapter;

	@BindView(R.id.tv_cancel)
	TextView tvCancel;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_complete)
	TextView tvComplete;
	@BindView(R.id.llyt_selectd_friends)
	LinearLayout llytSelectdFriends;
	@BindView(R.id.hsv_selectd_friends)
	CustomHorizontalScrollView hsvSelectdFriends;
	@BindView(R.id.edt_search)
	EditText edtSearch;
	@BindView(R.id.lv_data)
	ListView lvData;
	@BindView(R.id.cub_index)
	CustomIndexBar cubIndex;
	@BindView(R.id.tv_dialog)
	TextView tvDialog;
	private String thumbUrl;
	private MaterialDialog mDlgSubmit;
	/**
	 * Mode switch: 4 to 7 make a tap act on one friend, and other values toggle selection. The
	 * adapter copies the value once at construction.
	 */
	private int mType;
	public static final String ID = "id";
	public static final String FRIENDS_LIST = "friends_list";
	public static final String TYPE = "type";
	public static final String MESSAGE_CONTENT = "message_content";
	private String shareTitle;
	private MessageContent mMessageContent;
	private String shareName;
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_friend);
		// Binding has to happen before init, because init uses every bound view at once.
		ButterKnife.bind(this);
		init();
	}

	private void init() {
		// Sets the title to "Select administrator".
		tvTitle.setText("选择管理员");
		cubIndex.setTextView(tvDialog);
		@SuppressWarnings("unchecked")
		ArrayList<SortSelectFriend> friendsList = (ArrayList<SortSelectFriend>) getIntent().getSerializableExtra(FRIENDS_LIST);
		mSourceDataList = getSortData(friendsList);
		// Each getSortData call builds a new list, and each call also sets the index bar letters
		// as a side effect. The second call's letters are the ones that stay.
		mAdapter = new SelectFriendAdapter(mActivity, mDataList = getSortData(friendsList), mType);
		lvData.setAdapter(mAdapter);

		cubIndex.setOnTouchingLetterChangedListener(new CustomIndexBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(int type, String s) {
				// Matches the touched letter's first char against each row's section char. -1
				// means no visible row starts that section, and then the list does not jump.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lvData.setSelection(position + 1);
				}
				// Types 0 and 1 from the index bar send the list back to the top, which overrides
				// any jump made just above.
				if (type == 0 || type == 1) {
					lvData.setSelection(0);
				}
			}
		});

		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the filtered mDataList, so the friend matches the row the
				// user actually saw.
				SortSelectFriend sortFriend = mDataList.get(position);
				if (mType == 4) {
					// Return the tapped friend as the result
					ArrayList<UserInfo> userInfos = new ArrayList<>();
					userInfos.add(sortFriend.getUserInfo());
					Intent intent = new Intent();
					// Returns a one-element list holding that friend's UserInfo to the caller.
					intent.putExtra(FRIENDS_LIST, userInfos);
					setResult(RESULT_OK, intent);
					finish();
				} else if (mType == 5) {
					// The display name is the note name when it is non-empty, else the nickname.
					// Unlike the row label, the group nickname is not tried here.
					String name = TextUtils.isEmpty(sortFriend.getUserInfo().getNoteName()) ? sortFriend.getUserInfo().getNickName() : sortFriend.getUserInfo().getNoteName();
					repeatMessage(sortFriend.getUserInfo().getUserId(), Conversation.ConversationType.PRIVATE, name);
				} else if (mType == 6) {
					shareMessage(sortFriend.getUserInfo().getUserId(), sortFriend.getUserInfo().getNickName(), sortFriend.getUserInfo().getHeadPortrait(), Conversation.ConversationType.PRIVATE);
				} else if (mType == 7) {
					shareImageMessage(sortFriend.getUserInfo().getUserId(), sortFriend.getUserInfo().getNickName(), sortFriend.getUserInfo().getHeadPortrait(), Conversation.ConversationType.PRIVATE);
				} else {
					// Rows marked unselectable ignore taps. A toggle refreshes the rows, then the
					// complete label, then the strip of selected avatars.
					if (sortFriend.isCanSelect()) {
						sortFriend.setSelected(!sortFriend.isSelected());
						mAdapter.notifyDataSetChanged();
						setCompleteView();
						setSelectedView();
					}
				}

			}

		});

		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters on every edit, using trimmed text; whitespace-only input counts as empty
				// and restores the full list.
				filterData(s.toString().trim());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Sets the initial label from any entries that arrived already selected.
		setCompleteView();
	}

	/**
	 * Shown after a share succeeds. Both buttons set RESULT_OK and finish; the second one also
	 * opens MainActivity first.
	 */
	private void showStayOrLeaveDialog() {
		Dialog unreadDialog = CustomDialog.shareSuccess(this, shareName, new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				setResult(RESULT_OK);
				finish();
			}
		}, new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				Intent startMain = new Intent(SelectManageActivity.this, MainActivity.class);
				startActivity(startMain);
				setResult(RESULT_OK);
				finish();
			}
		});
		unreadDialog.show();
	}

	/**
	 * Shows a preview of the link share in a confirm dialog. On confirm it sends the prepared
	 * mMessageContent and, if the user typed a note, a separate text message as well. The
	 * stay-or-leave dialog follows the content's success when no note was typed, and the note's
	 * success otherwise. Failures are only logged.
	 */
	private void shareMessage(final String targetId, String shareName, String shareHead, final Conversation.ConversationType type) {

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_url_view, null);
		ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView content = (TextView) view.findViewById(R.id.content);
		EditText editText = (EditText) view.findViewById(R.id.editText);
		editText.setHint(new SpannableString(hint));
		Glide.with(SelectManageActivity.this).load(shareHead).into(avatar);
		name.setText(shareName);
		content.setText("[分享链接]" + shareTitle);
		Dialog urlDialog = CustomDialog.shareUrlAlert(this, view, new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				RongIM.getInstance().sendMessage(Message.obtain(targetId, type, mMessageContent), null, null, new IRongCallback.ISendMessageCallback() {
					@Override
					public void onAttached(Message message) {
					}

					@Override
					public void onSuccess(Message message) {
						// Checked again when the callback runs: with a note typed, the dialog is
						// left to the note's callback so it does not appear twice.
						if (TextUtils.isEmpty(editText.getText())) {
							showStayOrLeaveDialog();
						}
					}

					@Override
					public void onError(Message message, RongIMClient.ErrorCode errorCode) {
						Log.e("share", "url-失败---》" + errorCode.getValue() + "," + errorCode.getMessage());
					}
				});
				// The note is sent right after the content without waiting for it, so the two
				// sends run independently.
				if (!TextUtils.isEmpty(editText.getText())) {
					RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(editText.getText().toString())), null, null, new IRongCallback.ISendMessageCallback() {
						@Override
						public void onAttached(Message message) {
						}

						@Override
						public void onSuccess(Message message) {
							showStayOrLeaveDialog();
						}

						@Override
						public void onError(Message message, RongIMClient.ErrorCode errorCode) {
							Log.e("share", "text-失败---》" + errorCode.getValue() + "," + errorCode.getMessage());
						}
					});
				}
			}
		});
		urlDialog.show();

	}

	/**
	 * Same flow as shareMessage, but the preview shows the image loaded from thumbUrl instead of
	 * the link title.
	 */
	private void shareImageMessage(final String targetId, String shareName, String shareHead, final Conversation.ConversationType type) {

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_image_view, null);
		ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
		TextView name = (TextView) view.findViewById(R.id.name);
		ImageView image = (ImageView) view.findViewById(R.id.image);

		EditText editText = (EditText) view.findViewById(R.id.editText);
		editText.setHint(new SpannableString(hint));
		Glide.with(SelectManageActivity.this).load(shareHead).into(avatar);
		Glide.with(SelectManageActivity.this).load(thumbUrl).into(image);
		name.setText(shareName);
		Dialog urlDialog = CustomDialog.shareUrlAlert(this, view, new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				RongIM.getInstance().sendMessage(Message.obtain(targetId, type, mMessageContent), null, null, new IRongCallback.ISendMessageCallback() {
					@Override
					public void onAttached(Message message) {
					}

					@Override
					public void onSuccess(Message message) {
						// As in shareMessage, the note's callback shows the dialog whenever a note
						// was typed.
						if (TextUtils.isEmpty(editText.getText())) {
							showStayOrLeaveDialog();
						}
					}

					@Override
					public void onError(Message message, RongIMClient.ErrorCode errorCode) {
						Log.e("share", "image-失败---》" + errorCode.getValue() + "," + errorCode.getMessage());
					}
				});
				if (!TextUtils.isEmpty(editText.getText())) {
					RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(editText.getText().toString())), null, null, new IRongCallback.ISendMessageCallback() {
						@Override
						public void onAttached(Message message) {
						}

						@Override
						public void onSuccess(Message message) {
							showStayOrLeaveDialog();
						}

						@Override
						public void onError(Message message, RongIMClient.ErrorCode errorCode) {
							Log.e("share", "text-失败---》" + errorCode.getValue() + "," + errorCode.getMessage());
						}
					});
				}
			}
		});
		urlDialog.show();

	}

	/**
	 * 重复发送消息
	 */
	private void repeatMessage(String targetID, Conversation.ConversationType conversationType, String sendTargetName) {
		// Asks for confirmation, showing the target's name. On success it toasts, sets RESULT_OK
		// and finishes. On failure it only toasts, so the screen stays open for another try.
		CustomDialog.alert(this, "发送消息给 " + sendTargetName, "发送", "取消", new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
				Message msg = Message.obtain(targetID, conversationType, mMessageContent);
				// A media-message callback is passed, so progress and cancel events are accepted
				// but ignored.
				RongIM.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMediaMessageCallback() {
					@Override
					public void onProgress(Message message, int i) {

					}

					@Override
					public void onCanceled(Message message) {
					}

					@Override
					public void onAttached(Message message) {

					}

					@Override
					public void onSuccess(Message message) {
						ToastUtils.showShort(mActivity, "发送成功");
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onError(Message message, RongIMClient.ErrorCode e) {
						ToastUtils.showShort(mActivity, "发送失败");
					}

				});
			}
		}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Delete on an empty search box removes the most recently added avatar by clicking it,
		// which reuses that avatar's deselect handler.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
			if (edtSearch.getText().toString().length() == 0) {
				int childCount = llytSelectdFriends.getChildCount();
				if (childCount != 0) {
					llytSelectdFriends.getChildAt(childCount - 1).callOnClick();
				}
			}
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returning false leaves every key unconsumed, so default handling still runs after these
		// checks.
		return false;

	}

	/**
	 * Rebuilds the strip of selected avatars from the full list, so friends hidden by the current
	 * search still appear in it.
	 */
	private void setSelectedView() {
		llytSelectdFriends.removeAllViews();
		for (final SortSelectFriend sortSelectFriend : mSourceDataList) {
			if (sortSelectFriend.isCanSelect() && sortSelectFriend.isSelected()) {
				View childView = getLayoutInflater().inflate(R.layout.item_select_friend, llytSelectdFriends, false);
				RoundedImageView rivAvatar = (RoundedImageView) childView.findViewById(R.id.riv_avatar);
				BitmapUtils.displayAvatar(this, sortSelectFriend.getUserInfo().getHeadPortrait(), rivAvatar);
				// Tapping an avatar deselects that friend, then refreshes the rows, rebuilds this
				// strip and updates the label.
				childView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						llytSelectdFriends.removeView(v);
						sortSelectFriend.setSelected(!sortSelectFriend.isSelected());
						mAdapter.notifyDataSetChanged();
						setSelectedView();
						setCompleteView();
					}
				});
				llytSelectdFriends.addView(childView);
				// The scroll is posted 50 ms later so the new child is laid out before the strip
				// scrolls toward its end.
				tvComplete.postDelayed(new Runnable() {
					@Override
					public void run() {
						hsvSelectdFriends.smoothScrollTo(20000, 0);
					}
				}, 50);
			}
		}
	}

	/**
	 * Counts selected, selectable entries across the full list, but only for types 0 to 4; other
	 * types leave the count at 0. For example, 2 selected in type 2 gives the label 删除(2), meaning
	 * delete, while 1 selected in type 0 takes the first branch and reads 完成(1), meaning done.
	 */
	private void setCompleteView() {
		int selectedNum = 0;
		for (SortSelectFriend sortSelectFriend : mSourceDataList) {
			switch (mType) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
					if (sortSelectFriend.isCanSelect() && sortSelectFriend.isSelected()) {
						selectedNum++;
					}
					break;
			}
		}
		// A count of zero, or type 0 with exactly one pick, only updates the text; visibility is
		// left as it was.
		if (selectedNum == 0 || (mType == 0 && selectedNum == 1)) {
			tvComplete.setText("完成(" + selectedNum + ")");
		} else {
			// Only this branch makes the label visible; the zero branch never hides it again.
			tvComplete.setVisibility(View.VISIBLE);
			switch (mType) {
				case 0:
					tvComplete.setText("完成(" + selectedNum + ")");
					break;
				case 1:
					tvComplete.setText("完成(" + selectedNum + ")");
					break;
				case 2:
					tvComplete.setText("删除(" + selectedNum + ")");
					break;
				case 3:
					tvComplete.setText("完成(" + selectedNum + ")");
					break;
				case 4:
				case 5:
				case 6:
				case 7:
					// These types act on a single tap, so the label is blanked.
					tvComplete.setText("");
					break;
			}
		}
	}


	/**
	 * Refills mDataList in place from the full list. A friend matches when the keyword is a
	 * substring of its note name, group nickname, nickname or phone, or is the start of that
	 * field's CharacterParser spelling. Fields are tried in that order, so each friend is added at
	 * most once, and null fields are skipped. Matching is case-sensitive.
	 */
	private void filterData(String keyword) {
		mDataList.clear();
		if (TextUtils.isEmpty(keyword)) {
			mDataList.addAll(mSourceDataList);
		} else {
			for (SortSelectFriend sortFriend : mSourceDataList) {
				String noteName = sortFriend.getUserInfo().getNoteName();
				String nickNameInGroup = sortFriend.getUserInfo().getNickNameInGroup();
				String nickName = sortFriend.getUserInfo().getNickName();
				String phone = sortFriend.getUserInfo().getMobilePhone();
				if (noteName != null && (noteName.indexOf(keyword.toString()) != -1 || CharacterParser.getInstance().getSelling(noteName).startsWith(keyword.toString()))) {
					mDataList.add(sortFriend);
				} else if (nickNameInGroup != null && (nickNameInGroup.indexOf(keyword.toString()) != -1 || CharacterParser.getInstance().getSelling(nickNameInGroup).startsWith(keyword.toString()))) {
					mDataList.add(sortFriend);
				} else if (nickName != null && (nickName.indexOf(keyword.toString()) != -1 || CharacterParser.getInstance().getSelling(nickName).startsWith(keyword.toString()))) {
					mDataList.add(sortFriend);
				} else if (phone != null && (phone.indexOf(keyword.toString()) != -1 || CharacterParser.getInstance().getSelling(phone).startsWith(keyword.toString()))) {
					mDataList.add(sortFriend);
				}
			}
		}
		// Re-sorting keeps each letter group together, which the row headers and the index list
		// depend on. The index bar then shows only letters that have visible rows.
		Collections.sort(mDataList, new PinyinComparator());
		cubIndex.setIndexList(getIndexListBySortModel(mDataList));
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Gives each entry a section letter from the first character of its display name's
	 * CharacterParser spelling. A to Z and a to z become uppercase, and anything else becomes #; a
	 * spelling starting with 'w', for example, gives W. The display name is the note name if
	 * non-empty, else the group nickname if non-null (even when empty), else the nickname. The
	 * letters are written onto the passed objects themselves.
	 */
	private List<SortSelectFriend> getSortData(List<SortSelectFriend> contactList) {
		List<SortSelectFriend> mDataList = new ArrayList<>();
		for (int i = 0; i < contactList.size(); i++) {
			SortSelectFriend sortFriend = contactList.get(i);
			UserInfo userInfo = sortFriend.getUserInfo();
			String name = !TextUtils.isEmpty(userInfo.getNoteName()) ? userInfo.getNoteName() :
					userInfo.getNickNameInGroup() != null ? userInfo.getNickNameInGroup() :
							userInfo.getNickName();
			String pinyin = CharacterParser.getInstance().getSelling(name);
			String sortString = pinyin.substring(0, 1);

			if (sortString.matches("[A-Z]|[a-z]")) {
				sortFriend.setLetters(sortString.toUpperCase());
			} else {
				sortFriend.setLetters("#");
			}
			mDataList.add(sortFriend);
		}
		Collections.sort(mDataList, new PinyinComparator());
		cubIndex.setIndexList(getIndexListBySortModel(mDataList));
		return mDataList;
	}


	/**
	 * Turns the sorted letters into distinct sections by comparing each letter with the one before
	 * it; rows A, A, B, # give A, B, #. Only adjacent letters are compared, so an unsorted list
	 * could list a letter twice.
	 */
	public List<String> getIndexListBySortModel(List<SortSelectFriend> mList) {
		List<String> indexList = new ArrayList<>();
		for (int i = 0; i < mList.size(); i++) {
			String letter = mList.get(i).getLetters();
			if (i == 0) {
				indexList.add(letter);
			} else {
				if (!mList.get(i - 1).getLetters().equals(letter)) {
					indexList.add(letter);
				}
			}
		}
		return indexList;
	}


	@OnClick({R.id.tv_cancel, R.id.tv_complete})
	public void onViewClicked(View view) {
		// Cancel just finishes, and complete submits the selection.
		switch (view.getId()) {
			case R.id.tv_cancel:
				finish();
				break;
			case R.id.tv_complete:
				inviteFriend();
				break;
		}
	}

	/**
	 * Reads TYPE as a string extra, separate from mType. "2" posts to the remove-admin endpoint,
	 * "3" posts to the add-admin endpoint, and any other value does nothing.
	 */
	private void inviteFriend() {
		if ("2".equals(getIntent().getStringExtra(TYPE))) {
			String userIds = "";
			for (SortSelectFriend sortFriend : mSourceDataList) {
				if (sortFriend.isCanSelect() && sortFriend.isSelected()) {
					// Ids are joined with a trailing comma that is cut off below, so ids 7 and 9
					// give "7,9".
					userIds += sortFriend.getUserInfo().getUserId() + ",";
				}
			}
			// An empty selection returns without sending a request.
			if (userIds.isEmpty()) {
				return;
			}
			String token = DataManager.getInstance().readToken(mActivity);
			AddManageReq req = new AddManageReq(userIds.substring(0, userIds.length() - 1), getIntent().getStringExtra(ID), token);
			HttpUtils.postJson(Consts.DEL_ADMIN, req, new HttpUtils.ResultCallback<ResultBase>() {
						@Override
						public void onError(Call call, Exception e) {
							ToastUtils.showShort(mActivity, "当前网络不佳");
						}

						@Override
						public void onResponse(Call call, ResultBase resultData) {
							if (resultData.isSuccessful()) {
								// Result code 44 is what the caller receives after a successful
								// change.
								setResult(44);
								SelectManageActivity.this.finish();

							} else {
								// A server-side failure goes to ResultBase.handleError; a network
								// error above only shows a toast.
								ResultBase.handleError(mActivity, resultData);
							}
						}

						@Override
						public void onFinish() {

						}
					}
			);
		} else if ("3".equals(getIntent().getStringExtra(TYPE))) {
			String userIds = "";
			for (SortSelectFriend sortFriend : mSourceDataList) {
				if (sortFriend.isCanSelect() && sortFriend.isSelected()) {
					userIds += sortFriend.getUserInfo().getUserId() + ",";
				}
			}
			if (userIds.isEmpty()) {
				return;
			}
			String token = DataManager.getInstance().readToken(mActivity);
			AddManageReq req = new AddManageReq(userIds.substring(0, userIds.length() - 1), getIntent().getStringExtra(ID), token);
			HttpUtils.postJson(Consts.ADD_ADMIN, req, new HttpUtils.ResultCallback<ResultBase>() {
						@Override
						public void onError(Call call, Exception e) {
							ToastUtils.showShort(mActivity, "当前网络不佳");
						}

						@Override
						public void onResponse(Call call, ResultBase resultData) {
							if (resultData.isSuccessful()) {
								setResult(44);
								SelectManageActivity.this.finish();

							} else {
								ResultBase.handleError(mActivity, resultData);
							}
						}

						@Override
						public void onFinish() {

						}
					}
			);
		}
	}

	/**
	 * Renders rows from the list object passed in. The adapter keeps that same object, so changes
	 * the activity makes to it show up after notifyDataSetChanged.
	 */
	public static class SelectFriendAdapter extends BaseAdapter {
		private Activity mActivity;
		private List<SortSelectFriend> mDataList;
		private int mType;

		public SelectFriendAdapter(Activity context, List<SortSelectFriend> contactList, int type) {
			mActivity = context;
			this.mDataList = contactList;
			mType = type;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.itemlist_select_friend, parent, false);
				vh = new SelectFriendAdapter.ViewHolder(convertView);
				// Types 4 to 7 hide the selection mark on newly inflated rows only. Recycled rows
				// keep that state, which holds because mType never changes for this adapter.
				if (mType == 4 || mType == 5 || mType == 6 || mType == 7) {
					vh.ivSelected.setVisibility(View.GONE);
				}
				convertView.setTag(vh);
			} else {
				vh = (SelectFriendAdapter.ViewHolder) convertView.getTag();
			}
			SortSelectFriend sortFriend = mDataList.get(position);
			int section = getSectionForPosition(position);
			// A row shows its letter header only when it is the first row with that letter, which
			// requires rows grouped by letter as the sort ensures.
			if (position == getPositionForSection(section)) {
				vh.tvLetter.setVisibility(View.VISIBLE);
				vh.tvLetter.setText(sortFriend.getLetters());
			} else {
				vh.tvLetter.setVisibility(View.GONE);
			}
			// Unselectable rows show a fixed mark when preselected and a transparent image
			// otherwise. Selectable rows switch between the checked and unchecked icons.
			if (!sortFriend.isCanSelect()) {
				if (sortFriend.isSelected()) {
					vh.ivSelected.setImageResource(R.mipmap.selected_icon1);
				} else {
					vh.ivSelected.setImageResource(R.color.transparent);
				}
			} else {
				if (sortFriend.isSelected()) {
					vh.ivSelected.setImageResource(R.mipmap.selected_icon2);
				} else {
					vh.ivSelected.setImageResource(R.mipmap.selected_icon0);
				}
			}
			UserInfo userInfo = sortFriend.getUserInfo();
			// Same display-name order as getSortData, so each label matches the name its section
			// letter came from.
			String name = !TextUtils.isEmpty(userInfo.getNoteName()) ? userInfo.getNoteName() :
					userInfo.getNickNameInGroup() != null ? userInfo.getNickNameInGroup() :
							userInfo.getNickName();
			vh.tvMsg.setText(name);
			BitmapUtils.displayAvatar(mActivity, userInfo.getHeadPortrait(), vh.rivAvatar);
			return convertView;
		}

		/**
		 * Linear scan for the first row whose letters start with the given char. It returns -1
		 * when there is none; for example, 'B' on rows A, C gives -1.
		 */
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = mDataList.get(i).getLetters();
				char firstChar = sortStr.charAt(0);
				if (section == firstChar) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * The section is the first char of the row's letters, widened to an int so it can be
		 * compared with getPositionForSection's argument.
		 */
		private int getSectionForPosition(int position) {
			return mDataList.get(position).getLetters().charAt(0);
		}


		/**
		 * ButterKnife fills these fields in the constructor through the generated binder for this
		 * class.
		 */
		static class ViewHolder {
			@BindView(R.id.tv_letter)
			TextView tvLetter;
			@BindView(R.id.iv_selected)
			ImageView ivSelected;
			@BindView(R.id.riv_avatar)
			RoundedImageView rivAvatar;
			@BindView(R.id.tv_msg)
			TextView tvMsg;

			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}
		}
	}
}
