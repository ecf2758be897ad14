/*
 * Edits the user's nickname and contact mobile number. initUI fills both fields and the stored sex
 * from Global.getUserInfo(). The commit button sends them with Api.editInfo and, on success,
 * fetches the user info again and caches the raw result under the "UserInfo" preference key before
 * closing. Either failure only shows its reason and leaves the screen open.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.util.Api
import com.welrira.platform.util.PickerUtil

class EditInfoActivity : BaseActivity() {
    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, EditInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The screen has no sex field, so a save sends the stored user's sex back unchanged (1 when
     * none is stored).
     */
    var mSex = 1

    override fun getIntentData(extras: Bundle?) {
    }

    override fun initUI() {
        bindTitle("基本信息")
        mOptPickerUtil = PickerUtil.Option<String>()
        val nameEt = findViewById<EditText>(R.id.etName)
        // A null user leaves both fields empty.
        nameEt.setText(Global.getUserInfo()?.nickname)
        val phoneEt = findViewById<EditText>(R.id.etPhone)
        phoneEt.setText(Global.getUserInfo()?.contactMobile)
        mSex = Global.getUserInfo()?.sex ?: mSex
    }

    override fun initCallback() {
        val commitTv = findViewById<TextView>(R.id.tvCommit)
        commitTv.setOnClickListener {
            val nameEt = findViewById<EditText>(R.id.etName)
            // Name and phone are sent exactly as typed, without trimming.
            val name = nameEt.text.toString()
            val phoneEt = findViewById<EditText>(R.id.etPhone)
            val phone = phoneEt.text.toString()
            Api.editInfo(
                name,
                null,
                mSex,
                phone,
                "",
                object : XCallBack {
                    override fun success(result: String) {
                        // Chained after a successful edit, so the cached copy is fetched after the
                        // change has been sent.
                        Api.userInfo(object : XCallBack {
                            override fun success(result: String) {
                                SPUtils.getInstance().put("UserInfo", result)
                                ToastUtils.showShort("保存成功")
                                finish()
                            }

                            override fun fail(reason: String?) {
                                // At this point the edit has already been accepted, yet the screen
                                // stays open and the cached "UserInfo" keeps its old contents.
                                ToastUtils.showShort(reason)
                            }

                        })
                    }

                    override fun fail(reason: String?) {
                        ToastUtils.showShort(reason)
                    }

                })
        }
    }

    override fun contentLayoutID(): Int {
        return R.layout.activity_edit_info
    }

    internal var mOptPickerUtil: PickerUtil.Option<String>? = null
    
}
