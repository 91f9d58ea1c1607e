/*
 * Adds to OkHttp's Callback the stages a response passes through: transform and workOnBackThread
 * off the main thread, then workOnUiThread, with sendProcess feeding handleProcessOnUiThread.
 */
package com.cyberia.mongodroid.http.callback

import okhttp3.Callback
import okhttp3.Response

interface ICallBack<V, R> : Callback {
    /**
     * 主线程 连接成功处理函数
     */
    fun workOnUiThread(r: R?)

    /**
     * 主线程 处理进度
     */
    fun handleProcessOnUiThread(v: V?)

    /**
     * 数据转换 同onResponse方法,但此方法执行在子线程中
     */
    fun transform(response: Response?): R?

    /**
     * transform 结果处理
     */
    fun workOnBackThread(r: R?, e: Exception?): R?

    //发送进度
    fun sendProcess(v: V?)


}
