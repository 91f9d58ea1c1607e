/*
 * Starts the app in Robolectric against the stub server and prints what started to standard
 * output. TestSupport's before-method has already started the server and pointed both host
 * properties at it.
 */
package com.fensavex.ynzs;

import static org.junit.Assert.assertNotNull;

import android.util.Log;

import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's Start command: the stub server on 127.0.0.1, both host settings pointed at it,
 * then MyApplication and MainActivity under Robolectric; prints what started.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends TestSupport {

    @Test
    public void start() {
        // Sends Robolectric's Log output to standard output, so the Log.i lines below are printed.
        ShadowLog.stream = System.out;
        Log.i("Start", "stub server " + server.url() + " (purchase.host, file.host)");
        Log.i("Start", "application " + RuntimeEnvironment.getApplication().getClass().getName()
                + " " + MyApplication.VersionName + ", user " + MyApplication.getInstance().userEntity.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext react = MyApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        // The React context only exists once MainActivity is set up, so a null here means the
        // React host failed to start.
        assertNotNull(react);
        Log.i("Start", "started " + main.getLocalClassName() + ", React context with host activity " + react.getCurrentActivity());
    }
}
