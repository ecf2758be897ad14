// Stand-in for OkGo's FileCallback (com.lzy.okgo.callback), written from the app's calls: writes
// a successful response's body to destFileDir/destFileName, reporting progress on the way; an
// HTTP error status, a failed request or a failed write comes to onError. All callbacks run on
// the main thread, progress before success.
package com.lzy.okgo.callback

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

abstract class FileCallback(private val destFileDir: String, private val destFileName: String) : AbsCallback<File>() {

    abstract fun onSuccess(response: Response<File>?)

    open fun downloadProgress(progress: Progress) {}

    /** The default handling: print what ended the request. */
    open fun onError(response: Response<File>) {
        response.exception?.printStackTrace()
    }

    override fun convertResponse(response: okhttp3.Response): File {
        if (!response.isSuccessful) throw IOException("HTTP " + response.code())
        val body = response.body() ?: throw IOException("no body")
        val dir = File(destFileDir)
        if (!dir.isDirectory && !dir.mkdirs()) throw IOException("cannot create $dir")
        val file = File(dir, destFileName)
        val total = body.contentLength()
        var done = 0L
        var reported = -1L
        try {
            body.byteStream().use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        // About a hundred reports per file, or one per 64 KB when the length is
                        // unknown.
                        val step = if (total > 0) (done * 100 / total) else done / 65536
                        if (step != reported) {
                            reported = step
                            postProgress(Progress(file.path, done, total))
                        }
                    }
                }
            }
        } catch (e: IOException) {
            file.delete()
            throw e
        }
        postProgress(Progress(file.path, done, if (total > 0) total else done))
        return file
    }

    private fun postProgress(progress: Progress) {
        OkGo.getInstance().delivery.post { downloadProgress(progress) }
    }

    override fun deliverSuccess(response: Response<File>) = onSuccess(response)

    @Suppress("UNCHECKED_CAST")
    override fun deliverError(response: Response<File?>) = onError(response as Response<File>)
}
