/*
 * Builds preconfigured MaterialDialog instances: loading spinners, upload and download progress
 * bars, alerts, list pickers, an input box and share prompts. Most methods fill a
 * MaterialDialog.Builder, pass it through defaultSet for blue button colors and return the built
 * dialog unshown, so the caller still calls show() and dismisses it. The two share dialogs skip
 * defaultSet and color their buttons orange. Callbacks are attached to the positive button or list
 * selection; shareSuccess is the only one that also handles the negative button.
 */
package cn.cy.ychat.android.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.text.DecimalFormat;
import java.util.List;

public class CustomDialog {
    /**
     * Resolves R.color.blue through the builder's own context and applies it to all three button
     * colors, returning the builder so build() can follow.
     */
    public static MaterialDialog.Builder defaultSet(MaterialDialog.Builder builder) {
        return builder.negativeColor(builder.getContext().getResources().getColor(R.color.blue))
                .neutralColor(builder.getContext().getResources().getColor(R.color.blue))
                .positiveColor(builder.getContext().getResources().getColor(R.color.blue));
    }

    public static MaterialDialog loading(Context context) {
        return loading(context, "加载中...");
    }

    /**
     * progress(true, 0) makes an indeterminate spinner and progressIndeterminateStyle(false) keeps
     * it circular; outside touches don't cancel it, though back still can.
     */
    public static MaterialDialog loading(Context context, String content) {
        return defaultSet(new MaterialDialog.Builder(context)
                .content(content)
                .canceledOnTouchOutside(false)
                .progress(true, 0)
                .progressIndeterminateStyle(false)).build();
    }

    /**
     * A horizontal bar from 0 to maxProgress with numbers shown; both back and outside touches are
     * blocked, so the caller must dismiss it when the upload ends.
     */
    public static MaterialDialog upload(Context context, int maxProgress) {
        return defaultSet(new MaterialDialog.Builder(context)
                .content("上传中...")
                .contentGravity(GravityEnum.CENTER)
                .progress(false, maxProgress, true)
                .canceledOnTouchOutside(false)
                .cancelable(false)).build();
    }

