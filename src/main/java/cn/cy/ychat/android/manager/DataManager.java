/*
 * Keeps the signed-in account's token, ids and profile, plus per-user caches of friends, friend
 * requests, groups, group details and group members, in FileCacheHelper, and refreshes them from
 * the HTTP API on request. Each getter first reads its cached value. With refresh off it passes
 * that value to the callback and returns it; with refresh on it also sends an asynchronous GET
 * whose result overwrites the cache, updates RongIM's user or group display cache and goes to the
 * callback. The list and lookup cache keys are prefixed with the id from the stored user info, so
 * saveUserInfo must have run for those caches to be kept apart per account. The friend and group
 * list refreshes also clear local RongIM conversations whose target is missing from the fresh
 * list.
 */
package cn.cy.ychat.android.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.pojo.ResultContacts;
import cn.cy.ychat.android.pojo.ResultGroupInfo;
import cn.cy.ychat.android.pojo.ResultGroupList;
import cn.cy.ychat.android.pojo.ResultGroupUserInfo;
import cn.cy.ychat.android.pojo.ResultNewFriend;
import cn.cy.ychat.android.pojo.ResultUserInfo;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.rc.CommonOperation;
import cn.cy.ychat.android.storage.FileCacheHelper;
import cn.cy.ychat.android.util.HttpUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 数据管理类
 * 很多常用的数据应该保存起来，方便使用
 */
public class DataManager {
    /**
     * volatile is what makes the double-checked locking in getInstance work, so a thread that sees
     * a non-null value also sees a fully constructed instance.
     */
    private static volatile DataManager mManager;
    /**
     * These three keys are not prefixed with a user id, so each holds a single value that is
     * shared by whichever account is signed in.
     */
    private static final String TOKEN = "token";
    private static final String USER_INFO = "user_info";
    private static final String SLL_USERID = "shan_li_lang_user_id";


    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static DataManager getInstance() {
        if (mManager == null) {
            synchronized (DataManager.class) {
                if (mManager == null) {
                    mManager = new DataManager();
                }
            }
        }
        return mManager;
    }

    /**
     * Private, so getInstance is the only way to obtain the shared instance.
     */
    private DataManager() {
    }

    public void saveToken(Context context, String token) {
        FileCacheHelper.get(context).put(TOKEN, token);
    }

    public String readToken(Context context) {
        return FileCacheHelper.get(context).getAsString(TOKEN);
    }

    public void clearToken(Context context) {
        FileCacheHelper.get(context).remove(TOKEN);
    }

    /**
     * Logs the id at error level under the tag "TAG" before storing it.
     */
    public void saveShanLiLangUserId(Context context, String userId) {
        FileCacheHelper helper = FileCacheHelper.get(context);
        Log.e("TAG","userid: "+userId);
        helper.put(SLL_USERID, userId);
    }

    /**
     * Logs the value read, which may be null if nothing was stored.
     */
    public String readShanLiLangUserId(Context context) {
        String userid = FileCacheHelper.get(context).getAsString(SLL_USERID);
        Log.e("TAG","userid: "+userid);
        return userid;
    }

    public void clearShanLiLangUserId(Context context) {
        FileCacheHelper.get(context).remove(SLL_USERID);
    }


    /**
     * getUserId reads the object stored here, so replacing it changes the prefix of every per-user
     * cache key used below.
     */
    public void saveUserInfo(Context context, UserInfo userInfo) {
        FileCacheHelper.get(context).put(USER_INFO, userInfo);
    }

    public void clearUserInfo(Context context) {
        FileCacheHelper.get(context).remove(USER_INFO);
    }

    /**
     * Reads only the cached profile and never goes to the network; returns null if no profile has
     * been saved.
     */
    public String getUserId(Context context) {
        UserInfo userInfo = getUserInfo(context, false, null);
        if (userInfo != null) {
            return userInfo.getUserId();
        }
        return null;
    }

    /**
     * Searches only the cached friend list, because refresh is false and getFriendList returns
     * early without a request; returns false when no list is cached or no entry has this id.
     */
    public boolean isMyFriend(Context context, String uid) {
        List<UserInfo> userInfoList = getFriendList(context, false, null, true);
        if (userInfoList != null) {
            for (UserInfo userInfo : userInfoList) {
                if (userInfo.getUserId().equals(uid))
                    return true;
            }
        }
        return false;
    }

