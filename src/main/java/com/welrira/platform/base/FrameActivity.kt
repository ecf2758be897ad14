/*
 * Provides a base activity that inflates a shared frame layout, inserts an optional top bar and a
 * content layout supplied by the subclass, and then runs the subclass hooks in a fixed order:
 * getIntentData, initBase, initUI, initCallback. A subclass returns -1 from topLayoutID or
 * contentLayoutID to skip that part. The activity is registered on the default EventBus from
 * onCreate until onDestroy and answers a relogin event by opening the login screen. It also styles
 * the status bar per ROM, creates map views from the saved state, computes the signing
 * certificate's SHA1 fingerprint and pauses Glide loads while the activity is not resumed.
 */
package com.welrira.platform.base

import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.MapView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.util.Util
import com.welrira.platform.R
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.ui.common.ui.LoginActivity
import com.welrira.platform.util.EventUtil
import java.lang.reflect.Field
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.appcompat.app.AppCompatActivity

/**
 * FrameActivity基类
 */
abstract class FrameActivity : AppCompatActivity() {
    /**
     * Set together with statusBar and topBar only when topLayoutID is not -1; otherwise all three
     * stay null.
     */
    var titleBar: LinearLayout? = null
        private set
    var statusBar: LinearLayout? = null
        private set
    var topBar: View? = null
        private set
    /**
     * Saved state from onCreate, kept so initMap can hand it to MapView.onCreate; null on a fresh
     * start.
     */
    private var mBundle: Bundle? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mBundle = savedInstanceState
        // Must come before initView, because bindTopBar and bindContentView look up llTitle,
        // llStatus, llTitleBar and llContent inside this frame layout.
        setContentView(R.layout.activity_frame) //绑定父类activity布局

        //获取数据
        // Extras are handed over before the init hooks, so initBase/initUI/initCallback can rely
        // on them. The value is null when the activity was started without extras.
        getIntentData(intent.extras)

