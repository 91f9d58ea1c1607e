/*
 * Bridges JavaScript requests to native screens and sends the results back to JavaScript as device
 * events. JS calls RNOpen with a map whose "mission" picks the QR scanner, the image picker or
 * picker plus upload, and the caller's "callBack" string becomes the event name for the reply.
 * Each screen is started through the current ReactBaseActivity with an OnActivityRequestListener,
 * and only RESULT_OK results are forwarded. The upload path queues one multipart Request on
 * MongoApplication, and TakePhotoCallBack turns its response array into a URL list emitted through
 * callBack.
 */
package com.cyberia.reactnativedroid.pack.module

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.util.Log

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.cyberia.mongodroid.MongoApplication
import com.cyberia.mongodroid.activity.OnActivityRequestListener
import com.cyberia.mongodroid.activity.QrCodeActivity
import com.cyberia.mongodroid.activity.ReactBaseActivity
import com.cyberia.mongodroid.http.Request
import com.cyberia.mongodroid.http.callback.JsonArrayCallBack

import java.io.File

import me.nereo.multi_image_selector.MultiImageSelectorActivity

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

open class RNBridgeModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return "RNBridgeModule"
    }

    @ReactMethod
    fun RNOpen(map: ReadableMap){
        // Any unknown mission passes the whole map to the activity; every branch needs
        // currentActivity to be a ReactBaseActivity, or the cast throws.
        when (map.getString("mission")) {
            "openCamera" -> takePhoto(map.getString("callBack"))
            "openCamera2" -> takePhotoPath(map.getString("callBack"), map.getInt("size"))
            "QRCode" -> qrcode(map.getString("callBack"))
            else -> {
                val aty = currentActivity as ReactBaseActivity
                aty.handleRNRequest(reactApplicationContext, map)
            }
        }
    }

    /**
     * JS receives the string payload only if it listens under the same callbackName through
     * DeviceEventEmitter.
     */
    public fun callBack(callbackName: String, data: String) {
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(callbackName, data)
    }

    /**
     * Starts QrCodeActivity and, on RESULT_OK, sends the "result" extra string to the named event.
     */
    fun qrcode(callback: String) {
        val intent = Intent()
        val aty = currentActivity as ReactBaseActivity
        intent.setClass(aty.applicationContext, QrCodeActivity::class.java)
        val listener = object : OnActivityRequestListener {
            override fun onResult(resultCode: Int, data: Intent?) {
                if (resultCode == Activity.RESULT_OK) {
                    var path = data!!.getStringExtra("result")
                    // Handler() binds to the looper of the thread running onResult, so the emit
                    // runs there one second later.
                    Handler().postDelayed(Runnable { callBack(callback, path) }, 1000)
                }
            }
        }
        aty.requestActivityResult(intent, listener)
    }

    @SuppressLint("CheckResult")
    fun takePhotoPath(callbackName: String, size: Int) {
        val aty = currentActivity as ReactBaseActivity
        val intent = Intent(reactApplicationContext, MultiImageSelectorActivity::class.java)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, size);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,MultiImageSelectorActivity.MODE_MULTI);
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, ArrayList<String>())
        val listener = object : OnActivityRequestListener {
            override fun onResult(resultCode: Int, data: Intent?) {
                if (resultCode == Activity.RESULT_OK) {
                    var paths = data!!.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT)
                    Handler().postDelayed(Runnable { callBack(callbackName, JSON.toJSONString(paths)) }, 1000)
                }
            }
        }
        aty.requestActivityResult(intent, listener)
    }

    @SuppressLint("CheckResult")
    fun takePhoto(callbackName: String){
        val aty = currentActivity as ReactBaseActivity
        val intent = Intent(reactApplicationContext, MultiImageSelectorActivity::class.java)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,MultiImageSelectorActivity.MODE_MULTI);
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, ArrayList<String>())
        val listener = object : OnActivityRequestListener {
            override fun onResult(resultCode: Int, data: Intent?) {
                if (resultCode == Activity.RESULT_OK) {
                    var url = MongoApplication.instance.getFileHost() + "/file/AddFiles"
                    var builder = MultipartBody.Builder()
                    builder.setType(MultipartBody.FORM)
                    builder.addFormDataPart("systemId", MongoApplication.instance.getUploadSysId())
                    var paths = data!!.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT)
                    // File.length() is 0 for a missing file too, so each path blocks in 200 ms
                    // steps until it exists and has data.
                    paths.forEach {
                        var file = File(it)
                        // Wait until the picked file has been written
                        while (true){
                            Thread.sleep(200)
                            if (file.length() != 0L){break}
                        }
                        if (file.exists() && file.length() > 0){
                            // Part name is "file"; the filename is "test" plus the extension
                            // without its dot, e.g. "/x/img.jpg" gives "testjpg", and a path with
                            // no dot gives -1+1=0, so the whole path is appended.
                            builder.addFormDataPart("file","test" + it.substring(it.lastIndexOf(".", it.length, true) + 1),RequestBody.create(MediaType.parse("application/octet-stream"), file))
                        }else{
                            Log.e("====","文件损坏")
                        }
                    }
                    // One request carries the systemId field and every file part.
                    var rst = Request()
                    rst.url = url
                    rst.requestBody = builder.build()
                    rst.callback = TakePhotoCallBack(callbackName)
                    MongoApplication.instance.addRequest(rst)
                }
            }
        }
        aty.requestActivityResult(intent,listener)
    }

    /**
     * Holds the event name so the upload response can be routed back to the JS listener that asked
     * for it.
     */
    inner class TakePhotoCallBack(callbackName: String) : JsonArrayCallBack<Int>() {
        var name = callbackName
        override fun workOnBackThread(rs: JSONArray?, e: Exception?): JSONArray? {
            val urls = ArrayList<String>()
            var i = 0
            // All parts go in one request, and its response array is handled by
            // TakePhotoCallBack.
            do {
                // The do-while runs at least once, so a null or empty response still emits "[]".
                // For [{"State":1,"Data":{"AccessUrl":"u1"}},{"State":0}] only the first entry
                // counts, giving ["u1"].
                var r = if (rs != null && i < rs.size)  rs.getJSONObject(i) else null
                if (r != null && r.getIntValue("State") == 1){
                    val url = r.getJSONObject("Data").getString("AccessUrl")
                    urls.add(url)
                }
                i++
            } while (i < (rs?.size ?: 0))
            callBack(name, JSON.toJSONString(urls))
            return rs
        }

        /**
         * Both UI-thread hooks are empty; the result reaches JS only through the emit in
         * workOnBackThread.
         */
        override fun workOnUiThread(r: JSONArray?) {
        }

        override fun handleProcessOnUiThread(v: Int?) {
        }
    }
}
