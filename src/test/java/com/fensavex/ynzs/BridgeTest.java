/*
 * Drives the app's React Native bridge from the test side and checks what JS would receive. Before
 * each test, `startHome` logs a user in and starts MainActivity, then caches the React context and
 * the bridge module; every test shares those three fields. A test calls `RNOpen` with a mission
 * map, steps through the activity it starts using `next` and `finishInto`, and reads the emitted
 * event from the log with `emitted`. Uploads go to the stub server as file.host, and one test
 * swaps in a refused port to make them fail.
 */
package com.fensavex.ynzs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cyberia.mongodroid.activity.QrCodeActivity;
import com.cyberia.mongodroid.pack.ImageResizerModule;
import com.cyberia.reactnativedroid.pack.module.RNBridgeModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.fensavex.ynzs.activity.UserCenterActivity;
import com.fensavex.ynzs.activity.WareInActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.OkHttpClient;

/** Plays the JS side: calls the app's own native modules and reads what JS would receive. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends TestSupport {
    MainActivity main;
    /**
     * Read after MainActivity is set up; Start shows the React context is non-null at that point.
     */
    ReactContext react;
    RNBridgeModule bridge;

    @Before
    public void startHome() throws Exception {
        // The user is saved before MainActivity starts, so the screen has a user to read;
        // StartTest shows the user id reaching the React props.
        login("13800000002");
        main = start(MainActivity.class, null);
        react = MyApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        bridge = react.getNativeModule(RNBridgeModule.class);
    }

    /**
     * `getNextStartedActivity` removes the intent it returns, so consecutive calls each check the
     * start caused by their own mission, in order.
     */
    void open(String mission, Class<?> expected) {
        bridge.RNOpen(JavaOnlyMap.of("mission", mission));
        // Runs the main-looper work the mission queued; without it the dialog or the started
        // intent may not exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        // Logout asks for confirmation, and its LoginActivity start only appears after the
        // positive button is clicked.
        if (mission.equals("logout")) {
            confirmDialog();
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void homeMissionsOpenTheirScreens() {
        open("WareHouse", WareInActivity.class);
        open("logout", LoginActivity.class);
        open("UserCenter", UserCenterActivity.class);
        open("login", LoginActivity.class);
        // The logout mission cleared the saved user, and the later "login" mission only opens the
        // screen, so no one is logged in at the end.
        assertFalse(MyApplication.getInstance().checkLogin());
    }

    /** The picker's rows: its done button, then a box per picture. */
    static ViewGroup rows(MultiImageSelectorActivity picker) {
        // This relies on the picker's content root being a ScrollView whose first child holds the
        // rows; any other layout fails here with a ClassCastException.
        return (ViewGroup) ((ScrollView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** Puts two pictures in the pictures folder, opens the picker for JS and ticks all it offers. */
    String[] pick(String mission, int expectedTicked) throws Exception {
        // The files hold plain text rather than image data; the upload test reads the same text
        // back from the server.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "a.jpg").toPath(), "first photo".getBytes());
        Files.write(new File(pictures, "b.png").toPath(), "second photo".getBytes());
        // The callback name becomes the event name, for example "openCameraDone". Size 1 caps
        // openCamera2 at one pick, but openCamera still returns both.
        bridge.RNOpen(JavaOnlyMap.of("mission", mission, "callBack", mission + "Done", "size", 1));
        MultiImageSelectorActivity picker = next(main, MultiImageSelectorActivity.class);
        ViewGroup rows = rows(picker);
        // Done button plus two pictures; the count holds only while these two files are the
        // folder's only pictures, and reruns overwrite them.
        assertEquals(3, rows.getChildCount());
        // Tick both pictures, then press done at index 0. With size 1, openCamera2 keeps only the
        // first tick, `paths[0]`, so row 1 is a.jpg.
        rows.getChildAt(1).performClick();
        rows.getChildAt(2).performClick();
        rows.getChildAt(0).performClick();
        assertEquals(expectedTicked, shadowOf(picker).getResultIntent().getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT).size());
        // Delivers the picker's result to main under the request code that `next` recorded.
        finishInto(picker, main);
        return new String[]{new File(pictures, "a.jpg").getPath(), new File(pictures, "b.png").getPath()};
    }

    @Test
    public void openCameraUploadsThePicksAndEmitsTheirUrls() throws Exception {
        pick("openCamera", 2);
        // The uploads finish off the main thread; `waitFor` keeps idling the main looper until the
        // event appears, or fails after 10 s.
        waitFor(() -> emitted("openCameraDone") != null);
        JSONArray urls = JSON.parseArray(emitted("openCameraDone"));
        assertEquals(2, urls.size());
        assertTrue(urls.getString(0).startsWith(server.url() + "/file/YOUR_FILE_SYS_ID/"));
        OkHttpClient http = new OkHttpClient();
        // Fetches the first URL back and compares it with a.jpg's text, so the URLs come in the
        // order the pictures were picked.
        byte[] first = http.newCall(new okhttp3.Request.Builder().url(urls.getString(0)).build()).execute().body().bytes();
        assertEquals("first photo", new String(first));
    }

    @Test
    public void openCameraEmitsNothingUploadedWhenTheFileHostIsDown() throws Exception {
        // Points uploads at a port that refuses connections. The finally block restores the stub
        // server so later tests in this JVM can upload.
        System.setProperty("file.host", closedHost());
        try {
            pick("openCamera", 2);
            waitFor(() -> emitted("openCameraDone") != null);
        } finally {
            System.setProperty("file.host", server.url());
        }
        // Failed uploads are left out of the list. Two picks that both fail still emit an event,
        // holding an empty JSON array.
        assertEquals("[]", emitted("openCameraDone"));
    }

    @Test
    public void cancelledPickAndScanEmitNothingAndAnEmptyPickEmitsAnEmptyList() throws Exception {
        // Without a size entry, which the empty pick later relies on.
        bridge.RNOpen(JavaOnlyMap.of("mission", "openCamera", "callBack", "picked"));
        MultiImageSelectorActivity picker = next(main, MultiImageSelectorActivity.class);
        picker.onBackPressed();
        finishInto(picker, main);
        bridge.RNOpen(JavaOnlyMap.of("mission", "QRCode", "callBack", "scanned"));
        QrCodeActivity scanner = next(main, QrCodeActivity.class);
        scanner.onBackPressed();
        finishInto(scanner, main);
        // One second covers the delay before a scan result is emitted (see the QR test), so null
        // below means neither cancel emitted anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(emitted("picked"));
        assertNull(emitted("scanned"));

        bridge.RNOpen(JavaOnlyMap.of("mission", "openCamera", "callBack", "picked"));
        picker = next(main, MultiImageSelectorActivity.class);
        // Pressing done with nothing ticked. Since nothing was logged for "picked" before, the
        // first match `emitted` finds is this empty pick.
        rows(picker).getChildAt(0).performClick();
        finishInto(picker, main);
        waitFor(() -> emitted("picked") != null);
        assertEquals("[]", emitted("picked"));
    }

    @Test
    public void openCamera2EmitsUpToSizePaths() throws Exception {
        String[] paths = pick("openCamera2", 1);
        // Paths are local, with no upload, so advancing the clock is enough. The single emitted
        // path is the first ticked file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(paths[0]), JSON.parseArray(emitted("openCamera2Done"), String.class));
    }

    @Test
    public void qrCodeFromAPreviewFrameIsEmittedAfterASecond() throws Exception {
        // Without the camera permission the scanner would have no camera to read.
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        bridge.RNOpen(JavaOnlyMap.of("mission", "QRCode", "callBack", "scanned"));
        QrCodeActivity scanner = next(main, QrCodeActivity.class);
        // Reads the scanner's private camera field so the test can feed it a frame directly.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame holds width×height luminance bytes followed by half as many chroma bytes;
        // a 640×480 preview gives 307200 + 153600 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // All 255 makes the luminance plane plain white.
        Arrays.fill(frame, (byte) 255);
        BitMatrix code = new QRCodeWriter().encode("WH-2026-0042", BarcodeFormat.QR_CODE, 200, 200);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Draws the 200×200 code into the luminance plane with a 20-pixel offset, dark
                // modules as 0. The preview must be at least 220 wide and high.
                frame[(y + 20) * size.width + x + 20] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The frame is decoded inside the preview callback, so the result intent is already set
        // when it returns.
        assertEquals("WH-2026-0042", shadowOf(scanner).getResultIntent().getStringExtra("result"));
        finishInto(scanner, main);
        // Right after the result is delivered nothing has been emitted yet; only after the clock
        // moves one second does the code reach JS.
        assertNull(emitted("scanned"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("WH-2026-0042", emitted("scanned"));
    }

    @Test
    public void imageResizerFitsTheBoxAndFailsOnAMissingFile() throws Exception {
        File source = new File(main.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageResizerModule resizer = react.getNativeModule(ImageResizerModule.class);
        // Slot 0 takes the success callback's first argument (the output path) and slot 1 the
        // failure's, so each call's outcome can be checked directly.
        final Object[] result = new Object[2];
        Callback ok = args -> result[0] = args[0];
        Callback failed = args -> result[1] = args[0];
        // The results are read straight after the call, so this call completes synchronously here.
        resizer.createResizedImage(source.getPath(), 100, 100, "PNG", 100, 0, null, ok, failed);
        Bitmap resized = BitmapFactory.decodeStream(new FileInputStream((String) result[0]));
        // A 400×200 image fit into a 100×100 box scales by 0.25 on both sides, giving 100×50 and
        // keeping the 2:1 shape.
        assertArrayEquals(new int[]{100, 50}, new int[]{resized.getWidth(), resized.getHeight()});
        assertNull(result[1]);

        resizer.createResizedImage(new File(main.getCacheDir(), "none.png").getPath(), 100, 100, "JPEG", 80, 0, null, ok, failed);
        // A missing source goes to the failure callback, and its message names the file.
        assertTrue(String.valueOf(result[1]).contains("none.png"));
    }
}
