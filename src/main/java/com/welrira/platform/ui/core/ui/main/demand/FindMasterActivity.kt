/*
 * Shows a paged list of nearby masters for one profession type, with an optional grid of ten
 * category icons above it. The type comes from the launch extras or, when none was passed, from
 * the first entry of the profession-type JSON cached in SPUtils under "PROFESSION_TYPE".
 * Pull-to-refresh resets mCurrent to 1 and load-more advances it, and both call getFeeds, which
 * fills mMasterList and updates the views after a 200 ms delay. A FindMasterCategoryEvent swaps
 * the type and reloads from page 1.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.FindMasterModel
import com.welrira.platform.model.FindMasterModelItem
import com.welrira.platform.model.PerfessionTypeModel
import com.welrira.platform.model.PerfessionTypeModelData
import com.welrira.platform.ui.common.ui.adapter.MasterListAdapter
import com.welrira.platform.ui.core.ui.main.demand.adapter.FindMasterGirdAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.welrira.platform.widget.FeedsView
import com.welrira.platform.widget.WGridFeedsView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class FindMasterActivity : BaseActivity() {

    override fun getIntentData(extras: Bundle?) {
        // If extras is null, the !! throws, so the activity has to be started with extras, as
        // actionStart does.
        mPosition = extras?.getInt(KEY_POSITION,0)!!
        if(extras?.getSerializable(KEY_ITEM) != null){
            mItemModel = extras.getSerializable(KEY_ITEM) as PerfessionTypeModelData
        }else{
            // The fallback takes index 0 of the cached list, so the cache must hold at least one
            // type, or this throws.
            mItemModel = GsonUtils.fromJson(SPUtils.getInstance().getString("PROFESSION_TYPE"), PerfessionTypeModel::class.java).data[0]
        }
    }

    override fun initUI() {
        bindTitle("附近师傅")
        // The category grid is built only when the profession-type cache has content; otherwise it
        // is hidden.
        if(SPUtils.getInstance().getString("PROFESSION_TYPE","") != ""){
            // mPosition picks which of the ten categories starts selected, and the three fixed
            // lists are passed to the adapter as new mutable lists.
            mFindMasterGirdAdapter =  FindMasterGirdAdapter(this, true,mPosition, mIconSelectList.toMutableList(), mIconNormalList.toMutableList(), mTextList.toMutableList())
            findViewById<WGridFeedsView>(R.id.fvCategory).also {
                it.setManagerCount(5)
                it.setAdapter(mFindMasterGirdAdapter)
            }
        }else{
            findViewById<WGridFeedsView>(R.id.fvCategory).also {
                it.visibility = View.GONE
            }
        }

        mMasterAdapter = MasterListAdapter(this, 0, mMasterList)
        findViewById<FeedsView>(R.id.fvMaster).setAdapter(mMasterAdapter)
        checkRealName()
    }

    override fun initCallback() {

        findViewById<SmartRefreshLayout>(R.id.srlRefresh)
            .setOnRefreshListener {
                mCurrent = 1
                getFeeds(true)
            }.setOnLoadMoreListener {
                mCurrent += 1
                getFeeds(false)
            }.autoRefresh()

    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        if(event is EventUtil.FindMasterCategoryEvent){
            // This showLoading is closed by the dismissLoading calls in both getFeeds callbacks.
            showLoading()
            mItemModel = event.data
            // Runs the refresh listener, so mCurrent goes back to 1 and the list is replaced with
            // the new type's first page.
            findViewById<SmartRefreshLayout>(R.id.srlRefresh).autoRefresh()
        }
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_find_master
    }

    fun getFeeds(refresh: Boolean) {
        // mItemModel must already be set, or the !! throws before any request is made.
        Api.masterFeeds(mCurrent,mItemModel?.professionTypeId!!, object : XCallBack{
            override fun success(result: String) {
                val model = GsonUtils.fromJson(result, FindMasterModel::class.java)
                // Refresh replaces the list and load-more appends to it: page 1 with 10 items
                // followed by page 2 with 10 items leaves 20.
                if(refresh){
                    mMasterList.clear()
                }
                mMasterList.addAll(model.data.list)
                // The view updates run 200 ms later on Global.handler; if that handler is null,
                // the refresh and load-more indicators are never finished.
                Global.handler?.postDelayed({
                    mMasterAdapter?.notifyDataSetChanged()
                    // emptyData gets the current item count together with the text for the empty
                    // state.
                    findViewById<FeedsView>(R.id.fvMaster).emptyData(mMasterList.size, "空空如也")
                    findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh().finishLoadMore()
                    dismissLoading()
                }, 200)
            }

            override fun fail(reason: String?) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!refresh) mCurrent -= 1
                Global.handler?.postDelayed({
                    ToastUtils.showShort(reason)
                    // The !! throws if the failure arrives without a reason.
                    findViewById<FeedsView>(R.id.fvMaster).emptyData(mMasterList.size, reason!!)
                    findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh().finishLoadMore()
                    dismissLoading()
                }, 200)
            }
        })
    }


    companion object {
        const val KEY_POSITION = "KEY_POSITION"
        const val KEY_ITEM = "KEY_ITEM"

        /**
         * item may be null, and getIntentData then falls back to the cached profession types.
         */
        fun actionStart(context: Context,position: Int, item: PerfessionTypeModelData?) {
            val intent = Intent(context, FindMasterActivity::class.java)
            intent.putExtra(KEY_POSITION, position)
            intent.putExtra(KEY_ITEM, item)
            context.startActivity(intent)
        }
    }

    var mPosition = 0
    internal var mItemModel:PerfessionTypeModelData? = null

    /**
     * This list, mIconNormalList and mTextList are parallel by index, so entry i of each describes
     * the same category.
     */
    val mIconSelectList: List<Int> = listOf(
        R.mipmap.icon_installationad_click, R.mipmap.icon_welder_click, R.mipmap.icon_wood_click, R.mipmap.icon_hydropower_click,
        R.mipmap.icon_paint_click, R.mipmap.icon_ceramic_click, R.mipmap.icon_wardrobe_click, R.mipmap.icon_cleaner_click,
        R.mipmap.icon_scaffold_click,  R.mipmap.icon_crane_click
    )

    val mIconNormalList: List<Int> = listOf(
        R.mipmap.icon_installationad, R.mipmap.icon_welder, R.mipmap.icon_wood, R.mipmap.icon_hydropower, R.mipmap.icon_paint,
        R.mipmap.icon_ceramic, R.mipmap.icon_wardrobe, R.mipmap.icon_cleaner, R.mipmap.icon_scaffold,
        R.mipmap.icon_crane
    )
    val mTextList: List<String> = listOf(
        "广告安装", "做字师傅", "木工师傅", "水电师傅", "批灰油漆", "瓷砖师傅", "门窗衣柜", "杂工清理", "租脚手架", "吊车叉车"
    )
    internal var mFindMasterGirdAdapter: FindMasterGirdAdapter? = null
    internal var mMasterAdapter:MasterListAdapter? = null
    /**
     * getFeeds clears and refills this same instance, which is the one handed to mMasterAdapter in
     * initUI.
     */
    var mMasterList: ArrayList<FindMasterModelItem> = arrayListOf()
    var mCurrent = 1
}
