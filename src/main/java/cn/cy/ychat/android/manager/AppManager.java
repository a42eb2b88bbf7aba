/*
 * Holds app-wide helpers behind one lazily created instance. These cover checking for a newer app
 * version and prompting a download, reading and writing a few preference values, building an OSS
 * client, and routing a scanned QR code to the right screen. checkUpdate and each QR handler send
 * one HTTP request and act inside its callback. The QR handlers start an activity on success, show
 * a network toast on error and pass an unsuccessful reply to the common error handler. download is
 * called only from the two update dialogs and ends by opening the download URL in a browser.
 */
package cn.cy.ychat.android.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cy.ychat.android.activity.QRResultActivity;
import cn.cy.ychat.android.activity.account.ContactInfoActivity;
import cn.cy.ychat.android.activity.conversion.JoinGroupByQrActivity;
import cn.cy.ychat.android.activity.conversion.transfer.TransferActivity;
import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.pojo.ResultGroupInfo;
import cn.cy.ychat.android.pojo.ResultPay;
import cn.cy.ychat.android.pojo.ResultSearch;
import cn.cy.ychat.android.pojo.ResultUpdate;
import cn.cy.ychat.android.pojo.UserInfo;
import cn.cy.ychat.android.pojo.UserInfoBrief;
import cn.cy.ychat.android.storage.SPHelper;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.LogUtils;
import cn.cy.ychat.android.util.NetUtils;
import cn.cy.ychat.android.util.SystemUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import java.util.Map;

import okhttp3.Call;

public class AppManager {

    /**
     * volatile makes the instance written inside the lock visible to threads that read it through
     * the unlocked first check.
     */
    private static volatile AppManager mManager;

