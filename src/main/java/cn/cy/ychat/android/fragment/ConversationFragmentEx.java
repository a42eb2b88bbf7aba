/*
 * Extends the IMKit conversation screen with group muting, member mentions and its own image
 * sources. When the view is created it fetches group details and, for ordinary members when the
 * group's talk flag is set, disables the input bar. It also installs a mention listener that
 * fetches the member list and opens a picker, whose choices come back through onActivityResult.
 * Plugin clicks check runtime permissions first, then launch either a multi-image picker or the
 * camera. onActivityResult repackages those results as a JSON map inside an Intent and forwards
 * them to the superclass under one fixed request code, with mTakePictureUri linking the camera
 * launch to its result.
 */
package cn.cy.ychat.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.cy.ychat.android.activity.account.SelectFriendActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.manager.DataManager;
import cn.cy.ychat.android.pojo.GroupInfo;
import cn.cy.ychat.android.pojo.ResultGroupInfo;
import cn.cy.ychat.android.pojo.SortSelectFriend;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.rc.module.CustomImagePlugin;
import cn.cy.ychat.android.rc.module.TakePhotoPlugin;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.SystemUtils;
import cn.cy.ychat.android.view.CustomDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.imnjh.imagepicker.SImagePicker;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.mention.IMentionedInputListener;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.sight.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ConversationFragmentEx extends ConversationFragment {
    /**
     * File URI of the photo being taken, set when the camera is launched and read when request
     * 0x5c returns; it is not saved with instance state, so if the fragment was recreated in
     * between it is null and no photo is forwarded.
     */
    private Uri mTakePictureUri;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Group details are requested on every view creation, whatever the conversation type,
        // using the "groupId" fragment argument; errors and completion are ignored, so the input
        // bar simply stays usable if the request fails.
        HttpUtils.get(getContext(), Consts.GET_GROUP_DETAIL_PATH
                , new HttpUtils.RequestParams("groupId", getArguments().getString("groupId"))
                , new HttpUtils.ResultCallback<ResultGroupInfo>() {
                    @Override
                    public void onResponse(Call call, ResultGroupInfo response) {
                        if (response.isSuccessful()) {
                            GroupInfo groupInfo = response.getData();
                            // Masters and admins keep a working input, and so does everyone when
                            // getIsCanTalk() is 0; only the remaining case, an ordinary member
                            // with a non-zero flag, reaches the lock below.
                            if (groupInfo.getAmIMaster() == 1 || groupInfo.getIsAdmin() == 1 || groupInfo.getIsCanTalk() == 0) {
                                return;
                            }

                            // Everyone is muted: lock the input bar for ordinary members
                            final EditText editText;
                            final ImageView voiceToggle;
                            final ImageView emoticonToggle;
                            final FrameLayout sendToggle;
                            // These ids come from the IMKit-side R class imported above, so the
                            // lookups rely on the superclass having inflated its standard input
                            // bar before this callback runs.
                            editText = (EditText) view.findViewById(R.id.rc_edit_text);
                            emoticonToggle = (ImageView) view.findViewById(R.id.rc_emoticon_toggle);
                            voiceToggle = (ImageView) view.findViewById(R.id.rc_voice_toggle);
                            sendToggle = (FrameLayout) view.findViewById(R.id.rc_send_toggle);
                            // The voice and emoticon toggles stop reacting to clicks, the text box
                            // is disabled and shows the red centred notice as its content, and the
                            // send button is removed.
                            voiceToggle.setClickable(false);
                            emoticonToggle.setClickable(false);
                            editText.setText("全民禁言中");
                            editText.setTextColor(view.getResources().getColor(cn.liaoxin.app.R.color.red1));
                            editText.setGravity(Gravity.CENTER);
                            editText.setTextSize(14);
                            editText.setBackground(null);
                            editText.setEnabled(false);
                            editText.setFocusable(true);
                            sendToggle.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception error) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });

        // The listener is set on the shared RongMentionManager singleton, so each new conversation
        // view replaces the previous one; the targetId it receives is used as the group id for the
        // same group-detail request.
        RongMentionManager.getInstance().setMentionedInputListener(new IMentionedInputListener() {
            @Override
            public boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId) {
                HttpUtils.get(getContext(), Consts.GET_GROUP_DETAIL_PATH
                        , new HttpUtils.RequestParams("groupId", targetId)
                        , new HttpUtils.ResultCallback<ResultGroupInfo>() {
                            @Override
                            public void onResponse(Call call, ResultGroupInfo response) {
                                // Nothing is picked once the user has left the conversation.
                                if (response.isSuccessful() && isAdded()) {
                                    GroupInfo groupInfo = response.getData();
                                    ArrayList<SortSelectFriend> sortSelectFriend = new ArrayList<>();
                                    // Members are copied into SortSelectFriend wrappers, skipping
                                    // the one whose userId equals the logged-in user's id, so a
                                    // group of 5 that includes the user yields 4 entries and
                                    // nobody can pick themselves.
                                    String tokenId = DataManager.getInstance().getUserId(ConversationFragmentEx.this.getActivity());
                                    for (UserInfo userInfo : groupInfo.getMembers()) {
                                        SortSelectFriend selectFriend = new SortSelectFriend();
                                        if (tokenId.equals(userInfo.getUserId())){
                                            continue;
                                        }
                                        selectFriend.setUserInfo(userInfo);
                                        sortSelectFriend.add(selectFriend);
                                    }

                                    // The picker receives type 4, the group id and the filtered
                                    // list; its answer returns under request code 0x0b to
                                    // onActivityResult, which mentions each chosen user.
                                    Intent intent = new Intent(ConversationFragmentEx.this.getActivity(), SelectFriendActivity.class);
                                    intent.putExtra("type", 4);
                                    intent.putExtra("id", targetId);
                                    intent.putExtra("friends_list", sortSelectFriend);
                                    startActivityForResult(intent, 0x0b);

                                    // The fetched name and portrait also refresh IMKit's group
                                    // cache; a null portrait string gives a null Uri instead of
                                    // being parsed.
                                    Uri groupPortraitUri = groupInfo.getGroupHeadPortrait() != null ? Uri.parse(groupInfo.getGroupHeadPortrait()) : null;
                                    RongIM.getInstance().refreshGroupInfoCache(
                                            new Group(groupInfo.getGroupId(), groupInfo.getGroupName(), groupPortraitUri));
                                }
                            }

                            @Override
                            public void onError(Call call, Exception error) {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                // Returns true immediately, before the request completes; the picker appears only
                // later from the callback, and not at all if the request fails or the fragment is
                // detached.
                return true;
            }
        });

        // System conversations get no input area: the whole extension bar is hidden.
        if (getConversationType().equals(Conversation.ConversationType.SYSTEM)){
            view.findViewById(R.id.rc_extension).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPluginClicked(IPluginModule plugin, int position) {
        if (plugin instanceof CustomImagePlugin) {
            // If the permission is missing, the request is started and this click is dropped; the
            // user has to tap the plugin again after granting.
            if (!checkPermissionRW()) {
                return;
            }
            // Opens the multi-image picker for at most 9 images in a 3-column grid with no camera
            // tile; its result arrives under request code 0x5b.
            SImagePicker
                    .from(this)
                    .maxCount(9)
                    .rowCount(3)
                    .showCamera(false)
                    .forResult(0x5b);

        }
        if (plugin instanceof TakePhotoPlugin) {
            // The photo is written to the shared Pictures folder, so storage is needed as well.
            if (!checkPermissionCamera() || !checkPermissionRW()) {
                // Because of the ||, a missing camera permission returns before storage is
                // checked, so the two prompts arrive on separate taps.
                return;
            }

            // Makes sure the public Pictures directory exists before a file is named inside it.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The name is the current time in milliseconds, so a clock value of 1234567890123
            // gives 1234567890123.jpg and successive shots get distinct files unless taken within
            // the same millisecond.
            String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
            File file = new File(dir, fileName);

            mTakePictureUri = Uri.fromFile(file);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Every activity able to handle the capture intent is listed so each can be granted
            // access to the content Uri.
            List<ResolveInfo> resInfoList =
                    getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            Uri contentUri = null;
            try {
                // The authority is the app's package name followed by the
                // rc_authorities_fileprovider string; if no matching provider is declared,
                // getUriForFile throws and the click ends in a RuntimeException.
                contentUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + getActivity().getString(R.string.rc_authorities_fileprovider), file);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("Please check IMKit Manifest FileProvider config.");
            }
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                // Write access lets whichever camera app is chosen store the photo at the Uri;
                // read access is granted as well.
                getActivity().grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getActivity().grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // EXTRA_OUTPUT makes the camera write the full image to that Uri, so the 0x5c result
            // is built from mTakePictureUri and not from the returned Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            startActivityForResult(intent, 0x5c);
        }
    }

    /**
     * Checks only permissions[0]; if it is not granted, it asks for every permission in the array
     * under the given request code and returns false so the caller stops. The answer comes back in
     * onRequestPermissionsResult with the same code. The activity argument is used only for the
     * check, while the request goes through the fragment.
     */
    protected boolean checkPermission(Activity activity, int PermissionsRequestCode, String permissions[]) {
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(activity, permissions[0]);
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(permissions, PermissionsRequestCode);
            return false;
        }
        return true;
    }

    /**
     * The request codes 2 to 5 used by these four helpers are the ones onRequestPermissionsResult
     * maps to its denial messages.
     */
    public boolean checkPermissionLocate() {
        return checkPermission(getActivity(), 2, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION});
    }

    public boolean checkPermissionRW() {
        return checkPermission(getActivity(), 3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public boolean checkPermissionCamera() {
        return checkPermission(getActivity(), 4, new String[]{Manifest.permission.CAMERA});
    }

    public boolean checkPermissionPhone() {
        return checkPermission(getActivity(), 5, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is examined, which matches the single permission each helper asks
        // for. On denial a dialog is built whose positive button opens this app's system detail
        // page through SystemUtils.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            MaterialDialog.Builder builder = CustomDialog.defaultSet(new MaterialDialog.Builder(getActivity())
                    .positiveText("前去设置").negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            SystemUtils.openAppDetail(getActivity());
                        }
                    }));
            // The message is picked by request code: 2 location, 3 storage, 4 camera, 5 voice; any
            // other code builds the dialog but never shows it.
            switch (requestCode) {
                case 2:
                    builder.content("定位相关权限未被允许！").show();
                    break;
                case 3:
                    builder.content("文件存储相关权限未被允许！").show();
                    break;
                case 4:
                    builder.content("拍照相关权限未被允许！").show();
                    break;
                case 5:
                    builder.content("语音相关权限未被允许！").show();
                    break;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are rewritten; cancelled or failed ones go straight to the
        // superclass with their original code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0x0b) {
                // The picker returns the chosen members as a serializable ArrayList of the app's
                // UserInfo; each becomes an IMKit UserInfo (id, nickname, portrait Uri or null)
                // and is inserted as a mention.
                ArrayList<UserInfo> result = (ArrayList<UserInfo>) data.getSerializableExtra("friends_list");
                for (UserInfo userInfo : result) {
                    Uri portraitUri = userInfo.getHeadPortrait() != null ? Uri.parse(userInfo.getHeadPortrait()) : null;
                    io.rong.imlib.model.UserInfo userInfo1 = new io.rong.imlib.model.UserInfo(userInfo.getUserId(), userInfo.getNickName(), portraitUri);
                    RongMentionManager.getInstance().mentionMember(userInfo1);
                }
            } else {
                // Picked images are handed to IMKit as its own image-picker result (request code 535)
                switch (requestCode) {
                    // Camera result: the saved file's Uri is sent as a single-entry map with
                    // sendOrigin false, and the returned data Intent is not read.
                    case 0x5c:
                        if (mTakePictureUri != null) {
                            Intent intent = new Intent();
                            intent.putExtra("sendOrigin", false);
                            Map<Uri, Integer> uriList = new HashMap<>();
                            uriList.put(mTakePictureUri, 1);
                            String selectResult = new Gson().toJson(uriList);
                            intent.putExtra("android.intent.extra.RETURN_RESULT", selectResult);
                            super.onActivityResult(535, Activity.RESULT_OK, intent);
                        }
                        break;
                    case 0x5b:
                        ArrayList<String> select_result = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
                        boolean isOrigin = data.getBooleanExtra("EXTRA_RESULT_ORIGINAL", false);
                        Map<Uri, Integer> uriList = new HashMap<>();
                        for (int i = 0; i < select_result.size(); i++) {
                            uriList.put(Uri.parse("file://" + select_result.get(i)), 1);
                        }
                        // The map is serialized with Gson into the RETURN_RESULT extra, the same
                        // layout used for the camera and 0x5a cases.
                        String selectResult = new Gson().toJson(uriList);

                        Intent intent = new Intent();
                        intent.putExtra("sendOrigin", isOrigin);
                        intent.putExtra("android.intent.extra.RETURN_RESULT", selectResult);
                        super.onActivityResult(535, Activity.RESULT_OK, intent);
                        break;
                    case 0x5a:

                        String result = data.getStringExtra("qr_path");
                        Intent intent2 = new Intent();
                        intent2.putExtra("sendOrigin", true);
                        Map<Uri, Integer> uriList2 = new HashMap<>();
                        uriList2.put(Uri.parse("file://" + result), 1);
                        String selectResult2 = new Gson().toJson(uriList2);
                        intent2.putExtra("android.intent.extra.RETURN_RESULT", selectResult2);
                        super.onActivityResult(535, Activity.RESULT_OK, intent2);
                        break;
                    default:
                        // Any other successful request code passes through unchanged.
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


}
