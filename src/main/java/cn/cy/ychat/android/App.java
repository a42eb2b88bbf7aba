/*
 * Sets up the process-wide pieces once the app starts. It keeps the Application as a static
 * context and initialises YChatAppContext with it. It then initialises the Rong IM kit, registers
 * the app's nine message types and an item provider for each, and installs YChatExtensionModule.
 * getAppContext returns null until onCreate has run.
 */
package cn.cy.ychat.android;

import android.app.Application;
import android.content.Context;

import cn.cy.ychat.android.rc.YChatAppContext;
import cn.cy.ychat.android.rc.message.EmoticonMessage;
import cn.cy.ychat.android.rc.message.EmoticonMessageItemProvider;
import cn.cy.ychat.android.rc.message.GroupInviteConfimMessage;
import cn.cy.ychat.android.rc.message.GroupInviteConfirmItemProvider;
import cn.cy.ychat.android.rc.message.RedPackageItemProvider;
import cn.cy.ychat.android.rc.message.RedPackageMessage;
import cn.cy.ychat.android.rc.message.RedPackageOpenItemProvider;
import cn.cy.ychat.android.rc.message.RedPackageOpenMessage;
import cn.cy.ychat.android.rc.message.ShareImageMessage;
import cn.cy.ychat.android.rc.message.ShareImageMessageItemProvider;
import cn.cy.ychat.android.rc.message.ShareUrlMessage;
import cn.cy.ychat.android.rc.message.ShareUrlMessageItemProvider;
import cn.cy.ychat.android.rc.message.SystemMessage;
import cn.cy.ychat.android.rc.message.SystemMessageItemProvider;
import cn.cy.ychat.android.rc.message.TransferMessage;
import cn.cy.ychat.android.rc.message.TransferMessageItemProvider;
import cn.cy.ychat.android.rc.message.YLocationMessage;
import cn.cy.ychat.android.rc.message.YLocationMessageItemProvider;
import cn.cy.ychat.android.rc.module.YChatExtensionModule;

import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

/**
 * The Application: sets up what the app expects set up once.
 */
public class App extends Application {
    /**
     * Assigned only in onCreate and never cleared, so it is null only before the Application is
     * created.
     */
    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before YChatAppContext.init and initIM run, so getAppContext already returns
        // this context during that setup.
        sAppContext = this;
        YChatAppContext.getInstance().init(this);
        initIM();
    }

    /**
     * The IM: the app's own message types and the item providers that draw them, and the
     * extension module that gives the input bar its plugins and emoticon tab. Each conversation
     * screen installs its own behaviour and send listeners.
     */
    private void initIM() {
        // The kit is initialised first, and the message types and templates below are registered
        // after it.
        RongIM.init(this);
        RongIM.registerMessageType(EmoticonMessage.class);
        RongIM.registerMessageType(GroupInviteConfimMessage.class);
        RongIM.registerMessageType(RedPackageMessage.class);
        RongIM.registerMessageType(RedPackageOpenMessage.class);
        RongIM.registerMessageType(ShareImageMessage.class);
        RongIM.registerMessageType(ShareUrlMessage.class);
        RongIM.registerMessageType(SystemMessage.class);
        RongIM.registerMessageType(TransferMessage.class);
        RongIM.registerMessageType(YLocationMessage.class);
        // Each message type registered above is paired with a provider here, which the kit uses to
        // draw messages of that type in a conversation.
        RongIM.registerMessageTemplate(new EmoticonMessageItemProvider());
        RongIM.registerMessageTemplate(new GroupInviteConfirmItemProvider());
        RongIM.registerMessageTemplate(new RedPackageItemProvider());
        RongIM.registerMessageTemplate(new RedPackageOpenItemProvider());
        RongIM.registerMessageTemplate(new ShareImageMessageItemProvider());
        RongIM.registerMessageTemplate(new ShareUrlMessageItemProvider());
        RongIM.registerMessageTemplate(new SystemMessageItemProvider());
        RongIM.registerMessageTemplate(new TransferMessageItemProvider());
        RongIM.registerMessageTemplate(new YLocationMessageItemProvider());
        RongExtensionManager.getInstance().setExtensionModule(new YChatExtensionModule());
    }
}
