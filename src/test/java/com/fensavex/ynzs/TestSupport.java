package com.fensavex.ynzs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fensavex.ynzs.entity.UserEntity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/**
 * Base of the tests: one stub server per test JVM, pointed at by both host settings. UrlConstants
 * reads purchase.host once per Robolectric sandbox, so every test keeps the one default config
 * (a second sandbox would start a second server).
 */
public abstract class TestSupport {
    protected static StubServer server;
    private static final Map<Activity, Integer> requestCodes = new IdentityHashMap<>();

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

    /** A host on this machine that refuses connections. */
    protected static String closedHost() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** Posts JSON to the stub server, as a test's own call. */
    protected static JSONObject post(String path, Object body, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), JSON.toJSONString(body)));
        if (token != null) {
            request.header("token", token);
        }
        return JSON.parseObject(new OkHttpClient().newCall(request.build()).execute().body().string());
    }

    /** Logs a phone in through the server and saves the user as the app does. */
    protected static UserEntity login(String phone) throws Exception {
        post("/api/User/SendCode", JSONObject.parseObject("{\"phone\":\"" + phone + "\",\"type\":0}"), null);
        JSONObject reply = post("/api/User/Login", JSONObject.parseObject(
                "{\"phone\":\"" + phone + "\",\"code\":\"" + server.smsTo(phone) + "\"}"), null);
        UserEntity user = reply.getObject("data", UserEntity.class);
        MyApplication.getInstance().saveUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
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
    protected static String emitted(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            if (item.msg.startsWith("emit " + event + " ")) {
                return item.msg.substring(event.length() + 6);
            }
        }
        return null;
    }

    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Starts the activity of this type that `from` started for a result, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (!type.getName().equals(started.intent.getComponent().getClassName()));
        T child = start(type, started.intent);
        requestCodes.put(child, started.requestCode);
        return child;
    }

    /** Hands `child`'s result back to the `parent` that started it. */
    protected static void finishInto(Activity child, Activity parent) {
        shadowOf(parent).callOnActivityResult(requestCodes.remove(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the oldest request `parent` made, as the started activity would. */
    protected static void answer(Activity parent, int resultCode, Intent data) {
        shadowOf(parent).callOnActivityResult(shadowOf(parent).getNextStartedActivityForResult().requestCode, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view of a RecyclerView's item, scrolled into view by a layout pass. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
