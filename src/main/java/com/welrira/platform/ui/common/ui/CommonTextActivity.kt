/*
 * Shows one text detail screen for three kinds of content, choosing the kind purely by the title
 * string it is launched with. The three id-taking launchers build identical intents, so the title
 * passed in, not the launcher used, decides which id field getIntentData fills. initUI shows
 * loading when an id is present. initCallback then fires the one matching detail request and fills
 * title, time and body from the parsed model. onDestroy posts a refresh event for two of the
 * titles, whether or not the request succeeded.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.MessageDetailModel
import com.welrira.platform.model.NoticeDetailModel
import com.welrira.platform.model.StudyDetailModel
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * 文本详情（操作手册、系统通知、个人消息）
 */
class CommonTextActivity : BaseActivity() {

    companion object {
        fun actionStart(context: Context, title: String) {
            val intent = Intent(context, CommonTextActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            context.startActivity(intent)
        }

        /**
         * Identical to actionStartNotice and actionStartMessage; only the title argument steers
         * the behaviour.
         */
        fun actionStartStudy(context: Context, title: String, id: String) {
            val intent = Intent(context, CommonTextActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_ID, id)
            context.startActivity(intent)
        }

        fun actionStartNotice(context: Context, title: String, id: String) {
            val intent = Intent(context, CommonTextActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_ID, id)
            context.startActivity(intent)
        }

        fun actionStartMessage(context: Context, title: String, id: String) {
            val intent = Intent(context, CommonTextActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_ID, id)
            context.startActivity(intent)
        }

        const val KEY_TITLE = "KEY_TITLE"
        const val KEY_ID = "KEY_ID"
    }

    internal var mTitle: String? = null
    internal var mStudyId: String? = null
    internal var mNoticeId: String? = null
    internal var mMessageId: String? = null

    override fun contentLayoutID(): Int {
        return R.layout.activity_common_text
    }

    override fun getIntentData(extras: Bundle?) {
        // The title is mandatory; without it the activity throws before any UI is built.
        mTitle = extras?.getString(KEY_TITLE) ?: throw NullPointerException()

        // For the three matched titles the id is mandatory and throws if absent; any other title
        // leaves all three ids null, so no request runs and only the title is shown.
        when (mTitle) {
            "系统通知" -> mNoticeId = extras.getString(KEY_ID) ?: throw NullPointerException()
            "操作手册" -> mStudyId = extras.getString(KEY_ID) ?: throw NullPointerException()
            "个人消息" -> mMessageId = extras.getString(KEY_ID) ?: throw NullPointerException()
        }
    }

    override fun initUI() {
        bindTitle(mTitle)
        // Each detail callback dismisses this loading on both success and failure; the title-only
        // launcher makes no request, so it shows none.
        if (mStudyId != null || mNoticeId != null || mMessageId != null) showLoading()
    }

    override fun initCallback() {
        // getIntentData sets at most one id, so at most one of the three requests below is issued;
        // !== against null behaves like != here.
        if (mStudyId !== null) {
            Api.studyDetail(mStudyId!!, object : XCallBack {
                override fun success(result: String) {
                    val data = GsonUtils.fromJson(result, StudyDetailModel::class.java)
                    // Only this branch swaps the plain text view for the HTML view, because its
                    // content arrives as markup.
                    findViewById<TextView>(R.id.tvContent).visibility = View.GONE
                    findViewById<HtmlTextView>(R.id.tvHtml).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.tvTitle).text = data.data.title
                    findViewById<TextView>(R.id.tvTime).text = "更新时间：" + data.data.updatedAt
                    // The content is converted to a string and parsed as HTML before display, so
                    // tags render as formatting rather than raw text.
                    findViewById<HtmlTextView>(R.id.tvHtml).text = Html.fromHtml(data.data.content.toString())

                    dismissLoading()
                }

                override fun fail(reason: String?) {
                    ToastUtils.showShort(reason)
                    dismissLoading()
                }
            })
        }

        if (mNoticeId !== null) {
            Api.noticeDetail(mNoticeId!!, object : XCallBack {
                override fun success(result: String) {
                    val data = GsonUtils.fromJson(result, NoticeDetailModel::class.java)
                    findViewById<TextView>(R.id.tvTitle).text = data.data.title
                    findViewById<TextView>(R.id.tvTime).text = "发布时间：" + data.data.createdAt
                    // ObjectUtils.isNotEmpty treats null and empty alike, so both show the
                    // no-content placeholder; either way the body is prefixed with two ideographic
                    // spaces and one normal space, indenting its first line.
                    findViewById<TextView>(R.id.tvContent).text = if (ObjectUtils.isNotEmpty(data.data.content)) "　　 " + data.data.content else "　　 无内容"

                    dismissLoading()
                }

                override fun fail(reason: String?) {
                    ToastUtils.showShort(reason)
                    dismissLoading()
                }
            })
        }

        if (mMessageId !== null) {
            Api.messageDetail(mMessageId!!, object : XCallBack {
                override fun success(result: String) {
                    val data = GsonUtils.fromJson(result, MessageDetailModel::class.java)
                    findViewById<TextView>(R.id.tvTitle).text = data.data.title
                    findViewById<TextView>(R.id.tvTime).text = "发布时间：" + data.data.createdAt
                    // Same display rules as the notice branch, with only the model type differing.
                    findViewById<TextView>(R.id.tvContent).text = if (ObjectUtils.isNotEmpty(data.data.content)) "　　 " + data.data.content else "　　 无内容"

                    dismissLoading()
                }

                override fun fail(reason: String?) {
                    ToastUtils.showShort(reason)
                    dismissLoading()
                }
            })
        }
    }

    /**
     * Runs even when the detail request failed; the title used for the operating manual matches
     * neither case, so that screen posts nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        when (mTitle) {
            "系统通知" -> EventUtil.post(EventUtil.RefreshSystemNoticeFeeds())
            "个人消息" -> EventUtil.post(EventUtil.RefreshMessageFeeds())
        }
    }
}
