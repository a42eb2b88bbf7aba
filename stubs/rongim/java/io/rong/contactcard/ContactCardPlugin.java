package io.rong.contactcard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import io.rong.contactcard.message.ContactMessage;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RongCloud IM SDK's ContactCardPlugin: offers the users the app has put in the
 * user cache (its friends) and sends the one picked as a contact card.
 */
public class ContactCardPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_myplaces);
    }

    @Override
    public String obtainTitle(Context context) {
        return "个人名片";
    }

    /**
     * The stub lets the user pick from the cached users in a popup and sends the card at once,
     * whereas the SDK's plugin opens its own contact list, filled from the app's
     * IContactCardInfoProvider.
     */
    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        final List<UserInfo> users = new ArrayList<>();
        for (UserInfo user : RongContext.getInstance().getAllUserInfoFromCache()) {
            if (!user.getUserId().equals(RongIM.getInstance().getCurrentUserId())) {
                users.add(user);
            }
        }
        String[] names = new String[users.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = users.get(i).getName();
        }
        OptionsPopupDialog.newInstance(currentFragment.getActivity(), names).setOptionsPopupDialogListener(which -> {
            UserInfo user = users.get(which);
            ContactMessage card = ContactMessage.obtain(user.getUserId(), user.getName(),
                    user.getPortraitUri() == null ? "" : user.getPortraitUri().toString());
            RongIM.getInstance().sendMessage(Message.obtain(extension.getTargetId(), extension.getConversationType(), card),
                    "[个人名片]", null, null);
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
