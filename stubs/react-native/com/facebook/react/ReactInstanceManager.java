/*
 * Stand-in for React Native (not served in a registry; the real host needs native libraries and a
 * JS bundle that cannot run on this JVM). Only the members this project calls, plus what lets a
 * run play the JS side.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.List;

/**
 * Builds the React context with every package's native modules when the first root view starts,
 * logs the bundle and component it would run (tag ReactNative), and tracks the host activity.
 */
public class ReactInstanceManager {
    private static final String TAG = "ReactNative";
    private final Application application;
    private final List<ReactPackage> packages;
    private final String jsBundleFile;
    private ReactApplicationContext currentReactContext;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler backHandler;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundleFile) {
        this.application = application;
        this.packages = packages;
        this.jsBundleFile = jsBundleFile;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    void runApplication(String moduleName, Object appProperties) {
        if (currentReactContext == null) {
            Log.i(TAG, "Loading JS bundle " + jsBundleFile);
            currentReactContext = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(currentReactContext)) {
                    currentReactContext.registerNativeModule(module);
                }
            }
            currentReactContext.setCurrentActivity(currentActivity);
        }
        Log.i(TAG, "Running \"" + moduleName + "\" with " + appProperties);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        currentActivity = activity;
        backHandler = defaultBackButtonImpl;
        if (currentReactContext != null) {
            currentReactContext.setCurrentActivity(activity);
        }
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (currentActivity == activity) {
            onHostResume(null, null);
        }
    }

    /** No JS handles back here, so the activity's default runs. */
    public void onBackPressed() {
        if (backHandler != null) {
            backHandler.invokeDefaultOnBackPressed();
        }
    }
}
