/*
 * Stand-in for React Native (not served in a registry; the real host needs native libraries and a
 * JS bundle that cannot run on this JVM). Only the members this project calls, plus what lets a
 * run play the JS side.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * The view that JS would render into: it keeps the component name and properties it was started
 * with.
 */
public class ReactRootView extends FrameLayout {
    private String jsModuleName;
    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        jsModuleName = moduleName;
        appProperties = initialProperties;
        reactInstanceManager.runApplication(moduleName, initialProperties);
    }

    public String getJSModuleName() {
        return jsModuleName;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }
}
