/*
 * Sends the app's HTTP requests through OkGo and turns each response into a call on XCallBack or
 * DownloadCallBack. Every method except postWechat adds the stored login token as a "token"
 * header, read from SPUtils at call time. get and post then parse the body as BaseModel and route
 * on its code, while postWechat and upload only check the HTTP status and pass the raw body on.
 * Transport failures land in onError with a fixed message, and download also forwards progress.
 */
package com.welrira.platform.base.net

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.welrira.platform.base.callback.DownloadCallBack
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.constants.Const
import com.welrira.platform.base.model.BaseModel
import com.welrira.platform.util.EventUtil

import java.io.File

/**
 * 网络请求工具类
 */
object Network {
    /**
     * Get请求
     * @param url
     * @param params
     * @param callback
     */
    operator fun get(url: String, params: Map<String, String>?, callback: XCallBack) {
        // The token is read on each call, so a token saved after login applies to the next
        // request.
        OkGo.get<String>(url)
            .headers("token", SPUtils.getInstance().getString(Const.User.Token))
            .params(params)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (response == null) return
                    try {
                        // Parsing comes before the status check because both the success branch
                        // and the HTTP 500 branch need the server's code and message; a body that
                        // Gson cannot parse throws into the catch and reports the generic failure.
                        val model = GsonUtils.fromJson(response.body(), BaseModel::class.java)
                        if (response.isSuccessful && response.code() == 200) {
                            // For example, a body with code 420 counts as success here, and the
                            // whole raw body, not just data, goes to callback.success. Code 412
                            // posts a Relogin event instead, and neither callback method runs for
                            // that request.
                            when (model.code) {
                                //请求成功
                                200, 420, 501, 502 -> callback.success(response.body())
                                //需重新登录
                                412 -> EventUtil.post(EventUtil.Relogin())
                                else -> callback.fail(model.message)
                            }
                        } else {
                            // HTTP 500 uses the server's own message from the parsed body; any
                            // other non-200 status gets a fixed message.
                            if (response.code() == 500) {
                                callback.fail(model.message)
                            } else {
                                callback.fail("获取失败")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback.fail("获取失败")
                    }
                }

                // Failures that never reach onSuccess arrive here and always report the same fixed
                // message, whatever the response holds.
                override fun onError(response: Response<String?>) {
                    super.onError(response)
                    callback.fail("后台数据出错，请联系技术人员")
                }
            })
    }

    /**
     * Post请求
     * @param url
     * @param params
     * @param callback
     */
    fun post(url: String, params: Map<String, String>?, callback: XCallBack) {
        OkGo.post<String>(url)
            .headers("token", SPUtils.getInstance().getString(Const.User.Token))
            .params(params)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (response == null) return
                    try {
                        val model = GsonUtils.fromJson(response.body(), BaseModel::class.java)
                        if (response.isSuccessful && response.code() == 200) {
                            // Unlike get, 420 is not in the success set, so a POST answered with
                            // code 420 reaches callback.fail with the server's message.
                            when (model.code) {
                                200, 501, 502 -> callback.success(response.body())
                                412 -> EventUtil.post(EventUtil.Relogin())
                                else -> callback.fail(model.message)
                            }
                        } else {
                            if (response.code() == 500) {
                                callback.fail(model.message)
                            } else {
                                callback.fail("获取失败")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback.fail("获取失败")
                    }
                }

                override fun onError(response: Response<String?>) {
                    super.onError(response)
                    callback.fail("后台数据出错，请联系技术人员")
                }
            })
    }

    /**
     * 微信Post请求
     * @param url
     * @param params
     * @param callback
     */
    fun postWechat(url: String, params: Map<String, String>?, callback: XCallBack) {
        // No token header and no BaseModel parsing: any HTTP 200 reply, whatever its content, goes
        // to success as the raw body.
        OkGo.post<String>(url)
            .params(params)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (response == null) return
                    try {
                        if (response.isSuccessful && response.code() == 200) {
                            callback.success(response.body())
                        } else {
                            callback.fail("获取失败")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback.fail("获取失败")
                    }
                }

                override fun onError(response: Response<String?>) {
                    super.onError(response)
                    callback.fail("后台数据出错，请联系技术人员")
                }
            })
    }

    /**
     * 文件下载
     * @param url
     * @param params
     * @param filePath
     * @param fileName
     * @param callBack
     */
    fun download(url: String, params: Map<String, String>?, filePath: String, fileName: String, callBack: DownloadCallBack) {
        // OkGo's FileCallback writes the file to filePath under fileName, and each progress update
        // is passed straight to the caller while the download runs.
        OkGo.get<File>(url)
            .headers("token", SPUtils.getInstance().getString(Const.User.Token))
            .params(params)
            .execute(object : FileCallback(filePath, fileName) {
                override fun onSuccess(response: Response<File>?) {
                    if (response == null) return
                    // Success reports a fixed message rather than the saved file's path, so
                    // callers find the file from the filePath and fileName they passed in.
                    callBack.success("下载完成")
                }

                override fun downloadProgress(progress: Progress) {
                    callBack.progress(progress)
                }

                override fun onError(response: Response<File>) {
                    callBack.fail("下载失败")
                }
            })
    }

    /**
     * 文件上传
     * @param url
     * @param file
     * @param callback
     */
    fun upload(url: String, file: File, callback: XCallBack) {
        // Sends the file as a multipart part named uploadImg with the token header; the outcome
        // follows the postWechat rule, so the server code inside the body is not checked.
        OkGo.post<String>(url)
            .isMultipart(true)
            .headers("token", SPUtils.getInstance().getString(Const.User.Token))
            .params("uploadImg", file)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (response == null) return
                    try {
                        if (response.isSuccessful && response.code() == 200) {
                            callback.success(response.body())
                        } else {
                            callback.fail("获取失败")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback.fail("获取失败")
                    }
                }

                override fun onError(response: Response<String?>) {
                    super.onError(response)
                    callback.fail("后台数据出错，请联系技术人员")
                }
            })
    }
}
