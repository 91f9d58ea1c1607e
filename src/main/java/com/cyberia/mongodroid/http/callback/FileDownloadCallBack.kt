/*
 * Saves an HTTP response body to filePath off the main thread and reports whole-number percent
 * progress while copying 1 KB chunks. transform returns true once the file is written and flushed.
 * Any exception returns false, such as a missing body, a non-success status or an I/O error.
 */
package com.cyberia.mongodroid.http.callback

import android.util.Log
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

abstract class FileDownloadCallBack(var filePath: String) : BaseCallBack<Int, Boolean>() {

    override fun transform(response: Response?): Boolean? {
        var result: Boolean
        var fileOutputStream: FileOutputStream? = null
        try {
            val inputStream = (response?.body()?.byteStream() ?: throw NullPointerException())
            val fileLength = (response!!.body()?.contentLength() ?: throw NullPointerException())
            Log.e("===", "file length:" + fileLength);
            if (!response.isSuccessful) throw IOException("HTTP " + response.code())
            val file = File(filePath)
            fileOutputStream = FileOutputStream(file)
            var total = 0L;
            var count = 0;
            val data = ByteArray(1024)
            while (inputStream.read(data).also { count = it } > 0) {
                fileOutputStream.write(data, 0, count)
                // With a length of 2048, the first 1024-byte chunk gives 1024*100/2048 = 50
                // percent.
                total += count
                Log.e("===", "downloading" + (total * 100 / fileLength))
                // An unknown length (-1) gives no percentage.
                if (fileLength > 0) sendProcess((total * 100 / fileLength).toInt());
            }
            inputStream.close()
            fileOutputStream.flush()
            fileOutputStream.close()
            result = true

        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        } finally {
            // This also runs when the copy fails, so the body is closed however the copy ends.
            fileOutputStream?.close()
            response?.body()?.close()
        }
        return result
    }
}
