/*
 * User center screen with two exits. Back starts MainActivity and finishes this screen. Logout
 * asks for confirmation, naming the current user, then opens LoginActivity with extra type 1 and
 * finishes.
 */
package com.fensavex.ynzs.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fensavex.ynzs.BaseActivity;
import com.fensavex.ynzs.LoginActivity;
import com.fensavex.ynzs.MainActivity;
import com.fensavex.ynzs.MyApplication;
import com.fensavex.ynzs.R;

public class UserCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // Back does not simply pop this screen: it starts MainActivity explicitly and then
        // finishes itself.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                finish();
            }
        });
        // The prompt reads MyApplication.userEntity, so a logged-in user entity must be present
        // when logout is tapped. LoginActivity receives type 1 only after confirmation.
        findViewById(R.id.uc_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登出系统
                confirm("提示", MyApplication.getInstance().userEntity.getName() + "，确认退出登录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                        i.putExtra("type",1);
                        startActivity(i);
                        finish();
                    }
                });

            }
        });
    }
}
