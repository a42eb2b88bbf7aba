package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.message.InformationNotificationMessage;

/**
 * Stand-in for the RongCloud IM SDK's notice provider: a small grey centred line.
 */
@ProviderTag(messageContent = InformationNotificationMessage.class, showPortrait = false, centerInHorizontal = true,
        showSummaryWithName = false)
public class InfoNotificationMsgItemProvider extends IContainerItemProvider.MessageProvider<InformationNotificationMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        view.setTextSize(12);
        view.setTextColor(0xFF888888);
        return view;
    }

    @Override
    public void bindView(View view, int position, InformationNotificationMessage content, UIMessage message) {
        ((TextView) view).setText(content.getMessage());
    }

    @Override
    public Spannable getContentSummary(InformationNotificationMessage content) {
        return new SpannableString(content.getMessage());
    }

    @Override
    public void onItemClick(View view, int position, InformationNotificationMessage content, UIMessage message) {
    }
}
