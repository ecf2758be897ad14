/*
 * Shows a grid of fifteen merchant categories above a paged, pull-to-refresh list of merchants for
 * the chosen category. A pull-down sets the page to 1 and calls getFeeds(true), and a pull-up
 * raises the page and calls getFeeds(false). Both fetch one page through Api.merchantFeeds and
 * merge it into mMerchantList, which the list adapter reads. A MallCategoryEvent swaps
 * mMerchantTypeId and starts a refresh, so mCurrent, mMerchantTypeId and mMerchantList are the
 * state that every load shares.
 */
package com.welrira.platform.ui.core.ui.main.master

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.MerchantFeedsModel
import com.welrira.platform.model.MerchantFeedsModelItem
import com.welrira.platform.ui.core.ui.main.master.adapter.MallGirdAdapter
import com.welrira.platform.ui.core.ui.main.master.adapter.MallMerchantAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.util.DicUtil
import com.welrira.platform.util.EventUtil
import com.welrira.platform.widget.FeedsView
import com.welrira.platform.widget.WGridFeedsView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MaterialMallActivity : BaseActivity() {
    companion object {
        const val KEY_POSITION = "KEY_POSITION"
        /**
         * Callers pass the index of the category to mark in the grid, and getIntentData reads it
         * back under KEY_POSITION.
         */
        fun actionStart(context: Context, position: Int) {
            val intent = Intent(context, MaterialMallActivity::class.java)
            intent.putExtra(KEY_POSITION, position)
            context.startActivity(intent)
        }
    }

    var mPosition = 0
    /**
     * The three lists run in parallel: index i in the selected icons, normal icons and labels
     * describes the same category, so they must keep the same length and order.
     */
    val mIconSelectList = listOf(
        R.mipmap.icon_ph_click,
        R.mipmap.icon_ggcl_click,
        R.mipmap.icon_led_click,
        R.mipmap.icon_kgdy_click,
        R.mipmap.icon_dxfgz_click,
        R.mipmap.icon_sbcs_click,
        R.mipmap.icon_wjgj_click,
        R.mipmap.icon_zscl_click,
        R.mipmap.icon_czdb_click,
        R.mipmap.icon_cgyg_click,
        R.mipmap.icon_mcft_click,
        R.mipmap.icon_djwy_click,
        R.mipmap.icon_gs_click,
        R.mipmap.icon_gs_click,
        R.mipmap.icon_qtdw_click
    )
    val mIconNormalList = listOf(
        R.mipmap.icon_ph_normal,
        R.mipmap.icon_ggcl_normal,
        R.mipmap.icon_led_normal,
        R.mipmap.icon_kgdy_normal,
        R.mipmap.icon_dxfgz_normal,
        R.mipmap.icon_sbcs_normal,
        R.mipmap.icon_wjgj_normal,
        R.mipmap.icon_zscl_normal,
        R.mipmap.icon_czdb_normal,
        R.mipmap.icon_cgyg_normal,
        R.mipmap.icon_mcft_normal,
        R.mipmap.icon_djwy_normal,
        R.mipmap.icon_gs_normal,
        R.mipmap.icon_gs_normal,
        R.mipmap.icon_qtdw_normal
    )
    val mTextList = listOf(
        "喷绘厂家",
        "广告材料",
        "LED模组灯带",
        "开关电源",
        "灯箱发光字",
        "设备厂商",
        "五金工具",
        "装饰材料",
        "瓷砖地板",
        "橱柜衣柜",
        "门窗扶梯",
        "灯具卫浴",
        "广告公司",
        "装修公司",
        "其他单位"
    )
    internal var mMallGirdAdapter: MallGirdAdapter? = null
    internal var mMallMerchantAdapter: MallMerchantAdapter? = null
    /**
     * Each MallMerchantAdapter shares this list by reference, so it is changed in place and never
     * replaced.
     */
    var mMerchantList = arrayListOf<MerchantFeedsModelItem>()
    var mMerchantTypeId = ""
    /**
     * One-based number of the last page requested; refresh sets it to 1 and load-more raises it
     * before the request goes out.
     */
    var mCurrent = 1
    override fun contentLayoutID(): Int {
        return R.layout.activity_material_mall
    }

    override fun getIntentData(extras: Bundle?) {
        mPosition = extras?.getInt(KEY_POSITION)!!
    }

    override fun initUI() {
        bindTitle("材料商城")
        // The merchant type starts as the id of the first dictionary entry, and onMessageEvent
        // replaces it when a category is picked.
        mMerchantTypeId = DicUtil.Merchant.list()[0].merchantProductTypeId
        mMallGirdAdapter = MallGirdAdapter(this, mPosition, mIconSelectList, mIconNormalList, mTextList)
        findViewById<WGridFeedsView>(R.id.fvCategory).setManagerCount(5).setAdapter(mMallGirdAdapter)
    }

    override fun initCallback() {
        findViewById<SmartRefreshLayout>(R.id.srlRefresh)
            .setOnRefreshListener { mCurrent = 1;getFeeds(true) }
            .setOnLoadMoreListener { mCurrent++;getFeeds(false) }
    }

    fun getFeeds(refresh: Boolean) {
        // A load-more keeps the adapter, and with it the list's scroll position.
        if (refresh) {
            // The new adapter takes the current Global.lng and Global.lat, so a refresh picks up a
            // changed location while it still wraps the same mMerchantList.
            mMallMerchantAdapter = MallMerchantAdapter(this, mMerchantList, Global.lng, Global.lat)
            findViewById<FeedsView>(R.id.fvMerchant).setAdapter(mMallMerchantAdapter)
        }
        Api.merchantFeeds(mCurrent, mMerchantTypeId, object : XCallBack {
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result, MerchantFeedsModel::class.java)
                // The list is cleared only after success, so the old rows stay if a refresh fails.
                if (refresh) mMerchantList.clear()
                mMerchantList.addAll(model.data.list)
                mMallMerchantAdapter?.notifyDataSetChanged()
                // emptyData gets the merged total rather than the size of this page.
                findViewById<FeedsView>(R.id.fvMerchant).emptyData(mMerchantList.size, "空空如也")
                // One callback serves both gestures, so both indicators are finished whichever one
                // started the load.
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh().finishLoadMore()
            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1
                ToastUtils.showShort(reason)
                findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh().finishLoadMore()
                findViewById<FeedsView>(R.id.fvMerchant).emptyData(mMerchantList.size, reason!!)
            }

        })
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        if (event is EventUtil.MallCategoryEvent) {
            // The page is reset here as well as in the refresh listener, so it is 1 even before
            // that listener runs.
            mCurrent = 1
            // event.position indexes DicUtil.Merchant.list(), the same list that initUI reads the
            // starting type from.
            mMerchantTypeId = DicUtil.Merchant.list()[event.position].merchantProductTypeId
            // autoRefresh goes through the refresh listener, which calls getFeeds(true) with the
            // new type id and rebuilds the adapter.
            findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
        }
    }
}
