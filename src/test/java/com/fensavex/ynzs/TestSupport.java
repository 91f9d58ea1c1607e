package com.fensavex.ynzs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensavex.ynzs.entity.UserEntity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/** Base of the tests: one stub server per test JVM, pointed at by both host settings. */
public abstract class TestSupport {
    static StubServer server;

    @Before
    public void startServer() throws Exception {
        synchronized (TestSupport.class) {
            if (server == null) {
                server = StubServer.start(0);
                System.setProperty("purchase.host", server.url());
                System.setProperty("file.host", server.url());
            }
        }
    }

    /** Posts JSON to the stub server, as a test's own call. */
    static JSONObject post(String path, Object body, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(body)));
        if (token != null) {
            request.header("token", token);
        }
        return JSON.parseObject(new OkHttpClient().newCall(request.build()).execute().body().string());
    }

    /** Logs a phone in through the server and saves the user as the app does. */
    static UserEntity login(String phone) throws Exception {
        post("/api/User/SendCode", JSONObject.parseObject("{\"phone\":\"" + phone + "\",\"type\":0}"), null);
        JSONObject reply = post("/api/User/Login", JSONObject.parseObject(
                "{\"phone\":\"" + phone + "\",\"code\":\"" + server.smsTo(phone) + "\"}"), null);
        UserEntity user = reply.getObject("data", UserEntity.class);
        MyApplication.getInstance().saveUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What JS received under this event name, or null. */
    static String emitted(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            if (item.msg.startsWith("emit " + event + " ")) {
                return item.msg.substring(event.length() + 6);
            }
        }
        return null;
    }

    static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Starts the activity that `from` started for a result, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Hands `child`'s result back to `parent`. */
    static void finishInto(Activity child, Activity parent) {
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void log(String message) {
        Log.i("test", message);
    }
}
