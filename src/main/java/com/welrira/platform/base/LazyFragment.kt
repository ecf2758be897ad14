/*
 * Provides a base fragment that delays its setup until its view exists and the fragment is
 * visible, then runs getActionData, initUI and initCallback once per isLoad reset. The view is
 * inflated once and returned again on later onCreateView calls. onViewCreated marks the fragment
 * ready, and lazyLoad is tried from setUserVisibleHint and onActivityCreated, so whichever call
 * comes after both conditions hold does the loading. The fragment stays on EventBus from
 * onViewCreated until onDestroy, and it shares a loading popup and a real-name dialog with
 * subclasses.
 */
package com.welrira.platform.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.widget.RealNameDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class LazyFragment : Fragment() {
    /**
     * Cached root, so a repeat onCreateView returns this view instead of inflating again.
     */
    private var mView: View? = null
    var isPrepared = false
        private set
    var isLoad = false
    var mLoading: LoadingPopupView? = null
    internal var mRealNameDialog: RealNameDialog? = null
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // If the hint arrives before onViewCreated, lazyLoad returns early because isPrepared is
        // still false.
        lazyLoad(null, mView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(contentLayoutID(), container, false)
        }
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lazyLoad(savedInstanceState, mView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPrepare(true)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun lazyLoad(savedInstanceState: Bundle?, view: View?) {
        // For example, a pager page laid out off screen is prepared but hidden and loads only when
        // its hint turns true, and it never loads a second time.
        if (!isPrepared || !userVisibleHint || isLoad) {
            return
        }
        isLoad = true
        getActionData(arguments)
        // isload is always true here because it was just set.
        initUI(savedInstanceState, view, isLoad)
        initCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    abstract fun contentLayoutID(): Int
    abstract fun getActionData(arguments: Bundle?)
    abstract fun initUI(savedInstanceState: Bundle?, view: View?, isload: Boolean)
    abstract fun initCallback()
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: MessageEvent) {

    }

    fun showLoading() {
        // Built once and reused; neither touch nor back closes it, so dismissLoading must be
        // called.
        if (mLoading == null) mLoading = XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asLoading("正在加载中...")
        if (!mLoading!!.isShow) {
            mLoading!!.show()
        }
    }

    fun dismissLoading() {
        if (mLoading != null) {
            if (mLoading!!.isShow) {
                mLoading!!.dismiss()
            }
        }
    }

    /**
     * 认证对话框
     */
    fun checkRealName() {
        // context!! throws if the fragment is not attached.
        if (mRealNameDialog == null) mRealNameDialog = RealNameDialog(context!!)
        if (mRealNameDialog != null) {
            mRealNameDialog?.show()
        }
    }

    fun setPrepare(prepare: Boolean) {
        isPrepared = prepare
    }
}
