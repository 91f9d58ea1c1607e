/*
 * Runs a WeChat Pay request for a calling activity and reports the outcome through setResult.
 * onCreate builds a PayReq from the JSON in the "body" extra and registers the app id with the
 * WeChat SDK. It sends the request only when WeChat is installed and new enough. The SDK delivers
 * the result to onResp through handleIntent, which onCreate and onNewIntent both call. onResp maps
 * ERR_OK to RESULT_OK and every other code to RESULT_CANCELED, while onResume uses the isPayed and
 * isFirst flags to close the screen as cancelled when the user comes back after the request was
 * sent.
 */
package com.cyberia.mongodroid.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate from the app id in the payment JSON; onNewIntent uses it as well.
     */
    private IWXAPI api;
    /**
     * Set once sendReq has been called, so onResume knows a payment request is outstanding.
     */
    private boolean isPayed = false;
    /**
     * Lets onResume skip the first resume, which directly follows onCreate.
     */
    private boolean isFirst =true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayReq request = new PayReq();
        try {
            String body = getIntent().getStringExtra("body");
            // Each of the seven keys must be present as a string; a missing key throws
            // JSONException and ends in the catch block below.
            JSONObject object = new JSONObject(body);
            request.appId = object.getString("appId");
            request.partnerId = object.getString("partnerId");
            request.prepayId = object.getString("prepayId");
            request.packageValue = object.getString("package");
            request.nonceStr = object.getString("nonceStr");
            request.timeStamp = object.getString("timeStamp");
            request.sign = object.getString("sign");
            api = WXAPIFactory.createWXAPI(this, request.appId);
            api.registerApp(request.appId);
            // Lets the SDK dispatch any request or response carried by the launching intent to
            // onReq or onResp.
            api.handleIntent(getIntent(), this);
            if(!api.isWXAppInstalled()){
                setResult(RESULT_CANCELED);
                Toast.makeText(WXPayEntryActivity.this, "未安装微信或未启动",Toast.LENGTH_SHORT).show();
                finish();
            }else if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT){
                setResult(RESULT_CANCELED);
                Toast.makeText(WXPayEntryActivity.this, "微信版本过低，不支持微信支付",Toast.LENGTH_SHORT).show();
                finish();
            }else {
                api.sendReq(request);
                isPayed =true;
            }
        } catch (JSONException e) {
            // No setResult is called here, so the caller receives Android's default
            // RESULT_CANCELED.
            Toast.makeText(WXPayEntryActivity.this, "参数错误",Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A payment result from WeChat arrives as a new intent on this activity, and handing it to
        // the SDK triggers onResp.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
                Toast.makeText(this, "Launch From Weixin", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is true from the second resume onward once the request was sent, which is when the
        // user returns here from WeChat. The screen then closes as cancelled, with status -1 in
        // the result intent.
        if(isPayed&&!isFirst){
            try {
                Intent i = new Intent();
                i.putExtra("status",-1);
                setResult(RESULT_CANCELED,i);
                finish();
            }catch (Exception e){

            }
        }
        isFirst=false;
    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Only ERR_OK counts as paid; the branches below just pick a toast, and all of them return
        // RESULT_CANCELED.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK){
            Toast.makeText(WXPayEntryActivity.this, "支付成功",Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }else{
            if(baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
                // ERR_COMM without errStr shows a generic message; otherwise the SDK's own text is
                // shown.
                if(baseResp.errStr ==null )
                    Toast.makeText(WXPayEntryActivity.this, "请检查微信状态", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(WXPayEntryActivity.this, String.format("微信支付结果：%s",baseResp.errStr), Toast.LENGTH_SHORT).show();
            }
            else if(baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                Toast.makeText(WXPayEntryActivity.this,"支付取消",Toast.LENGTH_SHORT).show();
            }else if(baseResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED){
                Toast.makeText(WXPayEntryActivity.this,"支付被拒绝",Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(WXPayEntryActivity.this,"支付返回",Toast.LENGTH_SHORT).show();
            }
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
