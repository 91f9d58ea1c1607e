/*
 * Turns an HTTP response into a fastjson JSONObject for request callbacks. When the reply signals
 * a session problem, it opens LoginActivity. Subclasses supply the remaining callback methods.
 */
package com.fensavex.ynzs.http;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyberia.mongodroid.http.callback.BaseCallBack;
import com.fensavex.ynzs.LoginActivity;
import com.fensavex.ynzs.MyApplication;

import okhttp3.Response;

import org.jetbrains.annotations.Nullable;

public abstract class LoginJsonCallBack<T> extends BaseCallBack<T, JSONObject> {

    @Nullable
    @Override
    public JSONObject transform(@Nullable Response response) {
        JSONObject in = null;
        // Any failure, such as a null response or a body that is not JSON, is printed and leaves
        // in null. A null in is returned without any redirect.
        try {
            String s = response.body().string();
            in = JSON.parseObject(s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing code, "401" or "403" opens the login screen. The object is still returned, so
        // callers then see a code other than "0".
        if (in != null && (in.getString("code") == null || in.getString("code").equals("403") || in.getString("code").equals("401"))) {
            Intent i = new Intent(MyApplication.getInstance().getApplicationContext(), LoginActivity.class);
            // Needed because the activity is started from the application context, not from an
            // activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("toast", "用户状态异常，请重新登录！");
            MyApplication.getInstance().startActivity(i);
        }

        return in;
    }
}
