/*
 * Runs one-time, process-wide setup in onCreate. It loads global state and saved settings,
 * initializes map utilities and push, builds the shared HTTP client, and sets the default
 * pull-to-refresh styles. Global.initialize runs before the service setup steps.
 */
package com.welrira.platform

import android.app.Application
import androidx.multidex.MultiDex
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.welrira.platform.util.GaoDeUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.logging.Level
import okhttp3.OkHttpClient

class App: Application() {
    override fun onCreate() {
        super.onCreate()
        // Runs before every other initializer in onCreate.
        MultiDex.install(this)
        Global.initialize(this)
        GaoDeUtil.initialize(this)

        configBugly()
        configJPush()
        configOkHttp()
        configRefreshLayout()

        // Sets the WeChat-initialized flag to false on every launch, so a true value saved in an
        // earlier run is overwritten.
        SPUtils.getInstance().put("IsWechatInit",false)
    }
    /**
     * 配置腾讯bugly
     */
    private fun configBugly() {
    }
    /**
     * 配置极光推送
     */
    private fun configJPush(){
        // Debug mode is switched on before init, on every build.
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
    }
    /**
     * 配置okhttp网络请求
     */
    private fun configOkHttp() {
        val loggingInterceptor = HttpLoggingInterceptor("小熊找工 请求日志")
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        loggingInterceptor.setColorLevel(Level.INFO)

        // 使用系统默认的证书校验
        val builder = OkHttpClient.Builder()
        // The interceptor logs full request and response bodies at INFO level.
        builder.addInterceptor(loggingInterceptor)

        // Makes this client OkGo's single global client and adds an empty set of common headers.
        OkGo.getInstance().init(this)
            .setOkHttpClient(builder.build())       //必须，全局统一的OkHttpClient对象
            .addCommonHeaders(HttpHeaders())
        // Logs the app's signing-certificate digests at error level on each start.
        LogUtils.e("查看签名md5：" + AppUtils.getAppSignaturesMD5())
        LogUtils.e("查看签名sha1：" + AppUtils.getAppSignaturesSHA1())
        LogUtils.e("查看签名sha256：" + AppUtils.getAppSignaturesSHA256())
    }
    /**
     * 配置刷新控件
     */
    private fun configRefreshLayout() {
        // 刷新头部：谷歌球样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(MaterialHeaderCreator)
        // 刷新底部：球脉冲样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator(BallPulseFooterCreator)
    }
}
