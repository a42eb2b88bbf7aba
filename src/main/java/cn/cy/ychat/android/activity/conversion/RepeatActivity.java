/*
 * Lets the user pick a contact or group and send it one message. The message is either an existing
 * one passed in for forwarding (TRANS_IMAGE), or a URL or image share card built from intent
 * extras. For a share, init first makes sure a token exists (otherwise it starts LoginActivity and
 * resumes in onActivityResult) and that the IM client is connecting. After that uploadThumb puts
 * the pictures on OSS, getAppInfo fetches the sharing app's icon and name and builds
 * mMessageContent, and getList loads groups and friends. Each step starts the next from its
 * callback and passes its results on in fields. A watcher on the search box rebuilds the rows, and
 * a tapped row opens a confirm or preview dialog that sends through RongIM.
 */
package cn.cy.ychat.android.activity.conversion;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cy.ychat.android.activity.BaseActivity;
import cn.cy.ychat.android.activity.FirstActivity;
import cn.cy.ychat.android.activity.MainActivity;
import cn.cy.ychat.android.activity.WelcomeActivity;
import cn.cy.ychat.android.activity.account.LoginActivity;
import cn.cy.ychat.android.activity.account.SelectFriendActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.AppManager;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.SortSelectFriend;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.pojo.auth.GetClientInfo;
import cn.cy.ychat.android.rc.YChatAppContext;
import cn.cy.ychat.android.rc.message.ShareImageMessage;
import cn.cy.ychat.android.rc.message.ShareUrlMessage;
import cn.cy.ychat.android.util.BitmapUtils;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

