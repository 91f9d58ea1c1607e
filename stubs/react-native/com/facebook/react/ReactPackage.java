/*
 * Stand-in for React Native (not served in a registry; the real host needs native libraries and a
 * JS bundle that cannot run on this JVM). Only the members this project calls, plus what lets a
 * run play the JS side.
 */
package com.facebook.react;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);

    List<ViewManager<?, ?>> createViewManagers(ReactApplicationContext reactContext);

    List<Class<? extends JavaScriptModule>> createJSModules();
}
