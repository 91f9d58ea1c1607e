/*
 * Exercises the app's HTTP layer and a few app pieces under Robolectric against a stub server from
 * TestSupport. The first test drives JSON, text and file downloads through the application queue.
 * It checks that UI steps run on the main thread, that a failed download leaves an existing file
 * untouched, that a refused connection reaches the background step as ConnectException, and that
 * one stalled response does not hold up another request. The other tests check the JS bundle path
 * taken from the config prefs, the version check with an APK download and its progress, and how
 * the WeChat pay entry activity treats bad and good bodies.
 */
package com.cyberia.mongodroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyberia.mongodroid.http.JsonRequest;
import com.cyberia.mongodroid.http.Request;
import com.cyberia.mongodroid.http.callback.FileDownloadCallBack;
import com.cyberia.mongodroid.http.callback.JsonCallBack;
import com.cyberia.mongodroid.http.callback.StringCallBack;
import com.cyberia.mongodroid.wxapi.WXPayEntryActivity;
import com.fensavex.ynzs.MainActivity;
import com.fensavex.ynzs.MyApplication;
import com.fensavex.ynzs.TestSupport;
import com.fensavex.ynzs.utils.RstUtil;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest extends TestSupport {

    /**
     * 5000 bytes whose values wrap every 256 through the byte cast, so a download that drops or
     * reorders bytes fails the array comparison.
     */
    static byte[] payload() {
        byte[] bytes = new byte[5000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    /** Stores bytes on the stub file host; returns their AccessUrl. */
    static String upload(byte[] bytes) throws Exception {
        // The file part has no media type; the stub's reply is a JSON array whose first item's
        // Data.AccessUrl is the fetch address.
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("systemId", "T")
                .addFormDataPart("file", "data.bin", RequestBody.create(null, bytes)).build();
        okhttp3.Request post = new okhttp3.Request.Builder().url(server.url() + "/file/AddFiles").post(form).build();
        // A synchronous call on the test thread, so the file is stored before its URL is
        // requested.
        String reply = new OkHttpClient().newCall(post).execute().body().string();
        return JSON.parseArray(reply).getJSONObject(0).getJSONObject("Data").getString("AccessUrl");
    }

    /** Keeps what reaches each step, and whether the UI step ran on the main thread. */
    static class Json extends JsonCallBack<Integer> {
        JSONObject result;
        Exception error;
        boolean done;
        boolean onMain;

        @Override
        public JSONObject workOnBackThread(JSONObject r, Exception e) {
            error = e;
            // done is set here only on failure, while workOnUiThread sets it on success, so
            // waitFor stops on either path.
            done = e != null;
            return r;
        }

        @Override
        public void workOnUiThread(JSONObject r) {
            result = r;
            // Lets tests assert that the UI step was posted to the main looper.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        @Override
        public void handleProcessOnUiThread(Integer v) {
        }
    }

    static class Download extends FileDownloadCallBack {
        final List<Integer> percents = new ArrayList<>();
        Boolean saved;

        /**
         * The download is written to this path.
         */
        Download(File target) {
            super(target.getPath());
        }

        public Boolean workOnBackThread(Boolean r, Exception e) {
            return r;
        }

        public void workOnUiThread(Boolean r) {
            saved = r;
        }

        public void handleProcessOnUiThread(Integer v) {
            // Every value is kept so the test can check they rise strictly and end at 100.
            percents.add(v);
        }
    }

    /**
     * A plain GET request carrying the given callback.
     */
    static Request getRequest(String url, FileDownloadCallBack callback) {
        Request request = new Request();
        request.setUrl(url);
        request.setCallback(callback);
        return request;
    }

    @Test
    public void requestsDeliverJsonTextAndFilesOnTheMainThread() throws Exception {
        MongoApplication app = MongoApplication.getInstance();
        final Json json = new Json();
        app.addRequest(new JsonRequest(server.url() + "/api/User/SendCode", JSON.parseObject("{phone:'13800000018',type:0}"), json));
        // The stub is expected to answer SendCode with code "0".
        waitFor(() -> json.done);
        assertEquals("0", json.result.getString("code"));
        assertTrue(json.onMain);

        final List<String> text = new ArrayList<>();
        Request get = new Request();
        // The Chinese text is uploaded as UTF-8 and must come back equal through the
        // StringCallBack.
        get.setUrl(upload("入库单 42".getBytes("UTF-8")));
        get.setCallback(new StringCallBack<Integer>() {
            public String workOnBackThread(String r, Exception e) {
                return r;
            }

            public void workOnUiThread(String r) {
                text.add(r);
            }

            public void handleProcessOnUiThread(Integer v) {
            }
        });
        app.addRequest(get);
        waitFor(() -> !text.isEmpty());
        assertEquals("入库单 42", text.get(0));

        final File target = new File(app.getCacheDir(), "download.bin");
        final Download download = new Download(target);
        // saved stays null until workOnUiThread runs, which is what waitFor polls.
        app.addRequest(getRequest(upload(payload()), download));
        waitFor(() -> download.saved != null);
        assertTrue(download.saved);
        assertArrayEquals(payload(), Files.readAllBytes(target.toPath()));
        List<Integer> percents = download.percents;
        assertEquals(100, (int) percents.get(percents.size() - 1));
        // Each percent must be strictly above the one before, so a repeated value also fails.
        for (int i = 1; i < percents.size(); i++) {
            assertTrue(percents.get(i) > percents.get(i - 1));
        }

        // A second download into the same file from a missing path must report false and leave the
        // earlier bytes in place.
        final Download missing = new Download(target);
        app.addRequest(getRequest(server.url() + "/file/none", missing));
        waitFor(() -> missing.saved != null);
        assertFalse(missing.saved);
        assertArrayEquals(payload(), Files.readAllBytes(target.toPath()));

        final Json refused = new Json();
        // closedHost must refuse the connection: the background step gets a ConnectException and
        // the UI step a null result.
        app.addRequest(new JsonRequest(closedHost() + "/", new JSONObject(), refused));
        waitFor(() -> refused.done);
        assertTrue(refused.error instanceof java.net.ConnectException);
        assertNull(refused.result);

        final CountDownLatch release = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, read back with getAddress when building the
        // URL.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            // Half of a JSON body is flushed and the handler then blocks on the latch, keeping the
            // request open.
            exchange.getResponseBody().write("{\"code\":".getBytes());
            exchange.getResponseBody().flush();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
            exchange.getResponseBody().write("\"0\"}".getBytes());
            exchange.close();
        });
        slow.start();
        final Json stalled = new Json();
        app.addRequest(new JsonRequest("http://127.0.0.1:" + slow.getAddress().getPort() + "/", new JSONObject(), stalled));
        // The next request is queued only once the stalled one is really running.
        waitFor(() -> stalled.getStatus() == AsyncTask.Status.RUNNING);
        final Json other = new Json();
        app.addRequest(new JsonRequest(server.url() + "/api/User/SendCode", JSON.parseObject("{phone:'13800000018',type:0}"), other));
        try {
            // The second request must finish while the first is still blocked, showing they do not
            // wait on each other.
            waitFor(() -> other.done);
            assertFalse(stalled.done);
        } finally {
            // Released in finally so the blocked server thread is freed even when an assertion
            // fails.
            release.countDown();
        }
        waitFor(() -> stalled.done);
        // After release the rest of the body arrives and the joined text parses with code "0".
        assertEquals("0", stalled.result.getString("code"));
        slow.stop(0);
    }

    @Test
    public void jsBundlePathComesFromTheConfigPrefs() throws Exception {
        MongoApplication app = MongoApplication.getInstance();
        File bundle = new File(app.getFilesDir(), "index.bundle");
        File old = new File(app.getFilesDir(), "old.bundle");
        Files.write(old.toPath(), "old".getBytes());
        // filePath names a bundle that does not exist yet, and oldfilePath an existing file;
        // commit writes them before UpdateJsBundlePath reads them.
        app.getSharedPreferences("config", 0).edit().putString("filePath", bundle.getPath())
                .putString("oldfilePath", old.getPath()).commit();
        app.UpdateJsBundlePath();
        // With no file at filePath the path falls back to the packaged asset, and the old bundle
        // file is deleted.
        assertEquals("assets://index.android.jsbundle", app.jsBundleFilePath);
        assertFalse(old.exists());

        Files.write(bundle.toPath(), "bundle".getBytes());
        // Once the file exists, rerunning onCreate and starting MainActivity must make React
        // Native log that file as the first bundle it loads.
        app.onCreate();
        start(MainActivity.class, null);
        assertEquals("Loading JS bundle " + bundle.getPath(), ShadowLog.getLogsForTag("ReactNative").get(0).msg);
    }

    @Test
    public void versionCheckAndUpdateDownload() throws Exception {
        login("13800000019");
        MyApplication app = MyApplication.getInstance();
        final Json json = new Json();
        Request check = RstUtil.getCheckAppVersionRst();
        check.setCallback(json);
        app.addRequest(check);
        waitFor(() -> json.done);
        // The stub answers the version check with versionName "1.0.1".
        assertEquals("1.0.1", json.result.getJSONObject("data").getString("versionName"));

        final List<Long> steps = new ArrayList<>();
        final Boolean[] finished = new Boolean[1];
        app.setDownLoadObserver(new MyApplication.DownLoadObserver() {
            public void OnDownloading(long cacheLengths, long lengths) {
                // Every progress call must report the payload's full length of 5000.
                assertEquals(5000, lengths);
                steps.add(cacheLengths);
            }

            public void OnFinish(boolean isSuccess) {
                finished[0] = isSuccess;
            }
        });
        app.downAsynFile(upload(payload()));
        waitFor(() -> finished[0] != null);
        assertTrue(finished[0]);
        assertEquals(5000L, (long) steps.get(steps.size() - 1));
        // The APK lands as gznb.apk in the external files "cache" folder, byte for byte equal to
        // the payload.
        assertArrayEquals(payload(), Files.readAllBytes(new File(app.getExternalFilesDir("cache"), "gznb.apk").toPath()));

        finished[0] = null;
        // An unreachable host must end with OnFinish(false).
        app.downAsynFile(closedHost() + "/gznb.apk");
        waitFor(() -> finished[0] != null);
        assertFalse(finished[0]);
    }

    @Test
    public void weChatPayChecksTheBodyAndTheApp() {
        Intent intent = new Intent(MyApplication.getInstance(), WXPayEntryActivity.class);
        // A body that is not JSON must give the 参数错误 toast and finish the activity.
        WXPayEntryActivity bad = start(WXPayEntryActivity.class, new Intent(intent).putExtra("body", "not json"));
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isFinishing());

        String body = "{appId:'wx1',partnerId:'p',prepayId:'pp',package:'Sign=WXPay',nonceStr:'n',timeStamp:'1',sign:'s'}";
        WXPayEntryActivity pay = start(WXPayEntryActivity.class, new Intent(intent).putExtra("body", JSON.parseObject(body).toJSONString()));
        // A valid body with no WeChat app available gives the not-installed toast and a result
        // code of 0, which is RESULT_CANCELED.
        assertEquals("未安装微信或未启动", ShadowToast.getTextOfLatestToast());
        assertEquals(0, org.robolectric.Shadows.shadowOf(pay).getResultCode());

        PayResp resp = new PayResp();
        resp.errCode = -2;
        // onResp is called directly to check the toast shown for this error code.
        pay.onResp(resp);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }
}
