/*
 * Base Application for a React Native app. onCreate loads native libraries, publishes the instance
 * through a static field, starts analytics, builds the shared OkHttp client and picks the
 * JavaScript bundle path that the React host later returns. Subclasses supply the HTTP builder,
 * the analytics config and two string settings. Once onCreate has run, addRequest sends requests
 * asynchronously through that one client.
 */
package com.cyberia.mongodroid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.cyberia.mongodroid.http.Request;
import com.cyberia.mongodroid.pack.ImageResizerPackage;
import com.cyberia.reactnativedroid.pack.RNPackage;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public abstract class MongoApplication extends Application implements ReactApplication {

    protected OkHttpClient httpClient;

    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    public static MongoApplication instance = null;
    /**
     * Empty until UpdateJsBundlePath or SetJsBundlePath assigns it; onCreate always runs
     * UpdateJsBundlePath, so the host sees either a saved file path or the bundled asset.
     */
    String jsBundleFilePath = "";

    public abstract String getUploadSysId();

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, React Native loads the bundle named by getJSBundleFile
            // instead of a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new RNPackage(),
                    new ImageResizerPackage()
            );
        }
        @Override
        protected
        @Nullable
        String getJSBundleFile() {
            return jsBundleFilePath;
        }

    };


    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }


    public static MongoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SoLoader.init(this, false);
        instance = this;
        // Analytics failures are swallowed so that a bad config cannot stop the application from
        // starting.
        try {
            MobclickAgent.startWithConfigure(getUMConfig());
        }
        catch (Exception ex) {
            //忽略异常
        }
        // The client must exist before addRequest is used; it is built once here from the subclass
        // builder.
        OkHttpClient.Builder okBuilder = getHttpBuilder();
        httpClient = okBuilder.build();
        UpdateJsBundlePath();

    }

    public  OkHttpClient.Builder getDefaultHttpBuilder(){
        //Logger
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("http-log", message);
            }
        });

        // At BODY level, the headers and full bodies of every request and response go to logcat
        // under the http-log tag.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Returned unbuilt so a caller can add interceptors or settings before building.
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor);
    }
    public  void  UpdateJsBundlePath(){
        SharedPreferences sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        String path=sharedPreferences.getString("filePath","");
        // A saved path counts only if the file is still on disk; otherwise the bundle packed into
        // the APK assets is used.
        if(!path.equals("")&&new File(path).exists()){
            jsBundleFilePath=path;
        }else{
            jsBundleFilePath="assets://index.android.jsbundle";
        }
        // A previous bundle recorded under oldfilePath is deleted if it still exists; the key
        // itself stays in the preferences.
        String oldfilePath=sharedPreferences.getString("oldfilePath","");
        if(!oldfilePath.equals("")){
            if(new File(oldfilePath).exists()){
                new File(oldfilePath).delete();
            }
        }
    }
    public  void  SetJsBundlePath(String path){
        // Only changes the field; the host reads it through getJSBundleFile when it next asks for
        // the bundle.
        jsBundleFilePath=path;
    }

    public Call addRequest(Request request) {
        // Needs httpClient, so this works only after onCreate; the callback gets its Call before
        // enqueue so it already holds it when results arrive, and enqueue runs the request off the
        // calling thread.
        Call call = httpClient.newCall(request.getRequest());
        request.getCallback().setCall(call);
        call.enqueue(request.getCallback());
        return call;
    }

    public abstract OkHttpClient.Builder getHttpBuilder();

    public abstract String getFileHost();

    protected abstract MobclickAgent.UMAnalyticsConfig getUMConfig();
}
