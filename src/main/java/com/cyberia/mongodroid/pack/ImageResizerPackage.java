/*
 * Registers ImageResizerModule with a React instance. It adds no view managers and no JS modules,
 * so those two lists are empty.
 */
package com.cyberia.mongodroid.pack;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Offers JS the image resizer module, ImageResizerAndroid.
 */
public class ImageResizerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A fresh module is made for each context the bridge passes in.
        return Collections.<NativeModule>singletonList(new ImageResizerModule(reactContext));
    }

    @Override
    public List<ViewManager<?, ?>> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }
}
