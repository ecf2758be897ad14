/*
 * Supplies a shared top bar, loading popup, request counter and onboarding checks for activities
 * built on FrameActivity. topLayoutID supplies the bar layout, and initBase then looks up its
 * views in topBar and wires the back button to onClick. The bar setters reach those views
 * afterwards, so they depend on initBase having found them. The loading popup and the real-name
 * dialog are each built on first use and reused after that. Both onboarding checks call
 * Api.newbieGuide and pick a screen from the returned value.
 */
package com.welrira.platform.base

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.NewBieGuideModel
import com.welrira.platform.ui.core.ui.main.demand.MerchantEnterActivity
import com.welrira.platform.ui.core.ui.main.demand.MyReleaseActivity
import com.welrira.platform.ui.core.ui.user.master.SkillsActivity
import com.welrira.platform.util.Api
import com.welrira.platform.widget.NewbiePopup
import com.welrira.platform.widget.RealNameDialog

/**
 * 提供基础的顶部标题栏
 * 实现关键点击事件
 */
abstract class BaseActivity: FrameActivity(), View.OnClickListener {

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 means
     * the first press always gets the toast, because the current time minus 0 is far above 2000.
     */
    var mFirstTime = 0L

    /**
     * Each top-bar view below stays null until initBase finds it. Any code can read these views,
     * but only this class assigns them.
     */
    var baseBar: RelativeLayout? = null
        get() = field
        private set

    var leftClick: LinearLayout? = null
        get() = field
        private set

    var leftImage: ImageView? = null
        get() = field
        private set

    var leftText: TextView? = null
        get() = field
        private set

    var centreClick: LinearLayout? = null
        get() = field
        private set

    var centreText: TextView? = null
        get() = field
        private set

    var base_centre_iv1: ImageView? = null
        get() = field
        private set

    var base_centre_iv2: ImageView? = null
        get() = field
        private set

    var rightClick: LinearLayout? = null
        get() = field
        private set

    var rightImage1: ImageView? = null
        get() = field
        private set

    var rightImage2: ImageView? = null
        get() = field
        private set

    var rightText: TextView? = null
        get() = field
        private set

    override fun topLayoutID(): Int {
        // SetStatusBar(false) runs each time the bar layout is requested, before the layout id is
        // returned.
        SetStatusBar(false)
        return R.layout.widget_base_top_bar
    }

    override fun initBase() {
        // If there is no topBar, every view field stays null. The setters that use !! on baseBar
        // or leftClick would then throw.
        if (topBar != null) {
            baseBar = topBar?.findViewById(R.id.base_bar)
            leftClick = topBar?.findViewById(R.id.base_left_click)
            leftImage = topBar?.findViewById(R.id.base_left_iv)
            leftText = topBar?.findViewById(R.id.base_left_tv)
            centreClick = topBar?.findViewById(R.id.base_centre_title)
            centreText = topBar?.findViewById(R.id.base_centre_text)
            base_centre_iv1 = topBar?.findViewById(R.id.base_centre_iv1)
            base_centre_iv2 = topBar?.findViewById(R.id.base_centre_iv2)
            rightClick = topBar?.findViewById(R.id.base_right_click)
            rightImage1 = topBar?.findViewById(R.id.base_right_iv1)
            rightImage2 = topBar?.findViewById(R.id.base_right_iv2)
            rightText = topBar?.findViewById(R.id.base_right_tv)
            // Only the left area gets a listener, so onClick handles only the back action.
            leftClick!!.setOnClickListener(this)
        }
    }

    ////////////////////////// Public For Child //////////////////////////

    fun bindTitle(title: String?) {
        centreText?.text = title
    }

    ////////////////////////// Loading //////////////////////////

    var mLoading: LoadingPopupView? = null
        get() = field

    fun showLoading() {
        // The popup is built only once per activity. It ignores outside touches and the back key,
        // so only dismissLoading closes it.
        if (mLoading == null) {
            mLoading = XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中")
        }
        // The isShow check stops a second show call on a popup that is already visible.
        if (!mLoading!!.isShow) {
            mLoading!!.show()
        }
    }

    fun dismissLoading() {
        // If the popup was never created, or is already hidden, nothing happens.
        if (mLoading != null) {
            if (mLoading!!.isShow) {
                mLoading!!.dismiss()
            }
        }
    }

    ////////////////////////// Request(接口请求同步处理) //////////////////////////

    var mRequestCount = 0
    /**
     * Counts changeRequestStatus calls since the last clearRequestStatus.
     */
    var mRequestSuccess = 0

    fun initRequestPool(count: Int) {
        // Sets how many requests must complete. The success count is left as it is, so call
        // clearRequestStatus first when reusing the pool.
        mRequestCount = count
    }

    fun isAllRequestDone(): Boolean {
        // Uses exact equality. With a count of 3, it is true after the third changeRequestStatus
        // call and false again after a fourth.
        return mRequestCount == mRequestSuccess
    }

    fun changeRequestStatus() {
        mRequestSuccess ++
    }

    fun clearRequestStatus() {
        // Only the success count resets. The expected count from initRequestPool is kept.
        mRequestSuccess = 0
    }

    ////////////////////////// Real Name //////////////////////////

