/*
 * Holds one HTTP call's URL, optional body and callback, and builds an okhttp3.Request from them.
 * Headers added through addHeader go into the shared builder, so add them before getRequest.
 */
package com.cyberia.mongodroid.http

import com.cyberia.mongodroid.http.callback.BaseCallBack
import okhttp3.Headers
import okhttp3.RequestBody
import okhttp3.Response

open class Request() {

    var headers: Headers? = null

    var url: String? = null

    var callback: BaseCallBack<*, *>? = null
    get() {
        // With no callback set, each read returns a new no-op callback whose transform yields
        // null.
        return field ?: object : BaseCallBack<Any, Any>() {
            override fun workOnUiThread(r: Any?) {

            }

            override fun handleProcessOnUiThread(v: Any?) {

            }

            override fun transform(response: Response?): Any? {
                return null
            }

            override fun workOnBackThread(dd: Any?, e: Exception?): Any? {
                return dd
            }

        }
    }

    var requestBody: RequestBody? = null

    val builder = okhttp3.Request.Builder()

    /**
     * 添加头部
     */
    fun addHeader(name: String, value: String) {
        builder.addHeader(name, value)
    }

    /**
     * 构建 okhttpRequest
     */
    fun getRequest(): okhttp3.Request {
        builder.url(url)
        if (headers != null) {

        }
        // A body makes this a POST; otherwise the builder's default GET is used.
        return if (requestBody != null) builder.post(requestBody!!).build() else builder.build()
    }

}