    /**
     * 获取用户信息
     *
     * @param context       ApplicationContext
     * @param isNeedRefresh boolean 是否需要刷新数据
     */
    public UserInfo getUserInfo(final Context context, boolean isNeedRefresh, final OnGetInfoCallBack<UserInfo> callBack) {
        // The cached profile is read first and is the value returned, even when a refresh is
        // started.
        final UserInfo info = (UserInfo) FileCacheHelper.get(context).getAsObject(USER_INFO);
        // Without refresh, the callback receives the cached value as is, which may be null.
        if (!isNeedRefresh) {
            if (callBack != null) {
                callBack.onResponse(info);
            }
            return info;
        }
        // With refresh, the cached value is delivered early only if it exists, so the callback can
        // fire twice: once with the cached profile and once with the server's.
        if (info != null) {
            if (callBack != null) {
                callBack.onResponse(info);
            }
        }
        // The request is asynchronous; the method returns the cached value at its end before any
        // of these callbacks run.
        HttpUtils.get(context, Consts.GET_USER_INFO_PATH, new HttpUtils.ResultCallback<ResultUserInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // On a network failure the cached profile is used as a fallback, and onError is
                // called only when there is nothing cached.
                if (callBack != null) {
                    if (info != null) {
                        callBack.onResponse(info);
                    } else {
                        callBack.onError(e);
                    }
                }
            }

            @Override
            public void onResponse(Call call, ResultUserInfo userInfo) {
                // A successful result with null data produces no callback and leaves the cache
                // untouched.
                if (userInfo.isSuccessful()) {
                    UserInfo uInfo = userInfo.getData();
                    if (uInfo != null) {
                        if (callBack != null) {
                            callBack.onResponse(uInfo);
                        }
                        // Saving here replaces the object that getUserId reads, so it also decides
                        // the key prefix of later cache lookups.
                        saveUserInfo(context, uInfo);
                        Uri uri = uInfo.getHeadPortrait() == null ? null :
                                Uri.parse(uInfo.getHeadPortrait());
                        // Pushes the nickname and avatar into RongIM's user cache so chat views
                        // show them; the Uri is null when the profile has no head portrait.
                        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(uInfo.getUserId(),
                                uInfo.getNickName(), uri));
                    }
                } else {
                    // If the server reports failure and nothing is cached, the callback receives
                    // neither onResponse nor onError.
                    if (info != null && callBack != null) {
                        callBack.onResponse(info);
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        });
        return info;
    }

