// Stand-in for OkGo's Progress (com.lzy.okgo.model), written from the app's calls: how far a
// download has come.
package com.lzy.okgo.model

class Progress(
    val filePath: String,
    val currentSize: Long,
    /** -1 when the server sent no length. */
    val totalSize: Long
) {
    /** 0..1, or 0 while the total size is unknown. */
    val fraction: Float
        get() = if (totalSize > 0) currentSize.toFloat() / totalSize else 0f

    override fun toString(): String = "Progress(filePath=$filePath, currentSize=$currentSize, totalSize=$totalSize)"
}
