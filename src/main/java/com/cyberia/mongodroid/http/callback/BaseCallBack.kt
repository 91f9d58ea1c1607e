package com.cyberia.mongodroid.http.callback

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Response
import java.io.IOException

abstract class BaseCallBack<V, R> : AsyncTask<Response, V, R>(), ICallBack<V, R> {

    var call: Call? = null

    var executed = false

    var e: Exception? = null

    fun cancel() {
        if (call != null) {
            call!!.cancel()
        }
    }

    override fun doInBackground(vararg response: Response): R? {
        val res: Response = response[0]
        return workOnBackThread(transform(res), e)
    }


    override fun onPostExecute(result: R) {
        super.onPostExecute(result)
        workOnUiThread(result)
    }


    override fun onProgressUpdate(vararg values: V) {
        handleProcessOnUiThread(values[0])
    }


    override fun sendProcess(v: V?) {
        super.publishProgress(v)
    }

    /**
     * A failed call still runs the task, with a null response, so workOnBackThread receives the
     * stored exception.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        this.e = e
        execute(null)
    }

    final override fun onResponse(call: Call?, response: Response?) {
        execute(response)
    }

    fun execute(response: Response?) {
        // The flag starts the task at most once, because an AsyncTask instance can only be
        // executed once. It is started on the main thread, as AsyncTask requires, and runs on the
        // thread pool, so a long download does not hold up the other requests.
        if (!executed) {
            executed = true
            Handler(Looper.getMainLooper()).post { executeOnExecutor(THREAD_POOL_EXECUTOR, response) }
        }
    }
}