    /**
     * The unlocked check skips synchronization once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static AppManager getInstance(){
        if(null == mManager){
            synchronized (AppManager.class){
                if(null == mManager){
                    mManager = new AppManager();
                }
            }
        }

        return mManager;
    }

    private AppManager(){
    }

    /**
     * alertLatest marks a check the user asked for. Only then is the loading dialog shown and are
     * failures, server errors and the already-latest case reported; a newer version is offered in
     * both modes.
     */
    public void checkUpdate(final Activity context, final boolean alertLatest){
        // The dialog is created even when it is not shown, so onFinish can dismiss it without
        // checking the mode.
        final MaterialDialog dlgLoading = CustomDialog.loading(context,"检查中...");
        if(alertLatest){
            dlgLoading.show();
        }
        HttpUtils.getWithoutCheckToken(context, Consts.UPDATE_APP, new HttpUtils.ResultCallback<ResultUpdate>() {
            @Override
            public void onError(Call call, Exception e) {
                if(alertLatest){
                    ToastUtils.showShort(context,"版本更新信息获取失败");
                }
            }

            @Override
            public void onResponse(Call call, ResultUpdate response) {
                if(response.isSuccessful()){
                    final ResultUpdate.UpdateInfo info = response.getData();
                    // 查看当前版本号
                    if(info.getVersionCode() <= SystemUtils.getAppVersionCode(context)){
                        // Reached when the server's version code is not above the installed one,
                        // for example server 7 and installed 7, so nothing is offered.
                        if(alertLatest){
                            ToastUtils.showShort(context,"已是最新版本");
                        }
                        return;
                    }

                    // An installed code above enableMinVersionCode gets the optional dialog,
                    // otherwise the forced one. For example, with a minimum of 5, installed 6 is
                    // asked optionally while installed 5 must update.
                    final String download_url = info.getAppUrl();
                    // 强更 or 非强更
                    if(SystemUtils.getAppVersionCode(context) > info.getEnableMinVersionCode()){
                        // 非强更
                        CustomDialog.alert(context, "新版本更新", "您有新的版本可供下载使用，是否更新？", "更新", "下次再说", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The dialog is passed along so download can rewrite its text and
                                // buttons.
                                download(dialog, context, download_url);
                            }
                        }).show();
                    }else{
                        // 强更
                        MaterialDialog.Builder dlg = new MaterialDialog.Builder(context)
                                .title("新版本更新")
                                .content("您有新的版本可供下载使用，是否更新？")
                                .autoDismiss(false)
                                .cancelable(false)
                                .canceledOnTouchOutside(false)
                                .positiveText("更新")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        download(dialog, context, download_url);
                                    }
                                });
                        // As built here, the forced dialog has auto-dismiss, cancel and
                        // outside-touch cancel all off and only a positive button. Pressing update
                        // therefore leaves it on screen, and the user cannot close it.
                        CustomDialog.defaultSet(dlg).show();
                    }
                }else{
                    if(alertLatest){
                        ResultBase.handleError(context,response);
                    }
                }
            }

            @Override
            public void onFinish() {
                dlgLoading.dismiss();
            }
        });
    }

    /**
     * On Wi-Fi the update starts at once; otherwise a confirmation about extra data use comes
     * first, and the same steps run only once it is accepted. In both cases dialog2, the update
     * prompt, becomes a progress notice with its action buttons cleared, and the browser opened on
     * download_url handles the download.
     */
    private void download(final MaterialDialog dialog2, final Context context, final String download_url){
        if(NetUtils.isWifi(context)){
            dialog2.setContent("App更新中...可前往“通知栏”或第三方应用查看下载进度");
            dialog2.setActionButton(DialogAction.POSITIVE, null);
            dialog2.setActionButton(DialogAction.NEGATIVE, null);
            SystemUtils.openBrowser(context,download_url);
        }else{
            CustomDialog.alert(context, "非Wifi环境下更新将消耗额外流量\n确定要更新？", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Only the confirmation is dismissed; the update prompt stays open and now
                    // shows the in-progress text.
                    dialog.dismiss();
                    dialog2.setContent("App更新中...可前往“通知栏”或第三方应用查看下载进度");
                    dialog2.setActionButton(DialogAction.POSITIVE, null);
                    dialog2.setActionButton(DialogAction.NEGATIVE, null);
                    SystemUtils.openBrowser(context,download_url);
                }
            }).show();
        }
    }

    /**
     * 是否是首次启动app
     * @param context
     * @return
     */
    public boolean isFirstStartApp(Context context){
        // The default is true, so an install with no stored flag counts as a first start until
        // setFirstStartApp stores false.
        return SPHelper.getBoolean(context, "first_start_app_v1.0.0", true);
    }

    /**
     * 设置是否是第一次开始app
     * @param context
     * @param flag
     */
    public void setFirstStartApp(Context context, boolean flag){
        SPHelper.putBoolean(context, "first_start_app_v1.0.0", flag);
    }

    /**
     * Both times are stored as given, with no checks, under two keys that the two getters read
     * back.
     */
    public void setMuteTime(Context context, String startTime, String endTime){
        SPHelper.putString(context,"mute_start_time",startTime);
        SPHelper.putString(context,"mute_end_time",endTime);
    }

    public String getMuteStartTime(Context context){
        return SPHelper.getString(context,"mute_start_time");
    }

    public String getMuteEndTime(Context context){
        return SPHelper.getString(context,"mute_end_time");
    }

    /**
     * A new client is built on every call from the endpoint and key pair held in Consts, so each
     * caller gets its own instance.
     */
    public OSS getOssObject(Context context){
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(Consts.OSS_ACCESS_KEY_ID, Consts.OSS_SECRET_KEY_ID);
        OSS oss = new OSSClient(context, Consts.OSS_END_POINT, credentialProvider);
        return oss;
    }

    /**
     * 二维码解析处理器
     * @param context
     * @param result
     */
    public void handlerQRResult(Context context, String result){
        // Only the first matching prefix is used; a result that fits none is shown as text in
        // QRResultActivity. A null result throws here.
        if(result.startsWith(Consts.LINK_USER)){
            // 好友名片
            String userId = result.substring(result.lastIndexOf("/") + 1);
            // userId is whatever follows the last slash; with no slash, lastIndexOf gives -1 and
            // the whole string is used.
            personQRCard(context,userId);
        }else if(result.startsWith(Consts.LINK_GROUP)){
            // 群组名片
            Map<String, String> params = HttpUtils.getURLParams(result);
            // Every query parameter is logged before groupId is read; if groupId is absent, the
            // map yields null and that null is passed on.
            for(Map.Entry<String,String> entry: params.entrySet()){
                LogUtils.d(entry.getKey() + "_" + entry.getValue());
            }
            String groupId = params.get("groupId");
            groupQRCard(context,groupId,result);
        }else if(result.startsWith(Consts.LINK_PAY)){
            // 收款码
            payQR(context,result);
        }else{
            context.startActivity(new Intent(context, QRResultActivity.class).putExtra(QRResultActivity.RESULT, result));
        }
    }

    /**
     * Asks the server about the scanned user and opens the contact page with a brief built from
     * the reply.
     */
    private void personQRCard(final Context context, String userId){
        HttpUtils.RequestParams params = new HttpUtils.RequestParams();
        params.add("userId", userId);
        HttpUtils.get(context, Consts.CHECK_FRIEND_BY_QR_PATH, params, new HttpUtils.ResultCallback<ResultSearch>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(context, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultSearch response) {
                if (response.isSuccessful()) {
                    UserInfo user = response.getData().getFriendInfo();
                    Intent intent = new Intent(context, ContactInfoActivity.class);
                    UserInfoBrief brief = new UserInfoBrief();
                    brief.setUserId(user.getUserId());
                    // Only a null note name falls back to the nickname here; an empty one is kept,
                    // whereas payQR also treats an empty note name as missing.
                    brief.setShowName(user.getNoteName() == null ? user.getNickName() : user.getNoteName());
                    brief.setHeadPortrait(user.getHeadPortrait());
                    intent.putExtra("user_info_brief",brief);
                    context.startActivity(intent);
                } else {
                    ResultBase.handleError(context, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void groupQRCard(final Context context, String groupId, final String groupUrl){
        HttpUtils.RequestParams params = new HttpUtils.RequestParams();
        params.add("groupId", groupId);
        HttpUtils.get(context, Consts.GET_GROUP_DES_BY_QR_PATH, params, new HttpUtils.ResultCallback<ResultGroupInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(context, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultGroupInfo response) {
                if (response.isSuccessful()) {
                    // The scanned URL is attached to the returned group data before it is handed
                    // to JoinGroupByQrActivity.
                    response.getData().setGroupUrl(groupUrl);
                    Intent intent = new Intent(context, JoinGroupByQrActivity.class);
                    intent.putExtra("group_info",response.getData());
                    context.startActivity(intent);
                } else {
                    ResultBase.handleError(context, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sends the whole scanned URL to the server as receiptUrl, then opens TransferActivity with
     * is_qr_transfer set to true and prefilled with the returned amount and payee.
     */
    private void payQR(final Context context, String url){
        HttpUtils.RequestParams params = new HttpUtils.RequestParams();
        params.add("receiptUrl", url);
        HttpUtils.get(context, Consts.READ_RECEIPTE_RQ_PATH, params, new HttpUtils.ResultCallback<ResultPay>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(context,"当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultPay response) {
                if(response.isSuccessful()){
                    Intent intent = new Intent(context, TransferActivity.class);
                    intent.putExtra("is_qr_transfer", true);
                    intent.putExtra("tr_money", response.getData().getMoney());
                    intent.putExtra("to_user_id", response.getData().getUserId());
                    // TextUtils.isEmpty is true for both null and "", so a blank note name falls
                    // back to the nickname.
                    intent.putExtra("to_user_show_name", TextUtils.isEmpty(response.getData().getNoteName()) ? response.getData().getNickName() : response.getData().getNoteName());
                    intent.putExtra("to_user_avatar", response.getData().getHeadPortrait());
                    context.startActivity(intent);
                }else{
                    ResultBase.handleError(context, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

}
