package io.rong.contactcard;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.contactcard.message.ContactMessage;
import io.rong.imkit.R;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * Stand-in for the RongCloud IM SDK's contact card provider: a bubble naming the user on the card.
 */
@ProviderTag(messageContent = ContactMessage.class)
public class ContactMessageItemProvider extends IContainerItemProvider.MessageProvider<ContactMessage> {

    /**
     * Only the name is shown, as text, whereas the SDK's card item also shows the contact's
     * portrait.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(0xFF222222);
        return view;
    }

    @Override
    public void bindView(View view, int position, ContactMessage content, UIMessage message) {
        ((TextView) view).setText(content.getName() + "\n个人名片");
        view.setBackgroundResource(message.getMessageDirection() == Message.MessageDirection.SEND
                ? R.drawable.rc_ic_bubble_right_file : R.drawable.rc_ic_bubble_left_file);
    }

    @Override
    public Spannable getContentSummary(ContactMessage content) {
        return new SpannableString("[个人名片]" + content.getName());
    }

    @Override
    public void onItemClick(View view, int position, ContactMessage content, UIMessage message) {
    }
}
