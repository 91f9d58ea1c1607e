/*
 * Serves JS calls that resize an image file. The file is decoded to a bitmap and scaled by one
 * factor with the ratio kept. It is then rotated and compressed into a new file named after the
 * current time. The result goes back through the callbacks: the absolute path on success, a
 * message on a read error, a non-image file or a write error.
 */
package com.cyberia.mongodroid.pack;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Resizes an image for JS: scaled to fit the box with its ratio kept, rotated, and written as JPEG
 * or PNG into outputPath (a folder) or the cache folder.
 */
public class ImageResizerModule extends ReactContextBaseJavaModule {

    public ImageResizerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS reaches this module under this name.
        return "ImageResizerAndroid";
    }

    @ReactMethod
    public void createResizedImage(String imagePath, int newWidth, int newHeight, String compressFormat,
                                   int quality, int rotation, String outputPath,
                                   Callback successCallback, Callback failureCallback) {
        Bitmap source;
        // try-with-resources closes the input whether decoding succeeds or fails; a missing file
        // surfaces as an IOException.
        try (InputStream in = new FileInputStream(imagePath)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            failureCallback.invoke(e.getMessage());
            return;
        }
        // decodeStream returns null rather than throwing when the bytes are not a decodable image.
        if (source == null) {
            failureCallback.invoke("Not an image: " + imagePath);
            return;
        }
        // The smaller factor keeps both sides inside the box: a 4000×3000 source into 800×800
        // gives min(0.2, 0.267) = 0.2, so 800×600; factors above 1 enlarge.
        float ratio = Math.min((float) newWidth / source.getWidth(), (float) newHeight / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        // Rotation is applied after scaling, in degrees; createBitmap sizes the output to the
        // transformed bounds.
        matrix.postRotate(rotation);
        Bitmap resized = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // Any format other than PNG, in any letter case, is written as JPEG.
        boolean png = "PNG".equalsIgnoreCase(compressFormat);
        File folder = TextUtils.isEmpty(outputPath) ? getReactApplicationContext().getCacheDir() : new File(outputPath);
        File file = new File(folder, System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            // quality has no effect on PNG output, which is lossless.
            resized.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            failureCallback.invoke(e.getMessage());
            return;
        }
        // Reached only after the stream has closed, so the file is complete when JS gets the path.
        successCallback.invoke(file.getAbsolutePath());
    }
}
