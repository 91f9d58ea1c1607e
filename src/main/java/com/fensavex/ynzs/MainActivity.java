/*
 * Hosts the React Native component "test" and acts on its requests. getInitBundle passes the base
 * class the current user's id, name, type and token, the API and file hosts, and the app version.
 * handleRNRequest reads the "mission" string and opens the login, user-center or warehouse
 * screens.
 */
package com.fensavex.ynzs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.cyberia.mongodroid.activity.ReactBaseActivity;
import com.fensavex.ynzs.activity.UserCenterActivity;
import com.fensavex.ynzs.activity.WareInActivity;

import javax.annotation.Nullable;

public class MainActivity extends ReactBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Bundle getInitBundle() {
        Bundle b = new Bundle();
        b.putString("userId", MyApplication.getInstance().userEntity.userId);
        b.putString("userName", MyApplication.getInstance().userEntity.name);
        b.putInt("type", MyApplication.getInstance().userEntity.type);
        b.putString("token", MyApplication.getInstance().userEntity.token);
        b.putString("host", "https://api.example/");
        b.putString("imageHost", "https://files.example/");
        b.putString("version", MyApplication.VersionName);
        return b;
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        // Must match the component name registered on the JavaScript side.
        return "test";
    }

    @Override
    public void handleRNRequest(ReactApplicationContext reactApplicationContext, ReadableMap rnData) {
        String mission = rnData.getString("mission");
        // Missions not listed here fall through and do nothing.
        switch (mission) {
            case "login": {
                login();
                break;
            }
            case "logout": {
                // The user leaves only after confirming. LoginActivity clears the stored user
                // itself and, with type 1, reopens this screen after the next login.
                confirm("提示", MyApplication.getInstance().userEntity.getName() + "，确认退出登录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                        i.putExtra("type", 1);
                        startActivity(i);
                        finish();
                    }
                });
                break;
            }
            case "UserCenter": {
                Intent i = new Intent(getApplicationContext(), UserCenterActivity.class);
                startActivity(i);
                // This screen is finished here, unlike the WareHouse case below, which keeps it on
                // the back stack.
                finish();
                break;
            }
            case "WareHouse":{
                Intent is = new Intent(getApplicationContext(), WareInActivity.class);
                startActivity(is);
                break;
            }
        }

    }

    /**
     * Clears the stored user before opening the login screen, then closes this one.
     */
    private void login() {
        MyApplication.getInstance().removeUser();
        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        i.putExtra("type", 1);
        startActivity(i);
        finish();
    }
}