    /**
     * 获取好友列表
     *
     * @param context       ApplicationContext
     * @param isNeedRefresh boolean 是否需要刷新数据
     */
    public List<UserInfo> getFriendList(final Context context, boolean isNeedRefresh, final OnGetInfoCallBack<List<UserInfo>> callBack, boolean needUIToFresh) {
        // The key is built from the cached user id; if no profile is stored, string concatenation
        // yields "null_friends_list".
        final String key = getUserId(context) + "_friends_list";
        final FileCacheHelper helper = FileCacheHelper.get(context);
        final List<UserInfo> info = (ArrayList<UserInfo>) helper.getAsObject(key);
        if (!isNeedRefresh) {
            if (callBack != null) {
                callBack.onResponse(info);
            }
            return info;
        }
        // needUIToFresh only decides whether the cached list is delivered early; the network
        // result is delivered either way.
        if (needUIToFresh) {
            if (info != null) {
                if (callBack != null) {
                    callBack.onResponse(info);
                }
            }
        }
        HttpUtils.get(context, Consts.GET_FRIEND_LIST_PATH, new HttpUtils.ResultCallback<ResultContacts>() {
            @Override
            public void onError(Call call, Exception e) {
                if (callBack != null) {
                    if (info != null) {
                        callBack.onResponse(info);
                    } else {
                        callBack.onError(e);
                    }
                }
            }

            @Override
            public void onResponse(final Call call, ResultContacts contacts) {
                if (contacts.isSuccessful() && contacts.getData() != null) {
                    ArrayList<UserInfo> contactsList = contacts.getData().getFriends();
                    // A missing friends array is treated as empty. The cache is then overwritten
                    // with an empty list, and the cleanup below clears every private conversation
                    // except target "2".
                    if (contactsList == null) {
                        contactsList = new ArrayList<>();
                    }
                    if (callBack != null)
                        callBack.onResponse(contactsList);
                    helper.put(key, contactsList);
                    // Merges the friends into the id-keyed map that getUserInfoById reads. Friends
                    // overwrite their old entries, and entries for users who are not friends are
                    // kept.
                    String key2 = getUserId(context) + "_all_user_info";
                    HashMap<String, UserInfo> eInfo = (HashMap<String, UserInfo>) helper.getAsObject(key2);
                    if (eInfo == null) {
                        eInfo = new HashMap<>();
                    }
                    for (UserInfo item : contactsList) {
                        eInfo.put(item.getUserId(), item);
                    }
                    helper.put(key2, eInfo);
                    for (final UserInfo item : contactsList) {
                        Uri uri = item.getHeadPortrait() == null ? null :
                                Uri.parse(item.getHeadPortrait());
                        // The note name, when set, is used as the display name in place of the
                        // nickname.
                        String nickName = TextUtils.isEmpty(item.getNoteName()) ? item.getNickName() : item.getNoteName();
                        RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(item.getUserId(), nickName, uri));
                    }
                    final ArrayList<UserInfo> finalContactsList = contactsList;
                    // The conversation cleanup runs asynchronously after the caches have been
                    // written, and only for private conversations.
                    RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                        @Override
                        public void onSuccess(List<Conversation> conversations) {
                            if (conversations != null) {
                                for (Conversation item : conversations) {
                                    // Conversations whose target id is "2" are always kept,
                                    // whether or not that id appears in the friend list.
                                    if (item.getTargetId().equals("2")) {
                                        continue;
                                    }
                                    // Linear search per conversation. Example: friends A and B,
                                    // conversations with A, C and "2": A is found, "2" is skipped
                                    // and C is cleared.
                                    boolean isContain = false;
                                    for (UserInfo item2 : finalContactsList) {
                                        if (item2.getUserId().equals(item.getTargetId())) {
                                            isContain = true;
                                            break;
                                        }
                                    }
                                    if (!isContain)
                                        CommonOperation.getInstance().clearConversion(Conversation.ConversationType.PRIVATE, item.getTargetId());
                                }
                            }
                        }

                        // A failure to load conversations is ignored, so no cleanup happens on
                        // that run.
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    }, Conversation.ConversationType.PRIVATE);
                } else {
                    // The cached list is the fallback when the server reports failure; the failed
                    // result is also passed to ResultUserInfo.handleError.
                    if (info != null && callBack != null) {
                        callBack.onResponse(info);
                    }
                    ResultUserInfo.handleError(context, contacts);
                }
            }

