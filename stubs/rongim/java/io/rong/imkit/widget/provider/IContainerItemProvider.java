package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the RongCloud IM SDK's IContainerItemProvider. A MessageProvider draws the rows of
 * one content type in the conversation screen (registered with RongIM.registerMessageTemplate and
 * tagged with ProviderTag) and gives its summary for the conversation list. A long press offers
 * to delete the message unless the provider does otherwise.
 */
public interface IContainerItemProvider {

    abstract class MessageProvider<T extends MessageContent> {

        public abstract View newView(Context context, ViewGroup group);

        public abstract void bindView(View view, int position, T content, UIMessage message);

        public abstract Spannable getContentSummary(T content);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        public void onItemLongClick(View view, int position, T content, final UIMessage message) {
            String[] items = {view.getContext().getString(R.string.rc_dialog_item_message_delete)};
            OptionsPopupDialog.newInstance(view.getContext(), items).setOptionsPopupDialogListener(
                    which -> RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null)).show();
        }
    }
}
