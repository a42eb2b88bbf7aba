package io.rong.imkit;

/**
 * Stand-in for the RongCloud IM SDK's RongExtensionManager: holds the extension module that every
 * conversation input bar is built from.
 */
public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private DefaultExtensionModule mModule = new DefaultExtensionModule();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Puts the module in place of the current one (the default module at first).
     */
    public void setExtensionModule(DefaultExtensionModule module) {
        mModule = module;
    }

    public DefaultExtensionModule getExtensionModule() {
        return mModule;
    }
}
