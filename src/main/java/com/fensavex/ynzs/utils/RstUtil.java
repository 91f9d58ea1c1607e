/*
 * Builds network Request objects for each service call. Each builder puts its parameters into a
 * fastjson object and turns it into an OkHttp body marked as UTF-8 JSON. It then hands the body to
 * getRequest together with the endpoint from UrlConstants. getRequest sets the URL and body and
 * adds the user's token as a "token" header whenever MyApplication reports a login. Nothing here
 * sends the request; callers run the returned object.
 */
package com.fensavex.ynzs.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyberia.mongodroid.http.Request;
import com.fensavex.ynzs.MyApplication;
import com.fensavex.ynzs.entity.EditPurchaseEntity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RstUtil {
    public static Request getRequest(String url, RequestBody body){
        Request request=new Request();
        request.setRequestBody(body);
        request.setUrl(url);
        // Requests built before login, such as login itself or sending a code, go out without a
        // token header. Any request built afterwards carries the token read at build time.
        if(MyApplication.getInstance().checkLogin()){
            request.addHeader("token",MyApplication.getInstance().userEntity.token);
        }
        return request;
    }

    /*
    登录
     */
    public static  Request getLoginRequest(String phone,String code){
        String url=UrlConstants.LOGIN;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("phone",phone);
        jsonObject.put("code",code);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        return getRequest(url,body);
    }

    public static Request getCheckAppVersionRst(){
        String url=UrlConstants.GET_VERSION;
        JSONObject jsonObject=new JSONObject();
        // No parameters are needed, so the body is the empty JSON object "{}".
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        return getRequest(url,body);
    }


    /*
    发送手机验证码
     */
    public static  Request getSendCodeRequest(String phone,int type){
        String url=UrlConstants.SEND_CODE;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("phone",phone);
        // type is sent as a JSON number; its meaning is left to the server.
        jsonObject.put("type",type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        return getRequest(url,body);
    }
    /*
    查询地区
     */
    public static Request getQueryAreaRst(int sysNo,int level){
        String url=UrlConstants.QUERY_AREA;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("sysNo",sysNo);
        jsonObject.put("level",level);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        return getRequest(url,body);

    }

    /*
    查询物品
     */
    public static Request getQueryWareRst(String hotKey){
        String url=UrlConstants.QUERY_WARE;
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("hotKey",hotKey);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        return getRequest(url,body);

    }

    /*
    查询采购单列表
     */
    public static Request getPurchaseListRst(int pageIndex, int pageSize){
        String url=UrlConstants.QUERY_PURCHASE_LIST;
        JSONObject jsonObject=new JSONObject();
        // The paging values are sent as JSON numbers, unchanged.
        jsonObject.put("pageIndex",pageIndex);
        jsonObject.put("pageSize",pageSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        return getRequest(url,body);

    }

    /*
    提交采购单
     */
    public static Request getSubmitPurchaseRst(EditPurchaseEntity editPurchaseEntity){
        String url=UrlConstants.SUBMIT_PURCHASE;
        // The entity is serialized whole by fastjson, so its field names become the JSON keys.
        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(editPurchaseEntity));
        return getRequest(url,body);
    }
}
