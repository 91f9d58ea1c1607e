/*
 * Checks start-up hand-offs: the application reloads the saved user in onCreate, and MainActivity
 * passes the React root its component name and props. The user is saved through the stub server
 * first, then the in-memory user is cleared so onCreate must read it back.
 */
package com.fensavex.ynzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestSupport {

    @Test
    public void startHandsTheHostTheComponentAndTheSavedUser() throws Exception {
        login("13800000001");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Clearing the user before onCreate means the id checked below can only come from the
        // saved preferences.
        app.userEntity = null;
        app.onCreate();
        assertSame(app, MyApplication.getInstance());
        assertEquals("1.0.1", MyApplication.VersionName);
        assertEquals("U13800000001", app.userEntity.userId);

        MainActivity main = start(MainActivity.class, null);
        // MainActivity's content view is the React root, whose props carry the user id, the token
        // and the version string.
        ReactRootView root = (ReactRootView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("test", root.getJSModuleName());
        Bundle props = root.getAppProperties();
        assertEquals("U13800000001", props.getString("userId"));
        assertEquals(app.userEntity.token, props.getString("token"));
        assertEquals("1.0.1", props.getString("version"));
    }
}
