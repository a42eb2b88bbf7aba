/*
 * Customizes the chat input panel. getPluginModules builds the list of action plugins for a
 * conversation type, and getEmoticonTabs appends a custom emoticon tab whose taps send an
 * EmoticonMessage. onAttachedToExtension stores the attached extension, and the emoticon listener
 * reads it at tap time. A tap therefore targets the conversation of whichever extension was
 * attached most recently.
 */
package cn.cy.ychat.android.rc.module;

import cn.cy.ychat.android.rc.message.EmoticonMessage;

import io.rong.contactcard.ContactCardPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.sight.SightPlugin;

import java.util.ArrayList;
import java.util.List;

public class YChatExtensionModule extends DefaultExtensionModule {

    private RongExtension mExtension;

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // Each call creates new plugin instances, so plugins that store click-time state do not
        // share it between lists.
        List<IPluginModule> modules = new ArrayList<>();
        VideoPlugin videoPlugin = new VideoPlugin();//添加图片视频多选插件
        RedPackagePlugin redPackagePlugin = new RedPackagePlugin();//添加红包插件
        CollectPlugin collectPlugin = new CollectPlugin();
        GatherPlugin gatherPlugin = new GatherPlugin();
        SightPlugin sightPlugin = new SightPlugin();//视频插件
        modules.add(videoPlugin);
        modules.add(new CustomImagePlugin());
        modules.add(new TakePhotoPlugin());
        modules.add(sightPlugin);
        modules.add(new CustomLocationPlugin());
        modules.add(gatherPlugin);
        modules.add(redPackagePlugin);
        // Private conversations also get the transfer plugin, placed just before the contact card.
        // Every conversation type gets the contact card, and the collect plugin is always added
        // last.
        if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            modules.add(new TransferPlugin());
            ContactCardPlugin contactCardPlugin = new ContactCardPlugin();
            modules.add(contactCardPlugin);
        }else {
            ContactCardPlugin contactCardPlugin = new ContactCardPlugin();
            modules.add(contactCardPlugin);
        }

        modules.add(collectPlugin);
        return modules;
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        // The super call runs first so the default module also receives the extension.
        super.onAttachedToExtension(extension);
        this.mExtension = extension;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Starts from the default tabs, so the custom tab is appended after them.
        List<IEmoticonTab> tabs = super.getEmoticonTabs();
        YChatEmoticonTab tab = new YChatEmoticonTab();
        tab.setOnItemClickListener(new YChatEmoticonTab.IYChatEmoticonItemClickListener() {
            @Override
            public void onItemClick(String name) {
                // The emoticon name is the message payload and, wrapped in brackets, the push
                // content, so tapping "smile" pushes "[smile]". The "1" is passed through
                // unchanged.
                EmoticonMessage emoticonMessage = EmoticonMessage.obtain("1",name);
                Message message = Message.obtain(mExtension.getTargetId(),
                        mExtension.getConversationType(), emoticonMessage);
                RongIM.getInstance().sendMessage(message, "[" + emoticonMessage.getName() + "]", null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
            }
        });
        tabs.add(tab);
        return tabs;
    }
}