            @Override
            public void onFinish() {
            }
        });
        return info;
    }

    /**
     * 根据用户的 id , 获取用户的信息
     *
     * @param context       ApplicationContext
     * @param isNeedRefresh boolean 是否需要刷新数据
     */
    public UserInfo getUserInfoById(final Context context, String uid, boolean isNeedRefresh, final OnGetInfoCallBack<UserInfo> callBack) {
        // When uid is the signed-in user's own id, the request is delegated to getUserInfo, which
        // reads the USER_INFO entry rather than the shared map.
        String _id = getUserId(context);
        if (!TextUtils.isEmpty(_id) && _id.equals(uid)) {
            return getUserInfo(context, isNeedRefresh, callBack);
        }
        // Final copy of uid captured by the anonymous callback below.
        final String uuid = uid;
        // Same per-user map that getFriendList fills, keyed by user id.
        final String key = getUserId(context) + "_all_user_info";
        final FileCacheHelper helper = FileCacheHelper.get(context);
        final HashMap<String, UserInfo> info = (HashMap<String, UserInfo>) helper.getAsObject(key);
        // A missing map and a missing entry both yield null for the callback and the return value.
        if (!isNeedRefresh) {
            if (callBack != null) {
                callBack.onResponse(info == null ? null : info.get(uid));
            }
            return info == null ? null : info.get(uid);
        }
        // Early delivery happens only when this particular user is already in the map.
        if (info != null) {
            if (callBack != null && info.get(uid) != null) {
                callBack.onResponse(info.get(uid));
            }
        }
        HttpUtils.get(context, Consts.GET_OTHER_USER_INFO_PATH, new HttpUtils.RequestParams("userId", uid), new HttpUtils.ResultCallback<ResultUserInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // Falls back to the cached entry for this user; onError is called only when there
                // is none.
                if (callBack != null) {
                    if (info != null && info.get(uuid) != null) {
                        callBack.onResponse(info.get(uuid));
                    } else {
                        callBack.onError(e);
                    }
                }
            }

            @Override
            public void onResponse(Call call, ResultUserInfo userInfo) {
                if (userInfo.isSuccessful() && userInfo.getData() != null) {
                    UserInfo uInfo = userInfo.getData();
                    // Overwrites the returned id with the requested one, so the map key, the
                    // stored object and the RongIM entry all agree.
                    uInfo.setUserId(uuid);
                    if (callBack != null) {
                        callBack.onResponse(uInfo);
                    }
                    // The first lookup creates the map. Otherwise the map loaded earlier is
                    // updated and written back whole, including any entries it held then.
                    if (info == null) {
                        HashMap<String, UserInfo> eInfo = new HashMap<>();
                        eInfo.put(uuid, uInfo);
                        helper.put(key, eInfo);
                    } else {
                        info.put(uuid, uInfo);
                        helper.put(key, info);
                    }
                    Uri uri = uInfo.getHeadPortrait() == null ? null :
                            Uri.parse(uInfo.getHeadPortrait());
                    // Display name precedence is the same as for friends: note name first, then
                    // nickname.
                    String nickName = TextUtils.isEmpty(uInfo.getNoteName()) ? uInfo.getNickName() : uInfo.getNoteName();
                    RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo(uuid, nickName, uri));
                } else {
                    // On a reported failure only a cached entry is delivered; with none, the
                    // callback gets nothing.
                    if (info != null && callBack != null && info.get(uuid) != null) {
                        callBack.onResponse(info.get(uuid));
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        });
        // Returns the entry captured before the request, not the refreshed one.
        return info == null ? null : info.get(uid);
    }

    /**
     * 好友申请列表
     *
     * @param context       ApplicationContext
     * @param isNeedRefresh boolean 是否需要刷新数据
     */
    public List<ResultNewFriend.NewFriendItem> getNewFriendList(final Context context, boolean isNeedRefresh, final OnGetInfoCallBack<List<ResultNewFriend.NewFriendItem>> callBack) {
        // Friend requests follow the same cache-then-refresh pattern as the friend list, but
        // without RongIM updates or conversation cleanup, and the cached list is always delivered
        // early when present.
        final String key = getUserId(context) + "_new_friends_list";
        final FileCacheHelper helper = FileCacheHelper.get(context);
        final List<ResultNewFriend.NewFriendItem> info = (ArrayList<ResultNewFriend.NewFriendItem>) helper.getAsObject(key);
        if (!isNeedRefresh) {
            if (callBack != null) {
                callBack.onResponse(info);
            }
            return info;
        }
        if (info != null) {
            if (callBack != null) {
                callBack.onResponse(info);
            }
        }
        HttpUtils.get(context, Consts.GET_NEW_FRIEND_LIST_PATH, new HttpUtils.ResultCallback<ResultNewFriend>() {
            @Override
            public void onError(Call call, Exception e) {
                if (callBack != null) {
                    if (info != null) {
                        callBack.onResponse(info);
                    } else {
                        callBack.onError(e);
                    }
                }
            }

            @Override
            public void onResponse(Call call, ResultNewFriend contacts) {
                if (contacts.isSuccessful() && contacts.getData() != null) {
                    // A missing array becomes an empty list, so the cache is overwritten rather
                    // than left stale.
                    ArrayList<ResultNewFriend.NewFriendItem> contactsList = contacts.getData().getNewFriends();
                    if (contactsList == null) {
                        contactsList = new ArrayList<>();
                    }
                    if (callBack != null)
                        callBack.onResponse(contactsList);
                    helper.put(key, contactsList);
                } else {
                    if (info != null && callBack != null) {
                        callBack.onResponse(info);
                    }
                    // The cached list is delivered first, then the failed result goes to
                    // ResultUserInfo.handleError.
                    ResultUserInfo.handleError(context, contacts);
                }
            }

            @Override
            public void onFinish() {
            }
        });
        return info;
    }

    /**
     * 获取群聊列表
     *
     * @param context       ApplicationContext
     * @param isNeedRefresh boolean 是否需要刷新数据
     */
    public List<GroupInfo> getGroupList(final Context context, boolean isNeedRefresh, final OnGetInfoCallBack<List<GroupInfo>> callBack, boolean needUIToFresh) {
        // Per-user key; with no profile stored it becomes "null_group_info_list".
        final String key = getUserId(context) + "_group_info_list";
        final FileCacheHelper helper = FileCacheHelper.get(context);
        final List<GroupInfo> info = (ArrayList<GroupInfo>) helper.getAsObject(key);
        if (!isNeedRefresh) {
            if (callBack != null) {
                callBack.onResponse(info);
            }
            return info;
        }
        // As in getFriendList, this flag only gates the early delivery of the cached list.
        if (needUIToFresh) {
            if (info != null) {
                if (callBack != null) {
                    callBack.onResponse(info);
                }
            }
        }
        // The current user id is sent as the userId parameter, which is null when no profile is
        // stored.
        HttpUtils.get(context, Consts.GET_GROUP_LIST_PATH, new HttpUtils.RequestParams("userId", getUserId(context)), new HttpUtils.ResultCallback<ResultGroupList>() {
            @Override
            public void onError(Call call, Exception e) {
                if (callBack != null) {
                    if (info != null) {
                        callBack.onResponse(info);
                    } else {
                        callBack.onError(e);
                    }
                }
            }

            @Override
            public void onResponse(final Call call, ResultGroupList contacts) {
                // Only the success flag is checked here. Null data becomes an empty list, and that
                // empty list causes the cleanup below to clear every group conversation.
                if (contacts.isSuccessful()) {
                    ArrayList<GroupInfo> groupInfoList = contacts.getData();
                    if (groupInfoList == null) {
                        groupInfoList = new ArrayList<>();
                    }
                    if (callBack != null)
                        callBack.onResponse(groupInfoList);
                    helper.put(key, groupInfoList);
                    // Each group's name and avatar go into RongIM's group cache, with a null Uri
                    // when there is no head portrait.
                    for (final GroupInfo gInfo : groupInfoList) {
                        Uri uri = gInfo.getGroupHeadPortrait() == null ? null :
                                Uri.parse(gInfo.getGroupHeadPortrait());
                        RongIM.getInstance().refreshGroupInfoCache(new Group(gInfo.getGroupId(), gInfo.getGroupName(), uri));
                    }
                    final List<GroupInfo> finalContactsList = groupInfoList;
                    RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                        @Override
                        public void onSuccess(List<Conversation> conversations) {
                            if (conversations != null) {
                                // Unlike the friend cleanup, no target id is exempt. Example:
                                // groups G1 and G2 in the list, conversations with G1 and G3: G3
                                // is cleared.
                                for (Conversation item : conversations) {
                                    boolean isContain = false;
                                    for (GroupInfo item2 : finalContactsList) {
                                        if (item2.getGroupId().equals(item.getTargetId())) {
                                            isContain = true;
                                            break;
                                        }
                                    }
                                    if (!isContain)
                                        CommonOperation.getInstance().clearConversion(Conversation.ConversationType.GROUP, item.getTargetId());
                                }
                            }
                        }

                        // Errors from RongIM are ignored, so that run skips the cleanup.
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    }, Conversation.ConversationType.GROUP);
                } else {
                    // On a reported failure only the cached list is delivered; unlike the friend
                    // lists, no handleError call is made.
                    if (info != null && callBack != null) {
                        callBack.onResponse(info);
                    }
                }

            }

            @Override
            public void onFinish() {
            }
        });
        return info;
    }

    /**
     * 获取群的详细信息
     *
     * @param context       ApplicationContext
     * @param isNeedRefresh boolean 是否需要刷新数据
     */
    public GroupInfo getGroupInfo(final Context context, String groupId, boolean isNeedRefresh, final OnGetInfoCallBack<GroupInfo> callBack) {
        // A single per-user map holds the details of every group fetched so far, keyed by group
        // id.
        final String key = getUserId(context) + "_group_info";
        final FileCacheHelper helper = FileCacheHelper.get(context);
        final HashMap<String, GroupInfo> info = (HashMap<String, GroupInfo>) helper.getAsObject(key);
        // Without refresh, both a missing map and a missing group give null.
        if (!isNeedRefresh) {
            if (callBack != null) {
                callBack.onResponse(info == null ? null : info.get(groupId));
            }
            return info == null ? null : info.get(groupId);
        }
        if (info != null) {
            if (callBack != null && info.get(groupId) != null) {
                callBack.onResponse(info.get(groupId));
            }
        }
        HttpUtils.get(context, Consts.GET_GROUP_DETAIL_PATH, new HttpUtils.RequestParams("groupId", groupId), new HttpUtils.ResultCallback<ResultGroupInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                if (callBack != null) {
                    // The network-failure fallback needs this specific group in the cache;
                    // otherwise onError is called.
                    if (info != null && info.get(groupId) != null) {
                        callBack.onResponse(info.get(groupId));
                    } else {
                        callBack.onError(e);
                    }
                }
            }

            @Override
            public void onResponse(final Call call, ResultGroupInfo contacts) {
                if (contacts.isSuccessful() && contacts.getData() != null) {
                    // The callback receives the response data as is once it is known to be
                    // present, before it is stored and read.
                    GroupInfo groupInfo = contacts.getData();
                    if (callBack != null) {
                        callBack.onResponse(groupInfo);
                    }
                    // The first group fetched creates the map; later fetches update the loaded map
                    // and write it back.
                    if (info == null) {
                        HashMap<String, GroupInfo> eInfo = new HashMap<>();
                        eInfo.put(groupId, groupInfo);
                        helper.put(key, eInfo);
                    } else {
                        info.put(groupId, groupInfo);
                        helper.put(key, info);
                    }
                    Uri uri = groupInfo.getGroupHeadPortrait() == null ? null :
                            Uri.parse(groupInfo.getGroupHeadPortrait());
                    // RongIM is keyed by the group id in the response, while the cache map uses
                    // the requested groupId.
                    RongIM.getInstance().refreshGroupInfoCache(new Group(groupInfo.getGroupId(), groupInfo.getGroupName(), uri));
                } else {
                    // On a reported failure only a cached entry for this group is delivered;
                    // otherwise the callback gets nothing.
                    if (info != null && callBack != null && info.get(groupId) != null) {
                        callBack.onResponse(info.get(groupId));
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        });
        return info == null ? null : info.get(groupId);
    }

    /**
     * 获取群里的人的信息
     *
     * @param context       ApplicationContext
     * @param isNeedRefresh boolean 是否需要刷新数据
     */
    public List<UserInfo> getGroupUserInfo(final Context context, final String groupId, boolean isNeedRefresh, final OnGetInfoCallBack<List<UserInfo>> callBack) {
        // The key holds one list per user; groupId is used only for the request and for RongIM
        // entries.
        final String key = getUserId(context) + "_group_user_info";
        final FileCacheHelper helper = FileCacheHelper.get(context);
        final List<UserInfo> info = (ArrayList<UserInfo>) helper.getAsObject(key);
        if (!isNeedRefresh) {
            if (callBack != null) {
                callBack.onResponse(info);
            }
            return info;
        }
        // A cached list is delivered early whenever one exists, before the request is sent.
        if (info != null) {
            if (callBack != null) {
                callBack.onResponse(info);
            }
        }
        HttpUtils.get(context, Consts.GET_GROUP_MEMBERS_PATH, new HttpUtils.RequestParams("groupId", groupId), new HttpUtils.ResultCallback<ResultGroupUserInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                if (callBack != null) {
                    if (info != null) {
                        callBack.onResponse(info);
                    } else {
                        callBack.onError(e);
                    }
                }
            }

            @Override
            public void onResponse(final Call call, ResultGroupUserInfo contacts) {
                // Only the success flag is checked; null data is stored as an empty list.
                if (contacts.isSuccessful()) {
                    ArrayList<UserInfo> contactsList = contacts.getData();
                    if (contactsList == null) {
                        contactsList = new ArrayList<>();
                    }
                    if (callBack != null)
                        callBack.onResponse(contactsList);
                    helper.put(key, contactsList);
                    // Display name precedence: note name, then in-group nickname, then nickname.
                    // Example: empty note name with an in-group nickname "X" gives "X".
                    for (final UserInfo uInfo : contactsList) {
                        String name;
                        if (!TextUtils.isEmpty(uInfo.getNoteName())) {
                            name = uInfo.getNoteName();
                        } else if (!TextUtils.isEmpty(uInfo.getNickNameInGroup())) {
                            name = uInfo.getNickNameInGroup();
                        } else {
                            name = uInfo.getNickName();
                        }
                        // Each entry is registered under this groupId paired with the member's
                        // user id.
                        RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(groupId, uInfo.getUserId(), name));
                    }
                } else {
                    // On a reported failure the cached list is the only fallback, and nothing is
                    // delivered when none exists.
                    if (info != null && callBack != null) {
                        callBack.onResponse(info);
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        });
        return info;
    }

    /**
     * For a refreshing call, onResponse can run twice: first with the cached value, then with the
     * server's. onError runs only when the request fails and no cached value exists. Without
     * refresh, onResponse runs once and may receive null.
     */
    public interface OnGetInfoCallBack<T> {
        void onResponse(T t);

        void onError(Exception e);
    }
}
