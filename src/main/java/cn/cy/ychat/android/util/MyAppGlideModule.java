/*
 * Registers the app's Glide module for annotation processing, with manifest module parsing
 * switched off.
 */
package cn.cy.ychat.android.util;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * glide注解
 */

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
