/*
 * Logs a user in by phone number and SMS code and stores the returned user. onCreate first clears
 * any saved user, then wires text watchers that enable the login button only for an 11-character
 * number and a 6-character code. The send-code link calls sendVercode, and its success starts a
 * 60-second countdown. A Timer thread posts the ticks to timeoutHandler, which updates the link on
 * the UI thread. A successful login saves the UserEntity through MyApplication, sets RESULT_OK and
 * finishes, first opening MainActivity when the launch extra type is 1.
 */
package com.fensavex.ynzs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyberia.mongodroid.http.Request;
import com.cyberia.mongodroid.http.callback.JsonCallBack;
import com.cyberia.mongodroid.util.PatternUtil;
import com.fensavex.ynzs.entity.UserEntity;
import com.fensavex.ynzs.utils.RstUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

public class LoginActivity extends com.cyberia.mongodroid.activity.BaseActivity {

    private Button loginButton;
    private EditText mobileText;
    private TextView versionTxt;
    private String mobile;
    private String vercode;
    private EditText loginVercode;
    private TextView getVercodeTxt;
    /**
     * Seconds left on the resend countdown; startTimer resets it to 60 and the timer task
     * decrements it.
     */
    private int time = 60;
    /**
     * Launch extra, where 1 means open MainActivity after a successful login; MainActivity passes
     * 1 for both login and logout.
     */
    private int type=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Any previously saved user is dropped before a new login.
        MyApplication.getInstance().removeUser();
        type = getIntent().getIntExtra("type",0);
        // Optional message from the launcher, shown once on arrival.
        String toast = getIntent().getStringExtra("toast");
        if(toast!=null&&toast.length()>0){
            Toast.makeText(this,toast,Toast.LENGTH_SHORT).show();
        }

