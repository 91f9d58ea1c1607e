/*
 * Reads the response body as text and parses it into a fastjson JSONArray on the background
 * thread. A read or parse failure is printed and gives null.
 */
package com.cyberia.mongodroid.http.callback

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import okhttp3.Response

/**
 * JsonArray 结果转换
 */
abstract class JsonArrayCallBack<T> : BaseCallBack<T, JSONArray>() {
    override fun transform(response: Response?): JSONArray? {
        var result: JSONArray? = null
        try {
            val content = response?.body()?.string()
            result = JSON.parseArray(content)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
