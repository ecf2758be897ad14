/*
 * Builds a tabbed product list with one page per goods category. initCallback requests the
 * categories, creates one BearMallFragment and one tab title per category, and hands both to the
 * pager and the tab strip. The search key on the soft keyboard reloads every fragment already in
 * mFragmentList with the typed query. The search listener is attached right after the request
 * starts, so a search made before the categories arrive finds an empty list and reloads nothing.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.adapter.TabPagerAdapter
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.GoodsCategoryModel
import com.welrira.platform.ui.common.ui.fragment.BearMallFragment
import com.welrira.platform.util.Api
import kotlinx.android.synthetic.main.activity_bear_mall_tab_viewpager.*

class BearMallActivity : BaseActivity() {

    // This list is filled only by the category callback. Its order matches the title list, so tab
    // i shows fragment i.
    val mFragmentList = ArrayList<BearMallFragment>()

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, BearMallActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initUI() {
        bindTitle("商品列表")
    }

    override fun initCallback() {
        Api.goodsCategory(object :XCallBack{
            override fun success(result: String) {
                val model=GsonUtils.fromJson(result,GoodsCategoryModel::class.java)
                val list=ArrayList<String>()
                // The name and the fragment are added in the same iteration, which keeps the
                // titles and pages aligned. An empty category list leaves both lists empty.
                for(data in model.data){
                    list.add(data.name)
                    val fragment=BearMallFragment.newInstance(data.mall_product_classify_id)
                    mFragmentList.add(fragment)
                }
                vpPager.adapter = TabPagerAdapter(supportFragmentManager, mFragmentList)
                // A limit equal to the page count keeps every category page retained instead of
                // being recreated when the user swipes away. For example, 5 categories give a
                // limit of 5.
                vpPager.offscreenPageLimit = list.size
                // The titles are passed as an array in the same order as the fragments given to
                // the adapter.
                stlSwitch.setViewPager(vpPager, list.toTypedArray())
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
            }


        })
        etSearch.setOnEditorActionListener (object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int,event: KeyEvent?):Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A search reloads every category with the trimmed query, not only the visible
                    // tab, each from its first page.
                    for(fragment in mFragmentList){
                        fragment.mCurrent = 1
                        fragment.getFeeds(true,etSearch.text.toString().trim())
                    }
                    KeyboardUtils.hideSoftInput(etSearch)
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the reload.
                return false
            }


        })

    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_bear_mall_tab_viewpager
    }

    override fun getIntentData(bundle: Bundle?) {

    }
}
