/*
 * Hands the raw response body text on as the result, unparsed.
 */
package com.cyberia.mongodroid.http.callback

import okhttp3.Response

/**
 * String 结果转换
 */
abstract class StringCallBack<T> : BaseCallBack<T, String>() {
    override fun transform(response: Response?): String? {
        return response?.body()?.string()
    }
}