        //初始化
        initView()
        initBase()
        initUI()
        initCallback()
    }

    /**
     * 设置layout布局
     */
    private fun initView() {
        bindTopBar() //绑定topbar，没有就不管
        bindContentView()
        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        KeyboardUtils.fixSoftInputLeaks(this)
    }

    /**
     * 绑定topbar,没有则在子类父类上返回-1
     */
    private fun bindTopBar() {
        if (-1 != topLayoutID()) {
            // Inflating with a null parent drops the layout_ attributes on the root of the top
            // layout, so the view gets default params from addView.
            topBar = LayoutInflater.from(this).inflate(topLayoutID(), null) //将布局获取为View类型
            titleBar = findViewById<LinearLayout>(R.id.llTitleBar)
            statusBar = findViewById<LinearLayout>(R.id.llStatus)
            val llTitle = findViewById<LinearLayout>(R.id.llTitle)
            // Reserves a strip as wide as the screen and as tall as the system status bar, for
            // example 1080 by 72 pixels on a 1080-pixel-wide screen with a 72-pixel bar.
            statusBar?.layoutParams = LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), BarUtils.getStatusBarHeight())
            statusBar?.setBackgroundResource(R.color.colorPrimary)
            // Index 0 places the top bar before any children llTitle already has.
            llTitle.addView(topBar, 0) //第二个参数是布局要插入的下标
        }
    }

    /**
     * 添加页面
     */
    private fun bindContentView() {
        if (-1 != contentLayoutID()) {
            val contentView = LayoutInflater.from(this).inflate(contentLayoutID(), null)
            val content = findViewById<FrameLayout>(R.id.llContent)
            content.addView(contentView)
        }
    }

    /**
     * @param isDark true 状态栏字体&图标为黑色 false 白色
     */
     fun SetStatusBar(isDark: Boolean) {
        val window = window
        val decorView = window.decorView
        // Two vendor ROMs detected by RomUtils go through hidden window APIs reached by
        // reflection, and every other ROM uses the public system UI flags.
        if (RomUtils.isXiaomi()) { //小米
            val clazz = window.javaClass
            try {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.statusBarColor = Color.TRANSPARENT
                // This class exists only on that ROM; if it is missing, the catch leaves the
                // window with just the flags and colour set above.
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val darkModeFlag = field.getInt(layoutParams)
                val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (RomUtils.isMeizu()) { //魅族
            try {
                val wmParams: WindowManager.LayoutParams = window.attributes
                val darkFlag: Field = WindowManager.LayoutParams::class.java
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags: Field = WindowManager.LayoutParams::class.java
                        .getDeclaredField("meizuFlags")
                darkFlag.setAccessible(true)
                meizuFlags.setAccessible(true)
                // getInt(null) works because the flag is a static field, while the flags field is
                // per instance and is read from the window's current attributes.
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(wmParams)
                // Sets the bit for dark icons or clears it, keeping the other bits; with value
                // 0b0101 and bit 0b0010 the result is 0b0111 or 0b0101.
                value = if (isDark) {
                    value or bit
                } else {
                    value and bit.inv()
                }
                meizuFlags.setInt(wmParams, value)
                // Reassigning attributes makes the window apply the changed params.
                window.attributes = wmParams
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {  //其它
            if (Build.VERSION.SDK_INT >= 21) {
                if (isDark) { //字体变黑
                    // LAYOUT_FULLSCREEN lets content draw under the status bar, which is why the
                    // bar colour is then made transparent.
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {  //字体白色
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
                window.statusBarColor = Color.TRANSPARENT
            } else { //android 4.4
                // Older releases get a translucent bar plus a status-bar-height view inserted at
                // index 0 of the content frame; fitsSystemWindows on the existing root keeps that
                // root clear of the bar.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                val contentView = findViewById<ViewGroup>(android.R.id.content)
                val statusBarView = View(this)
                val lp = ViewGroup.LayoutParams(-1, BarUtils.getStatusBarHeight())
                statusBarView.setBackgroundColor(resources.getColor(R.color.transparent)) //状态栏颜色
                val rootView = contentView.getChildAt(0)
                rootView.fitsSystemWindows = true
                contentView.addView(statusBarView, 0, lp)
            }
        }
    }

    abstract fun topLayoutID(): Int
    abstract fun contentLayoutID(): Int
    abstract fun getIntentData(extras: Bundle?)
    abstract fun initBase()
    abstract fun initUI()
    abstract fun initCallback()
    /**
     * Call it during initBase or initUI so that mBundle holds the state to restore; this class
     * forwards only onCreate to the MapView.
     */
    fun initMap(mv: MapView): AMap {
        mv.onCreate(mBundle)
        return mv.map
    }

    /*
    * 获取签名的SHA1指纹
    * */
    fun SHA1(): String? {
        try {
            val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            // Only the first signing certificate is hashed.
            val cert = info.signatures[0].toByteArray()
            val md = MessageDigest.getInstance("SHA1")
            val publicKey = md.digest(cert)
            val hexString = StringBuffer()
            for (byte in publicKey) {
                // Masking with 0xFF maps signed bytes to 0..255, and one-digit results get a
                // leading zero; byte -1 gives FF, and byte 10 gives 0A.
                val appendString = Integer.toHexString(0xFF and byte.toInt())
                        .uppercase(Locale.US)
                if (appendString.length == 1) hexString.append("0")
                hexString.append(appendString)
                hexString.append(":")
            }
            val result = hexString.toString()
            // SHA1 yields 20 bytes, so removing the trailing colon leaves 59 characters: 20 pairs
            // joined by 19 colons.
            return result.substring(0, result.length - 1)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // Reached when the package lookup or the digest algorithm fails.
        return null
    }

    /**
     * Delivered on the main thread, and events other than relogin are ignored; an override should
     * call super to keep relogin handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent) {
        when (event) {
            is EventUtil.Relogin -> {
                //重新登录
                val topActivity = ActivityUtils.getTopActivity()
                LoginActivity.actionStart(topActivity)
            }
            else -> {
            }
        }
    }

    //始终以 nonRoot = true 将任务移到后台
    override fun moveTaskToBack(nonRoot: Boolean): Boolean {
        // With true, the task moves back even when this activity is not the root of its task.
        return super.moveTaskToBack(true)
    }

    override fun onResume() {
        super.onResume()
        // Glide request control needs the main thread, so the resume is skipped on any other
        // thread.
        if (Util.isOnMainThread()) {
            Glide.with(this).resumeRequests()
        }
    }

    override fun onPause() {
        super.onPause()
        Glide.with(this).pauseRequests()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
