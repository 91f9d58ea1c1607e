/*
 * Hosts one React Native screen in an activity. onCreate takes the application's
 * ReactInstanceManager and starts a ReactRootView on the subclass's component name and initial
 * props. The resume, pause and destroy callbacks pass this activity's lifecycle on to that
 * manager. Back presses go to React first, and the normal back handling runs only when React calls
 * invokeDefaultOnBackPressed.
 */
package com.cyberia.mongodroid.activity;

import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * Hosts a React Native screen: the application's ReactInstanceManager runs getMainComponentName()
 * with getInitBundle(), and missions JS sends that the bridge doesn't handle come to
 * handleRNRequest.
 */
public abstract class ReactBaseActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Obtained from the application's host in onCreate, which must run before any of the other
     * lifecycle callbacks use it.
     */
    private ReactInstanceManager reactInstanceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        ReactRootView rootView = new ReactRootView(this);
        rootView.startReactApplication(reactInstanceManager, getMainComponentName(), getInitBundle());
        setContentView(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing this as the back-button handler is what lets React call
        // invokeDefaultOnBackPressed.
        reactInstanceManager.onHostResume(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        reactInstanceManager.onHostPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reactInstanceManager.onHostDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called here; the activity closes only when React hands the press back
        // through invokeDefaultOnBackPressed.
        reactInstanceManager.onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    protected abstract Bundle getInitBundle();

    protected abstract String getMainComponentName();

    public abstract void handleRNRequest(ReactApplicationContext reactApplicationContext, ReadableMap rnData);
}
