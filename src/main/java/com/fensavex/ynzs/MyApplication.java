/*
 * Application singleton that loads the app version and the saved user at startup. It supplies the
 * base MongoApplication with an OkHttp builder, analytics config, file host and upload id. The
 * user lives in memory in userEntity and is persisted as JSON in shared preferences under
 * SAVE_USER_KEY; getUserEntity, saveUser and removeUser keep the two in step. downAsynFile streams
 * a file into the app's external files directory and reports progress and completion to the single
 * registered DownLoadObserver.
 */
package com.fensavex.ynzs;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cyberia.mongodroid.MongoApplication;
import com.cyberia.mongodroid.util.SharedPreferencesUtil;
import com.fensavex.ynzs.entity.AddressEntity;
import com.fensavex.ynzs.entity.EditFeeEntity;
import com.fensavex.ynzs.entity.EditWareEntity;
import com.fensavex.ynzs.entity.ProductLevel;
import com.fensavex.ynzs.entity.PurchaseListEntity;
import com.fensavex.ynzs.entity.SearchWareEntity;
import com.fensavex.ynzs.entity.UserEntity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class MyApplication extends MongoApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // If the package lookup fails, VersionCode and VersionName stay at 0 and null.
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            VersionCode = pi.versionCode;
            VersionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Loads the saved user so userEntity is set before any activity reads it.
        getUserEntity();
    }

    @Override
    public OkHttpClient.Builder getHttpBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        // The logging interceptor is added only when BuildConfig.DEBUGS is true.
        if(BuildConfig.DEBUGS) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.i("http-log", message);
                }
            });
            // Bodies carry login tokens, so only request and response lines are logged
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(loggingInterceptor);
        }
        return builder;
    }

    @Override
    protected MobclickAgent.UMAnalyticsConfig getUMConfig() {
        return new MobclickAgent.UMAnalyticsConfig(this,"","basic");
    }

    public static MyApplication getInstance() {
        // Casts the base class's static instance, which holds this application object.
        return (MyApplication) instance;
    }

    public boolean checkLogin() {
        // Logged in means a non-empty token; the blank UserEntity set by removeUser fails this
        // check.
        if (userEntity != null && userEntity.token != null && userEntity.token.length() > 0) {
            return true;
        } else return false;
    }

    @Override
    public String getFileHost() {
        // A "file.host" system property, when set, overrides the built-in file host.
        return System.getProperty("file.host", BuildConfig.FILE_HOST);
    }

    @Override
    public String getUploadSysId() {
        return BuildConfig.FILE_SYS_ID;
    }

    /**
     * Called from OkHttp's worker thread rather than the UI thread, so implementers must post any
     * UI updates themselves.
     */
    public static interface DownLoadObserver {
        void OnDownloading(long cacheLengths,long lengths);
        void OnFinish(boolean isSuccess);
    }

    public static int VersionCode;
    public static String VersionName;


    public static final String SAVE_USER_KEY = "save-user-key";

    public UserEntity userEntity;

    public SearchWareEntity currentWare;
    public ProductLevel currentLevel;
    public EditWareEntity editWareEntity;
    public PurchaseListEntity purchaseListEntity;
    public AddressEntity addressEntity;
    public EditFeeEntity editFeeEntity;
    private Call downloadCall;
    /**
     * Loads lazily: a stored JSON string is parsed into a UserEntity, and a missing or empty entry
     * yields a new blank UserEntity.
     */
    public UserEntity getUserEntity() {
        if (userEntity == null) {
            String userStr = SharedPreferencesUtil.getSharedPreference(getApplicationContext(), SAVE_USER_KEY, "").toString();
            if (!TextUtils.isEmpty(userStr)) {
                userEntity = JSON.parseObject(userStr, UserEntity.class);
            } else {
                userEntity = new UserEntity();
            }
        }
        return getInstance().userEntity;
    }

    public void saveUser(UserEntity user) {
        // Preferences are written before the in-memory user is swapped, so a restart sees the same
        // user.
        SharedPreferencesUtil.setSharedPreference(getApplicationContext(), SAVE_USER_KEY, JSON.toJSONString(user));
        getInstance().userEntity = user;
    }

    public void removeUser() {
        // Replaced with a blank entity rather than null, so callers can still read its fields.
        getInstance().userEntity = new UserEntity();
        SharedPreferencesUtil.removeSharedPreference(getApplicationContext(), SAVE_USER_KEY);
    }

    private DownLoadObserver downLoadObserver;

    public void downAsynFile(String url) {
        Request request = new Request.Builder().url(url).build();
        // Kept so removeDownloadObserver can cancel the most recent download.
        downloadCall = httpClient.newCall(request);
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (downLoadObserver != null) {
                    downLoadObserver.OnFinish(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx reply is closed and reported as a failure through onFailure.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // OkHttp gives -1 when the server sends no length, and that value is passed on to
                // OnDownloading.
                long lengths = response.body().contentLength();
                InputStream inputStream = response.body().byteStream();
                // Every download goes to the same gznb.apk file in the "cache" external files
                // directory, overwriting any earlier one.
                try (FileOutputStream fileOutputStream = new FileOutputStream(new File(getExternalFilesDir("cache").getAbsolutePath() + "/gznb.apk"))) {
                    byte[] buffer = new byte[512];
                    int len;
                    int cacheLengths = 0;
                    // Progress is reported after each read of up to 512 bytes, before the chunk is
                    // written. If every read fills the buffer, a 2048-byte body gives calls with
                    // 512, 1024, 1536 and 2048.
                    while ((len = inputStream.read(buffer)) != -1) {
                        cacheLengths = cacheLengths + len;
                        if (downLoadObserver != null) {
                            downLoadObserver.OnDownloading(cacheLengths, lengths);
                            Log.e("======", cacheLengths + "|" + lengths);
                        }
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                    if (downLoadObserver != null) {
                        downLoadObserver.OnFinish(true);
                        Log.e("======", "finished");
                    }
                } catch (IOException e) {
                    Log.e("======", "finished:" + e.getMessage());
                    e.printStackTrace();
                    if (downLoadObserver != null) {
                        downLoadObserver.OnFinish(false);
                    }
                } finally {
                    // Closing the response releases the connection whether the copy succeeded or
                    // failed.
                    response.close();
                }
            }
        });
    }

    public void setDownLoadObserver(DownLoadObserver o) {
        this.downLoadObserver = o;
    }

    public void removeDownloadObserver() {
        // The observer is cleared before cancelling, so the failure the cancellation causes
        // reaches no one.
        downLoadObserver = null;
        downloadCall.cancel();
    }

}