    /**
     * Same bar plus a positive button labeled as cancel, the user's only way out; its callback has
     * to stop the upload itself.
     */
    public static MaterialDialog upload(Context context, int maxProgress, MaterialDialog.SingleButtonCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .content("上传中...")
                .contentGravity(GravityEnum.CENTER)
                .progress(false, maxProgress, true)
                .positiveText("取消")
                .onPositive(callback)
                .canceledOnTouchOutside(false)
                .cancelable(false)).build();
    }

    public static MaterialDialog download(Context context, long maxProgress) {
        // Total size text in decimal megabytes with up to two decimals: 2500000 gives "2.5MB",
        // 1234567 gives "1.23MB", and 500000 gives ".5MB" because the pattern has no required
        // integer digit.
        String XX = new DecimalFormat(".##").format(maxProgress / 1000000f) + "MB";
        // The bar's max is narrowed to int, so only byte counts up to Integer.MAX_VALUE fit
        // exactly, while the text above uses the full long.
        return defaultSet(new MaterialDialog.Builder(context)
                .content("下载中...")
                .contentGravity(GravityEnum.CENTER)
                .progressNumberFormat(XX)
                .progress(false, (int) maxProgress, true)
                .canceledOnTouchOutside(false)
                .cancelable(false)).build();
    }

    public static MaterialDialog alert(Context context, String content, MaterialDialog.SingleButtonCallback callback) {
        // Fills in confirm and cancel labels and delegates to the four-argument overload.
        return alert(context, content, "确定", "取消", callback);
    }

    /**
     * One button only; with no negative button, closing otherwise relies on back or an outside
     * touch.
     */
    public static MaterialDialog alert(Context context, String content, String posText, MaterialDialog.SingleButtonCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(posText)
                .onPositive(callback)).build();
    }

    public static MaterialDialog alert(Context context, String content,
                                       String posText, String nageText,
                                       MaterialDialog.SingleButtonCallback callback) {
        // The callback runs for the positive button only; the negative button gets no callback.
        return defaultSet(new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(posText)
                .negativeText(nageText)
                .onPositive(callback)).build();
    }

    public static MaterialDialog alert(Context context, String title,
                                       String content,
                                       String posText, String nageText,
                                       MaterialDialog.SingleButtonCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(posText)
                .negativeText(nageText)
                .onPositive(callback)).build();
    }

    /**
     * 有富文本html时使用富文本content
     */
    public static MaterialDialog alert(Context context,
                                       String title,
                                       CharSequence content,
                                       String posText, String negText,
                                       MaterialDialog.SingleButtonCallback callback) {
        // Taking CharSequence keeps text spans, such as those from Html.fromHtml; a call whose
        // content is typed as String resolves to the String overload above instead.
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(posText)
                .negativeText(negText)
                .onPositive(callback)).build();
    }


    public static MaterialDialog select(Context context, List<String> items, MaterialDialog.ListCallback callback) {
        // Untitled list; the callback receives the clicked position and its text.
        return defaultSet(new MaterialDialog.Builder(context)
                .items(items)
                .itemsCallback(callback)).build();
    }

    public static MaterialDialog select(Context context, String title, List<String> items, MaterialDialog.ListCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .items(items)
                .itemsCallback(callback)).build();
    }

    public static MaterialDialog selectPhoto(Context context, MaterialDialog.ListCallback callback) {
        // The cancel entry is an ordinary item at position 2, so the callback must handle it along
        // with 0 for camera and 1 for album.
        return defaultSet(new MaterialDialog.Builder(context)
                .items(new String[]{"拍照", "相册", "取消"})
                .itemsCallback(callback)).build();
    }


    public static MaterialDialog multiSelect(Context context, String title, List<String> items
            , Integer[] indexs, MaterialDialog.ListCallbackMultiChoice callback) {
        // indexs preselects positions, and alwaysCallMultiChoiceCallback makes the callback run on
        // every check change, not only on confirm; outside touches don't close it.
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .positiveText("确定")
                .items(items)
                .itemsCallbackMultiChoice(indexs, callback)
                .alwaysCallMultiChoiceCallback()
                .canceledOnTouchOutside(false)).build();
    }

    public static MaterialDialog singleSelect(Context context,
                                              String title,
                                              List<String> items,
                                              int index,
                                              MaterialDialog.ListCallbackSingleChoice callback) {
        // index is the preselected position; unlike multiSelect, an outside touch closes this one.
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .items(items)
                .itemsCallbackSingleChoice(index, callback)
                .canceledOnTouchOutside(true)).build();
    }

    public static MaterialDialog inputDialog(Context context, String title, String hint
            , String prefill, int minLength, int maxLength, MaterialDialog.SingleButtonCallback
                                                     callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .inputRange(minLength, maxLength)
                .positiveText("确定")
                .input(hint, prefill, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                    }
                })
                .onPositive(callback)).build();
    }

    public static MaterialDialog shareUrlAlert(Context context,
                                               View customView,
                                               MaterialDialog.SingleButtonCallback callback) {
        // customView with false adds the view without a wrapping scroll view; the orange colors
        // replace defaultSet's blue.
        return new MaterialDialog.Builder(context)
                .negativeColor(context.getResources().getColor(R.color.orange1))
                .neutralColor(context.getResources().getColor(R.color.orange1))
                .positiveColor(context.getResources().getColor(R.color.orange1))
                .customView(customView, false)
                .positiveText("分享")
                .negativeText("取消")
                .onPositive(callback)
                .canceledOnTouchOutside(true).build();
    }

    public static MaterialDialog shareSuccess(Context context,
                                              String objectName,
                                              MaterialDialog.SingleButtonCallback positiveCallback,
                                              MaterialDialog.SingleButtonCallback negativeCallback) {
        // The positive label is a fixed prefix followed by objectName, and each button has its own
        // callback; the body comes from R.layout.dialog_share_success.
        return new MaterialDialog.Builder(context)
                .negativeColor(context.getResources().getColor(R.color.orange1))
                .neutralColor(context.getResources().getColor(R.color.orange1))
                .positiveColor(context.getResources().getColor(R.color.orange1))
                .customView(R.layout.dialog_share_success, false)
                .positiveText("返回" + objectName)
                .negativeText("留在燎信")
                .onPositive(positiveCallback)
                .onNegative(negativeCallback)
                .canceledOnTouchOutside(true).build();
    }
}
