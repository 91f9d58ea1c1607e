/*
 * Reads the response body as text and parses it into a fastjson JSONObject on the background
 * thread. A read or parse failure is printed and gives null.
 */
package com.cyberia.mongodroid.http.callback

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import okhttp3.Response

/**
 * JsonObject 结果转换
 */
abstract class JsonCallBack<T> : BaseCallBack<T, JSONObject>() {
    override fun transform(response: Response?): JSONObject? {
        var result: JSONObject? = null
        try {
            val content = response?.body()?.string()
            result = JSON.parseObject(content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
