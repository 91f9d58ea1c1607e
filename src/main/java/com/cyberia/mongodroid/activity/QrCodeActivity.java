/*
 * Turns camera preview frames into the text of a scanned QR code. onCreate puts a SurfaceView on
 * screen and only asks for the camera permission. Each onResume opens the camera when that
 * permission is held. The preview starts once both the camera and a valid surface exist, whichever
 * of openCamera or surfaceCreated comes second. Every frame's luminance is handed to the zxing
 * reader. onPause releases the camera, so it is opened again on each resume.
 */
package com.cyberia.mongodroid.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans a QR code from the camera preview. The first text found comes back as RESULT_OK with
 * extra "result"; back returns RESULT_CANCELED.
 */
public class QrCodeActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Request code for the permission prompt; onRequestPermissionsResult never compares against
     * it, so any permission result is handled as the camera one.
     */
    private static final int CAMERA_REQUEST = 1;
    private SurfaceView preview;
    /**
     * Non-null only between openCamera and onPause.
     */
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
        // Only the prompt is shown here; opening the camera is left to onResume.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so Camera.open is never reached while the permission is
        // refused.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /** A grant is followed by onResume, which opens the camera; a refusal leaves. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted; it is handled like a refusal.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            onBackPressed();
        }
    }

    private void openCamera() {
        // The null check keeps repeated resumes from opening a second camera while one is held.
        if (camera == null) {
            camera = Camera.open();
            camera.setPreviewCallback(this);
            // If the surface is not ready yet, this does nothing, and surfaceCreated starts the
            // preview later.
            startPreview(preview.getHolder());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is detached before release so no frame is delivered for a released
            // camera; nulling the field lets the next onResume open it again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The first width×height bytes of the preview buffer are the luminance plane that
        // PlanarYUVLuminanceSource reads; the crop is the whole frame and false means no
        // mirroring.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decode throws a ReaderException when a frame holds no readable code, so the lines
            // after it run only with a decoded text.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Detached at once so no further frames are decoded while the activity finishes.
            camera.setPreviewCallback(null);
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        } catch (ReaderException e) {
            // no QR code in this frame: wait for the next one
        }
    }

    @Override
    public void onBackPressed() {
        // The permission refusal path also comes here, so both exits return RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Covers the case where openCamera ran before the surface was valid; with no camera yet
        // this does nothing.
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
