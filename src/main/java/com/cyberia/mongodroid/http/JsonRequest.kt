/*
 * Holds a POST request whose body is the given fastjson object serialized as UTF-8 JSON, and
 * stores the URL and callback on the Request base.
 */
package com.cyberia.mongodroid.http

import com.alibaba.fastjson.JSONObject
import com.cyberia.mongodroid.http.callback.BaseCallBack
import okhttp3.MediaType
import okhttp3.RequestBody

open class JsonRequest(url: String, jsonObject: JSONObject, callback: BaseCallBack<*, *>?) :
    Request() {

    var jsonObject: JSONObject? = null

    init {
        this.jsonObject = jsonObject
        requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonObject.toJSONString()
        )
        this.url = url
        this.callback = callback
    }
}