        mobileText = findViewById(R.id.login_mobiletext);
        versionTxt = findViewById(R.id.login_version);
        versionTxt.setText("V"+MyApplication.VersionName);
        loginVercode = findViewById(R.id.login_vercode);
        loginButton = findViewById(R.id.login_ok);
        // Stays disabled until the watchers below see valid lengths.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = mobileText.getText().toString().trim();
                vercode = loginVercode.getText().toString().trim();
                // The enable rule only counts characters, so the number is still checked with
                // PatternUtil.isMobile before sending.
                if (PatternUtil.isMobile(mobile)) {
                    loginRequest(mobile, vercode);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.check_phone, Toast.LENGTH_SHORT).show();
                }
            }
        });
        getVercodeTxt = findViewById(R.id.lg_send_code);
        cleanPhoneTxt = findViewById(R.id.lg_clean_phone);
        cleanPhoneTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileText.setText("");
            }
        });
        mobileText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both fields are re-read because either one decides whether the button is
                // enabled.
                mobile = mobileText.getText().toString().trim();
                vercode = loginVercode.getText().toString().trim();
                if (mobile.length() > 0) {
                    cleanPhoneTxt.setVisibility(View.VISIBLE);
                }else{
                    cleanPhoneTxt.setVisibility(View.GONE);
                }

                // For example, "13800000000" (11 characters) with "123456" (6 characters) enables
                // the button, while a 5-digit code keeps it disabled.
                if (11 == mobile.length() && 6 == vercode.length()) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loginVercode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Applies the same rule as the phone watcher, so editing either field keeps the
                // button state consistent.
                mobile = mobileText.getText().toString().trim();
                vercode = loginVercode.getText().toString().trim();
                if (11 == mobile.length() && 6 == vercode.length()) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getVercodeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = mobileText.getText().toString().trim();
                if (PatternUtil.isMobile(mobile)) {
                    try {
                        sendVercode(mobile);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.check_phone, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the login request built by RstUtil; the callback parses the JSON reply on the UI
     * thread.
     */
    private void loginRequest(String mobile, String vercode) {
        showLoading("正在登录···");
        Request request = RstUtil.getLoginRequest(mobile,vercode);
        request.setCallback(new JsonCallBack<Integer>() {
            @Override
            public void handleProcessOnUiThread(@javax.annotation.Nullable Integer process) {

            }

            @Override
            public void workOnUiThread(@javax.annotation.Nullable JSONObject response) {
                dismissLoading();
                if(response!=null){
                    // Code "0" means success, and the "data" field holds the user JSON that is
                    // saved as the current user.
                    if (response.getString("code").equals("0")) {
                        UserEntity userEntity = JSON.parseObject(response.getString("data"),UserEntity.class);
                        MyApplication.getInstance().saveUser(userEntity);
                        setResult(RESULT_OK);
                        if(type==1){
                            startMain();
                        }
                        finish();
                    }
                    // The server's message is shown on both success and failure.
                    Toast.makeText(LoginActivity.this,response.getString("message"),Toast.LENGTH_SHORT).show();
                }else{
                    // A null response is treated as a network failure.
                    Toast.makeText(LoginActivity.this,"网络不给力！请检查您的网络",Toast.LENGTH_SHORT).show();
                }
            }

            @Nullable
            @Override
            public JSONObject workOnBackThread(@Nullable JSONObject response, @Nullable Exception e) {
                // Passes the response through unchanged; the exception argument is not used.
                return response;
            }
        });
        MyApplication.getInstance().addRequest(request);
    }

    private void startMain() {
        Intent i = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(i);
        setResult(RESULT_OK);
    }

    /**
     * Ticks start at once and repeat every 1000 ms on the Timer's own thread. With time starting
     * at 60, ticks post 60, 59 … 0 as what=0. The next tick, with time at -1, posts what=1 and
     * cancels the timer, about 61 seconds in all.
     */
    public void startTimer() {
        time = 60;
        Timer timer = new Timer();

        final TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                if (time < 0) {
                    Message msg = timeoutHandler.obtainMessage();
                    msg.what = 1;
                    timeoutHandler.sendMessage(msg);
                    timer.cancel();
                } else {
                    Message msg = timeoutHandler.obtainMessage();
                    msg.what = 0;
                    msg.arg1 = time;
                    timeoutHandler.sendMessage(msg);
                }
                time--;
            }
        };
        timer.schedule(tt, 0, 1000);
    }

    private void sendVercode(String mobile) throws JSONException {
        showLoading("请求中....");
        // The second argument is passed as 0, and its meaning lies in RstUtil.
        Request rst = RstUtil.getSendCodeRequest(mobile,0);
        rst.setCallback(new JsonCallBack<Integer>() {
            @Override
            public void handleProcessOnUiThread(@javax.annotation.Nullable Integer process) {

            }

            @Override
            public void workOnUiThread(@javax.annotation.Nullable JSONObject response) {
                dismissLoading();
                if(response!=null){
                    // The send link is disabled and the countdown started only on success;
                    // otherwise the user can ask again at once.
                    if (response.getString("code").equals("0")) {
                        getVercodeTxt.setEnabled(false);
                        startTimer();
                    }
                    Toast.makeText(getApplicationContext(),response.getString("message"),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(),"网络异常，请重试！",Toast.LENGTH_SHORT).show();
                }
            }

            @Nullable
            @Override
            public JSONObject workOnBackThread(@Nullable JSONObject response, @Nullable Exception e) {
                return response;
            }
        });
        MyApplication.getInstance().addRequest(rst);
    }



    /**
     * Created with the activity on the main thread, so its messages run there and may touch views.
     * what=0 shows the remaining seconds and keeps the link disabled, and any other value
     * re-enables it for a new request.
     */
    Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int time = msg.arg1;
                getVercodeTxt.setEnabled(false);
                getVercodeTxt.setText(time + "秒后重新获取");
            } else {
                getVercodeTxt.setEnabled(true);
                getVercodeTxt.setText("重新获取");
            }
        }
    };
    /**
     * Clear button beside the phone field, shown only while the field has text.
     */
    View cleanPhoneTxt;
}
