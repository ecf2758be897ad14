/*
 * Collects a real-name verification request. It has four text fields and up to four pictures, each
 * picked through EasyPhotosUtil with request code 1 to 4. onActivityResult uploads the picked
 * photo, stores the returned id in mPics and shows it in the matching ImageView. tvCommit checks
 * the fields in a fixed order and sends everything to Api.realName, with the extra picture sent
 * even when it is still empty. A success closes the screen.
 */
package com.welrira.platform.ui.common.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.util.Api
import com.welrira.platform.util.EasyPhotosUtil
import com.welrira.platform.util.FileHandleUtil
import com.welrira.platform.util.GlideUtil
import kotlinx.android.synthetic.main.activity_real_name.*

/**
 * 实名认证
 */
class RealNameActivity : BaseActivity() {

    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, RealNameActivity::class.java))
        }
    }

    /**
     * Uploaded ids by request code: 1 to 3 the ID pictures, 4 the extra picture.
     */
    val mPics = arrayOf("", "", "", "")
    var mEasyPhotosUtil = EasyPhotosUtil()

    override fun contentLayoutID(): Int = R.layout.activity_real_name

    override fun getIntentData(extras: Bundle?) {
    }

    override fun initUI() {
        bindTitle("实名认证")
    }

    override fun initCallback() {
        // The request code given to open is the slot number: code n later writes mPics[n - 1] and
        // the nth image view.
        rlPic1.setOnClickListener { mEasyPhotosUtil.open(this, 1, 1) }
        rlPic2.setOnClickListener { mEasyPhotosUtil.open(this, 2, 1) }
        rlPic3.setOnClickListener { mEasyPhotosUtil.open(this, 3, 1) }
        rlExtra.setOnClickListener { mEasyPhotosUtil.open(this, 4, 1) }

        tvCommit.setOnClickListener {
            val name = etName.text.toString().trim()
            val age = etAge.text.toString().trim()
            val mobile = etMobile.text.toString().trim()
            val address = etAddress.text.toString().trim()
            // 必填项逐一检查，未填时不发请求；其他证明可不传
            when {
                name.isEmpty() -> ToastUtils.showShort("请输入真实姓名")
                age.isEmpty() -> ToastUtils.showShort("请输入年龄")
                mobile.isEmpty() -> ToastUtils.showShort("请输入手机号")
                address.isEmpty() -> ToastUtils.showShort("请输入住址")
                mPics[0].isEmpty() -> ToastUtils.showShort("请上传身份证正面照片")
                mPics[1].isEmpty() -> ToastUtils.showShort("请上传身份证反面照片")
                mPics[2].isEmpty() -> ToastUtils.showShort("请上传手持身份证照片")
                else -> {
                    showLoading()
                    Api.realName(name, age, mobile, address, mPics[0], mPics[1], mPics[2], mPics[3], object : XCallBack {
                        override fun success(result: String) {
                            ToastUtils.showShort("提交成功，请等待审核")
                            dismissLoading()
                            // Only a success closes the screen; on failure the form stays filled
                            // for another try.
                            finish()
                        }

                        override fun fail(reason: String?) {
                            ToastUtils.showShort(reason)
                            dismissLoading()
                        }
                    })
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes outside 1..4, a cancelled picker and a null intent are all ignored.
        if (requestCode in 1..4 && resultCode == Activity.RESULT_OK && data != null) {
            // Only the first picked photo is used; an empty result returns without touching the
            // slot.
            val photo = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")?.firstOrNull() ?: return
            FileHandleUtil.upload(photo.path, object : FileHandleUtil.UploadListener {
                override fun success(id: String) {
                    // For example, requestCode 3 writes mPics[2] and loads into ivPic3. Picking a
                    // slot again replaces its earlier id. Until an upload succeeds its slot stays
                    // empty, so commit keeps refusing.
                    mPics[requestCode - 1] = id
                    GlideUtil.loadPlatform(id, arrayOf<ImageView>(ivPic1, ivPic2, ivPic3, ivExtra)[requestCode - 1])
                }
            })
        }
    }
}
