/*
 * Renders GroupInviteConfimMessage rows in a conversation, centered and without a portrait, and
 * handles their confirm and delete actions. newView() inflates the row and stores a ViewHolder in
 * the view's tag. bindView() reads that tag, so it depends on newView having built the view.
 * Tapping confirm posts the invite to the server and, on success, deletes the message locally; a
 * long press offers only deletion.
 */
package cn.cy.ychat.android.rc.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cy.ychat.android.common.Consts;
import cn.cy.ychat.android.pojo.RequestGroup;
import cn.cy.ychat.android.pojo.ResultBase;
import cn.cy.ychat.android.util.HttpUtils;
import cn.cy.ychat.android.util.ToastUtils;
import cn.cy.ychat.android.view.CustomDialog;
import cn.liaoxin.app.R;

import com.afollestad.materialdialogs.MaterialDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import okhttp3.Call;

@ProviderTag(
        messageContent = GroupInviteConfimMessage.class,
        centerInHorizontal = true,
        showPortrait = false,
        showSummaryWithName = false
)
public class GroupInviteConfirmItemProvider extends IContainerItemProvider.MessageProvider<GroupInviteConfimMessage> {
    @Override
    public View newView(Context context, ViewGroup group) {
        // Passing null as parent inflates the row without layout params from the list container.
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_group_confirm, null);

        ViewHolder holder = new ViewHolder(view);
        // The tag is the only link from a recycled view back to its ViewHolder; bindView casts it
        // back.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(final View view, int i, final GroupInviteConfimMessage groupInviteConfimMessage, final UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // A new loading dialog is created on every bind, and the click listener below captures
        // this instance to show and dismiss it.
        final MaterialDialog dlgLoading = CustomDialog.loading(view.getContext());
        holder.tvContent.setText(groupInviteConfimMessage.getContent());
        holder.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgLoading.show();
                RequestGroup requestGroup = new RequestGroup(view.getContext());
                // The conversation's target id serves as the group id, so the request names the
                // group the message arrived in.
                requestGroup.setGroupId(uiMessage.getTargetId());
                requestGroup.setInviteId(groupInviteConfimMessage.getInviteId());
                HttpUtils.postJson(Consts.SURE_INVITE_PATH, requestGroup, new HttpUtils.ResultCallback<ResultBase>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only shows a toast; the message stays, so the user can
                        // tap confirm again.
                        ToastUtils.showShort(view.getContext(), "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call call, ResultBase resultBase) {
                        if (resultBase.isSuccessful()) {
                            // On success the confirmation row is deleted, so it no longer appears
                            // to be confirmed again.
                            RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, null);
                        } else {
                            ResultBase.handleError(view.getContext(), resultBase);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after either outcome and closes the dialog opened in onClick.
                        dlgLoading.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public Spannable getContentSummary(GroupInviteConfimMessage groupInviteConfimMessage) {
        // The conversation-list summary is a fixed bracketed label that does not depend on the
        // message content.
        return new SpannableString("[入群确认]");
    }

    @Override
    public void onItemClick(View view, int i, GroupInviteConfimMessage groupInviteConfimMessage, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(final View view, final int i, GroupInviteConfimMessage groupInviteConfimMessage, final UIMessage uiMessage) {
        String[] items = {view.getContext().getResources().getString(io.rong.sight.R.string.rc_dialog_item_message_delete)};
        // The popup has one item, so any selection deletes the message.
        OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, null);
            }
        }).show();
    }

    /**
     * ButterKnife fills these fields through the generated ViewBinder; tvContent's id comes from
     * io.rong.imkit.R.
     */
    static class ViewHolder {
        @BindView(io.rong.sight.R.id.tv_confirm)
        TextView tvConfirm;
        @BindView(io.rong.imkit.R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