    internal var mRealNameDialog: RealNameDialog? = null
        get() = field

    fun checkRealName() {
        // The dialog opens only when Global.role equals 2 and Global.real is false. In every other
        // case this does nothing.
        if (Global.role == 2 && !Global.real) {
            if (mRealNameDialog == null) {
                mRealNameDialog = RealNameDialog(this)
            }
            if (mRealNameDialog != null) {
                mRealNameDialog!!.show()
            }
        }
    }

    ////////////////////////// 新手提醒 //////////////////////////

    fun getNewbieGuide() {
        Api.newbieGuide(object: XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result, NewBieGuideModel::class.java)
                // Value 1 shows a popup whose confirm button opens MerchantEnterActivity. Value 3
                // shows a toast and opens SkillsActivity with true. Any other value, like a failed
                // request, does nothing.
                when (model.data.value) {
                    1 -> {
                        XPopup.Builder(this@BaseActivity)
                            .dismissOnTouchOutside(false)
                            .asCustom(NewbiePopup(this@BaseActivity, "完善商家信息，就可以发布工程啦", object: NewbiePopup.OnConfirmListener {
                                override fun confirm() {
                                    MerchantEnterActivity.actionStart(this@BaseActivity)
                                }
                            }))
                            .show()
                    }
                    3 -> {
                        ToastUtils.showShort("请完善师傅信息")
                        SkillsActivity.actionStart(this@BaseActivity, true)
                    }
                }
            }
            override fun fail(reason: String?) {}
        })
    }

    fun checkEnter() {
        Api.newbieGuide(object: XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result, NewBieGuideModel::class.java)
                // Only value 1 sends the user to MerchantEnterActivity, with a toast. Every other
                // value opens MyReleaseActivity.
                when (model.data.value) {
                    1 -> {
                        ToastUtils.showShort("请进行商家入驻后进行操作")
                        MerchantEnterActivity.actionStart(this@BaseActivity)
                    }
                    else -> {
                        MyReleaseActivity.actionStart(this@BaseActivity)
                    }
                }
            }

            override fun fail(reason: String?) {
                // A failed request also opens MyReleaseActivity, the same as a value other than 1.
                MyReleaseActivity.actionStart(this@BaseActivity)
            }
        })
    }

    
    ////////////////////////// Bar Setting //////////////////////////
    fun SetTitleBarBackgroundColor(colorId: Int) {
        // colorId is a color resource id, not a color value, so it is resolved before it is
        // applied to both bars.
        val barColor = ContextCompat.getColor(this, colorId)
        this.titleBar?.setBackgroundColor(barColor)
        this.baseBar!!.setBackgroundColor(barColor)
    }

    fun SetTitleBarBackground(resId: Int) {
        // titleBar gets the drawable, while statusBar and baseBar are set to the transparent color
        // resource.
        this.titleBar?.setBackgroundResource(resId)
        this.statusBar?.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        this.baseBar!!.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
    }

    fun SetHideLeftClick() {
        // INVISIBLE keeps the view's layout space, so the rest of the bar does not shift.
        this.leftClick!!.visibility = View.INVISIBLE
    }

    fun SetShowTitileBar() {
        this.titleBar?.visibility = View.VISIBLE
    }

    fun SetHideTitileBar() {
        // GONE removes the title bar from layout entirely, unlike the INVISIBLE used for the left
        // button.
        this.titleBar?.visibility = View.GONE
    }

    fun SetShowTitleLeftIcon(icon: Int) {
        this.base_centre_iv1?.setImageResource(icon)
        this.base_centre_iv1?.visibility = View.VISIBLE
    }

    fun SetShowTitleRightIcon(icon: Int) {
        this.base_centre_iv2?.setImageResource(icon)
        this.base_centre_iv2?.visibility = View.VISIBLE
    }

    fun SetHideTitleLeftIcon() {
        this.base_centre_iv1?.visibility = View.GONE
    }

    fun SetHideTitleRightIcon() {
        this.base_centre_iv2?.visibility = View.GONE
    }

    fun SetShowRightTextClick(text: String) {
        // No click listener is attached here; onClick in this class reacts only to
        // base_left_click.
        this.rightClick?.visibility = View.VISIBLE
        this.rightText?.text = text
    }

    ///////////////////////// Action /////////////////////////
    override fun onClick(v: View) {
        if (v.id == R.id.base_left_click) {
            // The soft keyboard is hidden before finish, so it does not stay open over the screen
            // being returned to.
            KeyboardUtils.hideSoftInput(this)
            this@BaseActivity.finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The double-press exit applies only when this activity is the task root. Otherwise the
        // back key goes to the default handling.
        if ((this.isTaskRoot) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // Example: a press at 10000 ms with mFirstTime at 0 gives a difference of 10000, so
            // the toast shows and mFirstTime becomes 10000. A second press at 11500 gives a
            // difference of 1500, which is below 2000, so the activity finishes.
            if (System.currentTimeMillis() - this.mFirstTime >= 2000) {
                ToastUtils.showShort("再按一次退出程序")
                this.mFirstTime = System.currentTimeMillis()
            } else {
                finish()
            }
            // Returning true consumes the key, so the default back handling does not also run.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
