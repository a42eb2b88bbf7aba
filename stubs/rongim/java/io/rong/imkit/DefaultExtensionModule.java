package io.rong.imkit;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RongCloud IM SDK's DefaultExtensionModule: what the input bar (RongExtension)
 * offers. By default that is the image plugin and no emoticon tab; an app puts its own module in
 * place with RongExtensionManager.setExtensionModule.
 */
public class DefaultExtensionModule {

    /**
     * Called when an input bar is set up with this module.
     */
    public void onAttachedToExtension(RongExtension extension) {
    }

    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> modules = new ArrayList<>();
        modules.add(new ImagePlugin());
        return modules;
    }

    public List<IEmoticonTab> getEmoticonTabs() {
        // Empty here, while the SDK's module returns its emoji tab.
        return new ArrayList<>();
    }
}