public class RepeatActivity extends BaseActivity {
    /**
     * Keys of the intent extras read in init. MESSAGE_CONTENT carries the parcelable message to
     * forward, and the same key hands mMessageContent on to SelectFriendActivity.
     */
    public static final String MESSAGE_CONTENT = "message_content";
    public static final String APP_ID_KEY = "APP_ID";
    public static final String SHARE_THUMB_KEY = "SHARE_THUMB";
    public static final String SHARE_URL_KEY = "SHARE_URL";
    public static final String SHARE_TITLE_KEY = "SHARE_TITLE";
    public static final String SHARE_DESC_KEY = "SHARE_DESC";
    public static final String SHARE_IMAGE_KEY = "SHARE_IMAGE";
    /**
     * Key whose value picks the flow. init calls equals on it without a null check, so every
     * launch must supply one of the three values below.
     */
    public static final String SHARE_TYPE = "SHARE_TYPE";
    /**
     * Values for SHARE_TYPE: TRANS_IMAGE forwards a message as is, while SHARE_URL and SHARE_IMAGE
     * build a share card. SHARE_URL is a value, distinct from SHARE_URL_KEY.
     */
    public static final String TRANS_IMAGE = "TRANS_IMAGE";
    public static final String SHARE_URL = "URL";
    public static final String SHARE_IMAGE = "IMAGE";

    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.flyt_search)
    FrameLayout flytSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.llyt_contacts_items)
    LinearLayout llytContactsItems;
    @BindView(R.id.llyt_contacts)
    LinearLayout llytContacts;
    @BindView(R.id.llyt_groups_items)
    LinearLayout llytGroupsItems;
    @BindView(R.id.llyt_groups)
    LinearLayout llytGroups;

    /**
     * The message that every send uses. For TRANS_IMAGE it is the forwarded parcelable. For shares
     * it is the card built in getAppInfo's onFinish, and it stays null until then.
     */
    private MessageContent mMessageContent;
    private String appId;
    private byte[] shareThumb;
    /**
     * Set only once its OSS upload succeeds, either from the OSS callback or from an upload
     * thread. It stays null when the upload fails.
     */
    private String thumbUrl;
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private byte[] shareImage;
    /**
     * Like thumbUrl, written by its upload thread. uploadThumb stops the flow when it is still
     * null after both uploads.
     */
    private String imageUrl;
    /**
     * shareAppIcon and shareAppName come from the app-info response. They stay null if that
     * request fails, and they feed the share card, the SelectFriendActivity extras and the success
     * dialog.
     */
    private String shareAppIcon;
    private String shareAppName;
    /**
     * The SHARE_TYPE extra. It is compared with the three value constants to choose the init
     * branch, the upload branch, the message class, the group tap action and the type code sent to
     * SelectFriendActivity.
     */
    private String type;
    private List<GroupInfo> mGroupList;
    private List<UserInfo> mFriendList;
    /**
     * Trimmed search text from the latest onTextChanged. An empty value means list everything.
     */
    private String mStrFilter;
    private MaterialDialog mDlgUploading;
    /**
     * Hint for the note box in the share dialogs. It is set only for share types, which are also
     * the only types that open those dialogs.
     */
    private SpannableString hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat);
        // Binding must run before init, because getList, reached from init, sets listeners on
        // bound views.
        ButterKnife.bind(RepeatActivity.this);

        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login or selection leaves this screen waiting as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        //登陆成功
        if (requestCode == 1) {
            AppManager.getInstance().setFirstStartApp(mActivity, false);
            YChatAppContext.getInstance().popActivity(FirstActivity.class.getName());
            uploadThumb();

        }
        // Request 2 is SelectFriendActivity. Its success is passed on as this screen's result, and
        // the screen closes.
        if (requestCode == 2) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void init() {
        // Created for every flow but shown only by uploadThumb. It is dismissed on upload failures
        // and in getList's callbacks.
        mDlgUploading = CustomDialog.loading(RepeatActivity.this, "正在加载...");
        type = getIntent().getStringExtra(SHARE_TYPE);
        // Any type other than a plain forward needs the sharing app's id, a thumbnail, a login and
        // an IM connection before a message can be built.
        if (!type.equals(TRANS_IMAGE)) {
            appId = getIntent().getStringExtra(APP_ID_KEY);
            shareThumb = getIntent().getByteArrayExtra(SHARE_THUMB_KEY);
            if (type.equals(SHARE_URL)) {
                shareTitle = getIntent().getStringExtra(SHARE_TITLE_KEY);
                shareUrl = getIntent().getStringExtra(SHARE_URL_KEY);
                shareDesc = getIntent().getStringExtra(SHARE_DESC_KEY);
            } else if (type.equals(SHARE_IMAGE)) {
                shareImage = getIntent().getByteArrayExtra(SHARE_IMAGE_KEY);
            }

            // One hint serves both share dialogs. The span covers its full length, so all of it is
            // drawn at size 15.
            hint = new SpannableString("给朋友留言");
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true); //true表示单位是dp
            hint.setSpan(ass, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without a stored token the user must log in first. Any LoginActivity and
            // WelcomeActivity already tracked are popped, then a new login starts, and the flow
            // continues in onActivityResult with request 1.
            if (DataManager.getInstance().readToken(mActivity) == null) {//token为空
                YChatAppContext.getInstance().popActivity(LoginActivity.class.getName());
                YChatAppContext.getInstance().popActivity(WelcomeActivity.class.getName());
                Intent intent = new Intent(mActivity, LoginActivity.class);
                // The extra's value is the key string itself, not the share's type.
                intent.putExtra(SHARE_TYPE, SHARE_TYPE);
                startActivityForResult(intent, 1);
                return;
            }

            // When the IM client is not connected, a cached user must exist as well, because its
            // IM token is needed to connect. The token check is repeated in the same condition.
            if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                UserInfo mUserInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);
                if (DataManager.getInstance().readToken(mActivity) == null || mUserInfo == null) {//token为空
                    YChatAppContext.getInstance().popActivity(LoginActivity.class.getName());
                    YChatAppContext.getInstance().popActivity(WelcomeActivity.class.getName());
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra(SHARE_TYPE, SHARE_TYPE);
                    startActivityForResult(intent, 1);
                    return;
                }
                // connect is given no callback, and the flow goes on to uploadThumb without
                // waiting for the connection.
                RongIM.connect(mUserInfo.getImToken(), null);

            }

            // Reached only with a token present. This starts the chain of uploadThumb, then
            // getAppInfo, then getList.
            uploadThumb();

        } else {
            // A forward needs no upload and no app info: the passed message is sent as it is, so
            // the lists load at once.
            mMessageContent = getIntent().getParcelableExtra(MESSAGE_CONTENT);
            getList();
        }

    }


    /**
     * Uploads the share assets to OSS under keys taken from the current millisecond time. Only
     * then is getAppInfo called, so thumbUrl and imageUrl are set before the message is built. On
     * a failed upload of the SHARE_URL thumbnail or of the shared image only the dialog
     * closes and the flow stops.
     */
    public void uploadThumb() {
        mDlgUploading.show();
        final OSS oss = AppManager.getInstance().getOssObject(this);
        // One metadata object with type image/jpeg is shared by every upload of this call, the
        // thumbnail and the image alike.
        final ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");

        // A URL share has only a thumbnail, so it is sent with the async API, and its success
        // callback continues to getAppInfo.
        if (type.equals(SHARE_URL)) {
            // The key is the current millisecond count. For example, a count of 12345 gives
            // thumbUrl = OSS_SERVICE_PATH + "/12345".
            final String key = String.valueOf(System.currentTimeMillis());
            final PutObjectRequest put = new PutObjectRequest(Consts.OSS_BUCKET_NAME, key, shareThumb);
            put.setMetadata(metadata);
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    thumbUrl = Consts.OSS_SERVICE_PATH + "/" + key;
                    getAppInfo(appId);

                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    mDlgUploading.dismiss();
                }
            });
        } else {

            // upload thumb and image in parallel, then continue once both are done
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Both threads count down in finally, so await() returns even when an upload
                    // throws. The URL field for a failed upload stays null.
                    final CountDownLatch latch = new CountDownLatch(2);

                    // The blocking putObject is used here because each upload already runs on its
                    // own thread.
                    Thread t0 = new Thread() {
                        @Override
                        public void run() {
                            // Both threads take a key from currentTimeMillis; the thumbnail's has
                            // its own suffix, so the two uploads never share a key.
                            String key = System.currentTimeMillis() + "_thumb";

                            // shareThumb comes from the same SHARE_THUMB extra that URL shares
                            // use.
                            PutObjectRequest put = new PutObjectRequest(Consts.OSS_BUCKET_NAME, key, shareThumb);

                            put.setMetadata(metadata);

                            try {
                                oss.putObject(put);
                                thumbUrl = Consts.OSS_SERVICE_PATH+"/"+key;
                            } catch (ClientException e) {
                                e.printStackTrace();
                            } catch (ServiceException e) {
                                e.printStackTrace();
                            } finally {
                                latch.countDown();
                            }

                        }
                    };
                    t0.start();

                    Thread t1 = new Thread() {
                        @Override
                        public void run() {
                            // This key uses the same millisecond base as the thumbnail's, without
                            // a suffix. If both threads read 12345, imageUrl ends in /12345 and
                            // thumbUrl ends in /12345_thumb.
                            String key = String.valueOf(System.currentTimeMillis());

                            PutObjectRequest put = new PutObjectRequest(Consts.OSS_BUCKET_NAME, key, shareImage);

                            put.setMetadata(metadata);

                            try {
                                oss.putObject(put);
                                imageUrl = Consts.OSS_SERVICE_PATH+"/"+key;
                            } catch (ClientException e) {
                                e.printStackTrace();
                            } catch (ServiceException e) {
                                e.printStackTrace();
                            } finally {
                                latch.countDown();
                            }

                        }
                    };
                    t1.start();

                    try {
                        // An interrupt is only printed. The code then goes on to check imageUrl as
                        // if both uploads had ended.
                        latch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Without the image's address there is nothing to share: as for a URL share,
                    // only the dialog closes and the flow stops.
                    if (imageUrl == null) {
                        // The dialog belongs to the UI thread, so this worker closes it through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDlgUploading.dismiss();
                            }
                        });
                        return;
                    }

                    // Called from this worker thread, whereas the URL branch calls it from the OSS
                    // callback.
                    getAppInfo(appId);

                }
            }).start();
        }


    }

    /**
     * Fetches the icon and name of the app with id clientId, without a token. Its onFinish then
     * builds mMessageContent and loads the lists.
     */
    private void getAppInfo(String clientId) {

        HttpUtils.RequestParams params = new HttpUtils.RequestParams();
        params.add("clientId", clientId);
        HttpUtils.getWithoutToken(Consts.AUTH_GET_APP_INFO, params, new HttpUtils.ResultCallback<GetClientInfo>() {

            @Override
            public void onError(Call call, Exception e) {
                // A network error here only shows a toast. The app fields keep their earlier
                // values.
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, GetClientInfo getClientInfo) {
                // isSuccessful is first set from the return value, so the check below follows
                // getReturnValue.
                getClientInfo.setIsSuccessful(getClientInfo.getReturnValue());
                if (getClientInfo.isSuccessful()) {
                    // Both values are taken from the response's data object.
                    shareAppIcon = getClientInfo.getData().getClientIcon();
                    shareAppName = getClientInfo.getData().getClientName();

                } else {
                    // On a failure response the app fields stay as they were (null on a first
                    // pass), and ResultBase handles the error.
                    ResultBase.handleError(RepeatActivity.this, getClientInfo);
                }
            }

            @Override
            public void onFinish() {
                // The message is built in onFinish, not in onResponse, using whatever icon and
                // name the response left behind. SHARE_IMAGE gets an image card from imageUrl. The
                // else branch serves SHARE_URL with title, description, link and thumbnail.
                if (type.equals(SHARE_IMAGE)) {
                    mMessageContent = ShareImageMessage.obtain(imageUrl, shareAppIcon, shareAppName);
                } else {
                    mMessageContent = ShareUrlMessage.obtain(shareTitle, shareDesc, shareUrl, thumbUrl, shareAppIcon, shareAppName);
                }
                getList();
            }
        });
    }

    /**
     * Loads groups first, then friends inside the group callback, so the search box is wired only
     * after both lists arrive. An error in either call closes the loading dialog, and no rows are
     * built.
     */
    private void getList() {
        DataManager.getInstance().getGroupList(RepeatActivity.this, true, new DataManager.OnGetInfoCallBack<List<GroupInfo>>() {


            @Override
            public void onError(Exception e) {
                mDlgUploading.dismiss();
                e.printStackTrace();
            }

            @Override
            public void onResponse(List<GroupInfo> result) {
                mGroupList = result;

                DataManager.getInstance().getFriendList(mActivity, true, new DataManager.OnGetInfoCallBack<List<UserInfo>>() {


                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        mDlgUploading.dismiss();
                    }

                    @Override
                    public void onResponse(List<UserInfo> resultFriend) {
                        mDlgUploading.dismiss();
                        mFriendList = resultFriend;

                        // The watcher is added only here, after both lists exist, because it reads
                        // mGroupList and mFriendList on every change.
                        edtSearch.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // The filter is trimmed, so text made only of spaces lists
                                // everything, the same as an empty box.
                                mStrFilter = charSequence.toString().trim();

                                // Each change starts over: groups are hidden, contacts are shown,
                                // both containers are emptied, and the rows are rebuilt from the
                                // stored lists.
                                llytGroups.setVisibility(View.GONE);
                                llytContacts.setVisibility(View.VISIBLE);
                                llytGroupsItems.removeAllViews();
                                llytContactsItems.removeAllViews();
                                if (mFriendList != null && mFriendList.size() != 0) {
                                    for (final UserInfo info : mFriendList) {

                                        // With no filter, a row is inflated for every friend. It
                                        // shows the note name when one is set, otherwise the
                                        // nickname.
                                        if (mStrFilter.isEmpty()) {
                                            llytContacts.setVisibility(View.VISIBLE);
                                            View view = getLayoutInflater().inflate(R.layout.itemlist_chat_record, llytContactsItems, false);
                                            final SearchAllActivity.ViewHolder holder = new SearchAllActivity.ViewHolder(view);

                                            // The time view is made invisible, which keeps its
                                            // space, and the content view is removed, which leaves
                                            // the avatar and the name.
                                            holder.tvTime.setVisibility(View.INVISIBLE);
                                            holder.tvContent.setVisibility(View.GONE);

                                            final String showName;
                                            if (!TextUtils.isEmpty(info.getNoteName())) {
                                                showName = info.getNoteName();
                                            } else {
                                                showName = info.getNickName();
                                            }

                                            holder.tvName.setText(showName);
                                            BitmapUtils.displayAvatar(mActivity, info.getHeadPortrait(), holder.rivAvatar);
                                            // A contact tap always goes through repeatMessage,
                                            // whatever the type.
                                            view.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    repeatMessage(info.getUserId(), Conversation.ConversationType.PRIVATE, showName);
                                                }
                                            });

                                        }

                                        // The note name is checked after the nickname, so when
                                        // both contain the filter, the note name is the one shown
                                        // and passed on.
                                        String finalMatchName = null;
                                        if (!TextUtils.isEmpty(info.getNickName()) && info.getNickName().contains(mStrFilter)) {
                                            finalMatchName = info.getNickName();
                                        }

                                        if (!TextUtils.isEmpty(info.getNoteName()) && info.getNoteName().contains(mStrFilter)) {
                                            finalMatchName = info.getNoteName();
                                        }

                                        // contains with an empty filter is always true, so the
                                        // isEmpty test keeps a second row from being made for the
                                        // unfiltered list above.
                                        if (finalMatchName != null && !mStrFilter.isEmpty()) {
                                            llytContacts.setVisibility(View.VISIBLE);
                                            llytContacts.setVisibility(View.VISIBLE);
                                            View view = getLayoutInflater().inflate(R.layout.itemlist_chat_record, llytContactsItems, false);
                                            final SearchAllActivity.ViewHolder holder = new SearchAllActivity.ViewHolder(view);


                                            holder.tvTime.setVisibility(View.INVISIBLE);
                                            holder.tvContent.setVisibility(View.GONE);
                                            BitmapUtils.displayAvatar(mActivity, info.getHeadPortrait(), holder.rivAvatar);

                                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                                            // Splits the name at the first match. For the name
                                            // Alice and the filter li, indexOf is 1, giving A in
                                            // plain text, li in orange1, then ce in plain text.
                                            // finalMatchName is known to contain the filter, so
                                            // indexOf is never -1 here.
                                            String end = finalMatchName.substring(0, finalMatchName.indexOf(mStrFilter));
                                            spannableStringBuilder.append(end);

                                            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(mStrFilter);
                                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange1));
                                            spannableStringBuilder2.setSpan(foregroundColorSpan, 0, mStrFilter.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                            spannableStringBuilder.append(spannableStringBuilder2);

                                            String end2 = finalMatchName.substring(finalMatchName.indexOf(mStrFilter) + mStrFilter.length());
                                            spannableStringBuilder.append(end2);

                                            holder.tvName.setText(spannableStringBuilder);
                                            // Copied into a final local so the click listener can
                                            // capture it.
                                            final String clickName = finalMatchName;
                                            view.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    repeatMessage(info.getUserId(), Conversation.ConversationType.PRIVATE, clickName);
                                                }
                                            });
                                        }
                                    }
                                }
                                // With no groups the rebuild ends here, after the contact rows.
                                if (mGroupList == null || mGroupList.size() == 0) {
                                    return;
                                }

                                for (final GroupInfo groupInfo : mGroupList) {
                                    // Unfiltered, every group gets a row in llytGroupsItems and
                                    // the group section becomes visible.
                                    if (mStrFilter.isEmpty()) {
                                        llytGroups.setVisibility(View.VISIBLE);
                                        View view = getLayoutInflater().inflate(R.layout.itemlist_chat_record, llytGroupsItems, false);
                                        final SearchAllActivity.ViewHolder holder = new SearchAllActivity.ViewHolder(view);


                                        holder.tvTime.setVisibility(View.INVISIBLE);
                                        holder.tvContent.setVisibility(View.GONE);

                                        holder.tvName.setText(groupInfo.getGroupName());
                                        BitmapUtils.displayGroupAvatar(mActivity, groupInfo.getGroupHeadPortrait(), holder.rivAvatar);
                                        // A group tap follows the type. TRANS_IMAGE forwards
                                        // through repeatMessage, SHARE_URL opens the link preview,
                                        // and any other type opens the image preview.
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (type.equals(TRANS_IMAGE)) {
                                                    repeatMessage(groupInfo.getGroupId(), Conversation.ConversationType.GROUP, groupInfo.getGroupName());
                                                } else if (type.equals(SHARE_URL)) {
                                                    shareMessage(groupInfo.getGroupId(), groupInfo.getGroupName(), groupInfo.getGroupHeadPortrait(), Conversation.ConversationType.GROUP);
                                                } else {
                                                    shareImageMessage(groupInfo.getGroupId(), groupInfo.getGroupName(), groupInfo.getGroupHeadPortrait(), Conversation.ConversationType.GROUP);
                                                }
                                            }
                                        });

                                        llytGroupsItems.addView(view);
                                    }

                                    String finalMatchName = null;
                                    // Groups match on their name only.
                                    if (!TextUtils.isEmpty(groupInfo.getGroupName()) && groupInfo.getGroupName().contains(mStrFilter)) {
                                        finalMatchName = groupInfo.getGroupName();
                                    }

                                    // As for contacts, an empty filter is excluded so that groups
                                    // already listed above are not listed again.
                                    if (finalMatchName != null && !mStrFilter.isEmpty()) {
                                        llytGroups.setVisibility(View.VISIBLE);
                                        View view = getLayoutInflater().inflate(R.layout.itemlist_chat_record, llytGroupsItems, false);
                                        final SearchAllActivity.ViewHolder holder = new SearchAllActivity.ViewHolder(view);


                                        holder.tvTime.setVisibility(View.INVISIBLE);
                                        holder.tvContent.setVisibility(View.GONE);

                                        BitmapUtils.displayGroupAvatar(mActivity, groupInfo.getGroupHeadPortrait(), holder.rivAvatar);

                                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                                        // The same split as for contacts. The group name Team with
                                        // the filter ea gives T, then ea highlighted, then m.
                                        String end = finalMatchName.substring(0, finalMatchName.indexOf(mStrFilter));
                                        spannableStringBuilder.append(end);

                                        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(mStrFilter);
                                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange1));
                                        spannableStringBuilder2.setSpan(foregroundColorSpan, 0, mStrFilter.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                        spannableStringBuilder.append(spannableStringBuilder2);

                                        String end2 = finalMatchName.substring(finalMatchName.indexOf(mStrFilter) + mStrFilter.length());
                                        spannableStringBuilder.append(end2);

                                        holder.tvName.setText(spannableStringBuilder);

                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (type.equals(TRANS_IMAGE)) {
                                                    repeatMessage(groupInfo.getGroupId(), Conversation.ConversationType.GROUP, groupInfo.getGroupName());
                                                } else if (type.equals(SHARE_URL)) {
                                                    shareMessage(groupInfo.getGroupId(), groupInfo.getGroupName(), groupInfo.getGroupHeadPortrait(), Conversation.ConversationType.GROUP);
                                                } else {
                                                    shareImageMessage(groupInfo.getGroupId(), groupInfo.getGroupName(), groupInfo.getGroupHeadPortrait(), Conversation.ConversationType.GROUP);
                                                }
                                            }
                                        });

                                        llytGroupsItems.addView(view);
                                    }
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }

                        });
                        // setText(null) fires onTextChanged with empty text, which builds the
                        // unfiltered list once both lists are in.
                        edtSearch.setText(null);
                    }
                }, false);
            }
        }, false);

        // Registered when getList starts, before either list arrives. It reads the list that the
        // four-argument getFriendList returns directly, not mFriendList.
        llytContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<UserInfo> friendList = DataManager.getInstance().getFriendList(mActivity, false, null, true);
                // A missing or empty list ends with a toast, and no screen is opened.
                if (friendList == null || friendList.size() == 0) {
                    ToastUtils.showShort(mActivity, "没有添加联络人");
                    return;
                }

                // Each friend is wrapped in a SortSelectFriend, the element type of the
                // friends_list extra.
                List<SortSelectFriend> localFriends = new ArrayList<>();
                for (UserInfo info : friendList) {
                    SortSelectFriend sortSelectFriend = new SortSelectFriend();
                    sortSelectFriend.setUserInfo(info);
                    localFriends.add(sortSelectFriend);
                }
                Intent intent = new Intent(mActivity, SelectFriendActivity.class);
                // The type code follows the flow. SHARE_URL sends 6 with the title and app name,
                // SHARE_IMAGE sends 7 with the thumbnail URL and app name, and a forward sends 5.
                if (type.equals(SHARE_URL)) {
                    intent.putExtra("type", 6);
                    intent.putExtra("shareTitle", shareTitle);
                    intent.putExtra("shareAppName", shareAppName);

                } else if (type.equals(SHARE_IMAGE)) {
                    intent.putExtra("type", 7);
                    intent.putExtra("thumbUrl", thumbUrl);
                    intent.putExtra("shareAppName", shareAppName);
                } else {
                    intent.putExtra("type", 5);
                }
                intent.putExtra(MESSAGE_CONTENT, mMessageContent);
                intent.putExtra("friends_list", (Serializable) localFriends);
                // Both branches use request 2, which onActivityResult turns into this screen's
                // result.
                if (type.equals(TRANS_IMAGE)) {
                    mActivity.startActivityForResult(intent, 2);
                } else {
                    mActivity.startActivityForResult(intent, 2);
                }
            }
        });
    }

    /**
     * Shown after a share is sent. The first callback sets RESULT_OK and pops every tracked
     * activity through popAllActivity. The second callback opens MainActivity, sets RESULT_OK and
     * finishes only this screen.
     */
    private void showStayOrLeaveDialog() {
        CustomDialog.shareSuccess(RepeatActivity.this, shareAppName, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                setResult(RESULT_OK);
                YChatAppContext.getInstance().popAllActivity();
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                startActivity(new Intent(RepeatActivity.this, MainActivity.class));
                setResult(RESULT_OK);
                finish();
            }
        }).show();
    }

    /**
     * Previews a URL share for a group: its avatar and name, the share title behind a fixed label,
     * and a box for an optional note. Confirming sends mMessageContent to the target, and also
     * sends the note as a TextMessage if one was typed.
     */
    private void shareMessage(final String targetId, String name, String headIcon,final Conversation.ConversationType type) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_url_view, null);
        ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        final EditText editText = (EditText) view.findViewById(R.id.editText);
        // Each dialog gets its own SpannableString copy of the shared hint.
        editText.setHint(new SpannableString(hint));

        Glide.with(this).load(headIcon).into(avatarView);
        nameView.setText(name);
        contentView.setText("[分享链接]" + shareTitle);

        CustomDialog.shareUrlAlert(this,view, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                RongIM.getInstance().sendMessage(Message.obtain(targetId, type, mMessageContent), null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        // Without a note this send is the last one, so its success opens the
                        // stay-or-leave dialog. With a note, the note's success does that instead,
                        // so the dialog opens once.
                        if (TextUtils.isEmpty(editText.getText())) {
                            showStayOrLeaveDialog();
                        }
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        // A failed card send is only logged.
                        Log.e("share", "url-失败---》" + errorCode.getValue() + "," + errorCode.getMessage());

                    }
                });
                // The note is sent right after the card, without waiting for the card's callback.
                if (!TextUtils.isEmpty(editText.getText())) {
                    RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(editText.getText().toString())),
                            null, null, new IRongCallback.ISendMessageCallback() {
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
        }).show();
    }

    /**
     * Works like shareMessage, but the preview shows the picture from thumbUrl instead of the
     * title. The message sent is still mMessageContent, the image card.
     */
    private void shareImageMessage(final String targetId, String name, String headIcon, final Conversation.ConversationType type) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_image_view, null);
        ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        final ImageView imageView = (ImageView) view.findViewById(R.id.image);
        final EditText editText = (EditText) view.findViewById(R.id.editText);
        editText.setHint(new SpannableString(hint));

        Glide.with(this).load(headIcon).into(avatarView);
        Glide.with(this).load(thumbUrl).into(imageView);
        nameView.setText(name);

        CustomDialog.shareUrlAlert(this, view, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                RongIM.getInstance().sendMessage(Message.obtain(targetId, type, mMessageContent), null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        // As in shareMessage, the success dialog follows whichever of the one or
                        // two sends is last.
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
                    RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(editText.getText().toString())),
                            null, null, new IRongCallback.ISendMessageCallback() {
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
        }).show();
    }


    /**
     * Asks for confirmation before sending to name, then sends mMessageContent unchanged. On
     * success it shows a toast, sets RESULT_OK and closes. On failure it only shows a toast, and
     * the screen stays open. Used for forwards, for every contact tap, and for group taps in the
     * TRANS_IMAGE flow.
     */
    private void repeatMessage(final String targetId, final Conversation.ConversationType type, String name) {
        CustomDialog.alert(RepeatActivity.this, "发送消息给 " + name, "发送", "取消",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Message message = Message.obtain(targetId, type, mMessageContent);
                        // The media callback type also reports progress and cancellation, but
                        // those methods are empty here.
                        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMediaMessageCallback() {
                            @Override
                            public void onSuccess(Message message) {
                                ToastUtils.showShort(mActivity, "发送成功");
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                ToastUtils.showShort(mActivity, "发送失败");
                            }

                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onProgress(Message message, int i) {

                            }

                            @Override
                            public void onCanceled(Message message) {

                            }
                        });
                    }
                }).show();
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the loading dialog if it is still showing, for example while an upload runs when
        // the screen goes away.
        if (mDlgUploading != null) {
            mDlgUploading.dismiss();
        }
    }

    /**
     * Holds the avatar, name, content and time views of one row. ButterKnife binds them from the
     * view given to the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.riv_avatar)
        RoundedImageView rivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {

            ButterKnife.bind(this, view);
        }
    }
}
