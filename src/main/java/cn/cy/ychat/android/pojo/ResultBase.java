/*
 * Shared envelope for the response types that extend it: an int success flag and an error string.
 * Callers test isSuccessful, and on failure pass the result to handleError. handleError either
 * shows a blocking alert whose button quits the app, or shows the error text as a short toast.
 */
package cn.cy.ychat.android.pojo;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.cy.ychat.android.rc.YChatAppContext;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ResultBase {
    private int isSuccessful;
    private String error;

    public int getIsSuccessful() {
        return isSuccessful;
    }

    public void setIsSuccessful(int isSuccessful) {
        this.isSuccessful = isSuccessful;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * 获取是否成功标志
     *
     * @return true 成功
     * false 失败
     */
    public boolean isSuccessful() {
        // Only the value 1 counts as success; 0 or any other value returns false.
        return isSuccessful == 1;
    }

    /**
     * 处理错误信息
     *
     * @param resultBase extend from ResultBase
     */
    public static void handleError(final Context context, ResultBase resultBase) {

        // Only a flag of exactly 0 is reported; 1 and every other value return here without
        // showing anything.
        if (resultBase.getIsSuccessful() != 0)
            return;

        // The error is compared by exact text, so any change in the
        // server wording falls through to a toast.
        if ("用户不存在".equals(resultBase.getError())) {
            // The alert has one button, and its callback quits the app through YChatAppContext
            // with true, so the user cannot carry on past this message.
            CustomDialog
                    .alert(context, "你的燎信帐号已在其他设备登录。请留意这是不是你本人的操作。", "确定",
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    YChatAppContext.getInstance().quit(true);
                                }
                            }).show();
        } else {
            // Any other error text goes to a short toast, and so does a null error, because a null
            // does not match the equals check above.
            ToastUtils.showShort(context, resultBase.getError());
        }
    }
}
