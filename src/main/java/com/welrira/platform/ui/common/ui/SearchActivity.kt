/*
 * Keeps a search box and a tappable history of past search words, and opens SearchResultActivity
 * for the chosen word. The history lives in mSearchList, which SearchTagAdapter also reads. Every
 * change to the list is followed by notifyDataChanged, and searches and clears also rewrite the
 * "History" entry in SPUtils so the list outlives the screen. initUI loads the saved list before
 * the adapter is built. The keyboard search action and tag taps both lead to the results screen. A
 * CancelSearchActivity event, which the results screen posts on cancel, closes this screen too.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.SearchModel
import com.welrira.platform.model.SearchModelData
import com.welrira.platform.ui.common.ui.adapter.SearchTagAdapter
import com.welrira.platform.util.EventUtil
import com.welrira.platform.widget.HintDialog
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {
    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    override fun initUI() {
        bindTitle("搜索")
        when (Global.role) {
            1 -> etSearch.hint = "找师傅"
            2 -> etSearch.hint = "找任务"
        }

        // The saved value is a SearchModel JSON string under the same "History" key written on
        // search. When the key is absent, the list starts empty.
        if (SPUtils.getInstance().contains("History")) {
            mSearchList.addAll(GsonUtils.fromJson(SPUtils.getInstance().getString("History"), SearchModel::class.java).data)
        }
        mSearchAdapter = SearchTagAdapter(this, tflSearch, mSearchList)
        tflSearch.adapter = mSearchAdapter
    }

    override fun initCallback() {
        // Each path returns false, so the keyboard's own handling of the action is not consumed.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            // 输入框监听键盘enter按钮
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Input that trims to empty shows a toast and leaves the history and navigation
                // untouched.
                if (etSearch.text.toString().trim() == "") {
                    ToastUtils.showShort("请输入您要搜索的内容")
                    return@setOnEditorActionListener false
                }

                // Drops every entry with the same word, whatever its username or role, so a
                // repeated search moves to the front instead of appearing twice.
                val iterator = mSearchList.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.word == (etSearch.text.toString().trim())) {
                        iterator.remove()
                    }
                }
                // The cap is checked before the insert. A list of 16 drops its oldest (last) entry
                // to 15 and then gains the new word, so the history holds at 16 entries.
                if (mSearchList.size > 15) mSearchList.removeAt(mSearchList.size - 1)
                mSearchList.add(0, SearchModelData(Global.username, Global.role, etSearch.text.toString().trim()))
                mSearchAdapter?.notifyDataChanged()
                // The whole list is saved again in newest-first order, replacing the old value.
                SPUtils.getInstance().put("History", GsonUtils.toJson(SearchModel(mSearchList)))

                SearchResultActivity.actionStart(v.context, etSearch.text.toString().trim())
            }
            return@setOnEditorActionListener false
        }

        // A tag tap copies the stored word into the box and opens its results, but does not
        // reorder or save the history.
        tflSearch.setOnTagClickListener { view, position, _ ->
            KeyboardUtils.hideSoftInput(etSearch)
            etSearch.setText(mSearchList[position].word)
            SearchResultActivity.actionStart(view.context, etSearch.text.toString().trim())

            false
        }

        tvClear.setOnClickListener {
            // The dialog is built once and reused. Its confirm listener is set again on each tap,
            // which replaces the old one.
            if (mHintDialog == null) mHintDialog = HintDialog(it.context)

            mHintDialog?.setHint("您确定要清除历史记录吗？", "")?.tvConfirm?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The saved key is removed as well as the in-memory list, so the next initUI
                    // finds no history.
                    SPUtils.getInstance().remove("History")
                    mSearchList.clear()
                    mSearchAdapter?.notifyDataChanged()
                    mHintDialog?.dismissDialog()
                }
            })

            mHintDialog?.showDialog()
        }
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)

        if (event is EventUtil.CancelSearchActivity) finish()
    }

    override fun onResume() {
        super.onResume()

        // Waits 200 ms after resume, then focuses the box, moves the cursor to the end of any text
        // and opens the keyboard.
        Global.handler?.postDelayed({
            etSearch.requestFocus()
            etSearch.setSelection(etSearch.text.length)
            KeyboardUtils.showSoftInput(etSearch)
        }, 200)
    }

    override fun getIntentData(extras: Bundle?) {

    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_search
    }

    // Newest search first. The adapter holds this same list, so it is changed in place and never
    // reassigned.
    val mSearchList = arrayListOf<SearchModelData>()

    internal var mSearchAdapter: SearchTagAdapter? = null

    internal var mHintDialog: HintDialog? = null
}
