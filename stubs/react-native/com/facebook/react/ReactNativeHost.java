/*
 * Stand-in for React Native (not served in a registry; the real host needs native libraries and a
 * JS bundle that cannot run on this JVM). Only the members this project calls, plus what lets a
 * run play the JS side.
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Makes one ReactInstanceManager from the packages and the JS bundle path, when first asked.
 */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, getPackages(), getJSBundleFile());
        }
        return reactInstanceManager;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSBundleFile() {
        return null;
    }
}
