/*
 * Form for publishing a task or editing one. Pickers set the type and dates directly. The map and
 * master choices come back as events handled in onMessageEvent. Every choice is kept in the m*
 * fields, where an empty string means not chosen yet. mPhotoList and PhotoAdapter hold the
 * uploaded picture ids. commit checks the fields in order and calls Api.release, sending the task
 * id only when editing. For type 2 it then invites mMasterId to the new task. Every finished path
 * goes through done, which posts RefreshMyReleaseFeeds and closes the screen.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.StringModel
import com.welrira.platform.model.TaskDetailModel
import com.welrira.platform.ui.common.ui.DealActivity
import com.welrira.platform.ui.common.ui.MapActivity
import com.welrira.platform.ui.common.ui.adapter.PhotoAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.util.DicUtil
import com.welrira.platform.util.EventUtil
import com.welrira.platform.util.FileHandleUtil
import com.welrira.platform.util.PickerUtil
import com.welrira.platform.util.StringHandleUtil
import com.welrira.platform.util.TimeHandleUtil
import kotlinx.android.synthetic.main.activity_edit_release.*

/**
 * 发布工程：type 0 新发布，1 编辑 taskId，2 新发布后邀请 masterId
 */
class EditReleaseActivity : BaseActivity() {

    companion object {
        const val KEY_TYPE = "KEY_TYPE"
        const val KEY_TASK_ID = "KEY_TASK_ID"
        const val KEY_MASTER_ID = "KEY_MASTER_ID"

        fun actionStart(context: Context, type: Int, taskId: String?, masterId: String?) {
            val intent = Intent(context, EditReleaseActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_TASK_ID, taskId)
            intent.putExtra(KEY_MASTER_ID, masterId)
            context.startActivity(intent)
        }
    }

    // Stays 0, a new release, when the intent has no extras.
    var mType = 0
    var mTaskId: String? = null
    // Read only by invite, which unwraps it with !!, so type 2 needs a master id.
    var mMasterId: String? = null

    // Holds publishedTasksTypeId from the picker or the loaded task; commit treats an empty value
    // as not chosen.
    internal var mTypeId = ""
    internal var mAdCode = ""
    internal var mAddress = ""
    // Null until an address event or the loaded task sets them; they are passed to Api.release as
    // they are, null included.
    internal var mLng: Double? = null
    internal var mLat: Double? = null
    internal var mDemand = ""
    // mStart and mEnd are strings from TimeHandleUtil.getYMD, and commit compares them with
    // isAfter.
    internal var mStart = ""
    internal var mEnd = ""
    internal var mExpiration = ""

    /**
     * Uploaded picture ids with the "-1" add slot kept as the last entry.
     */
    var mPhotoList: ArrayList<String> = arrayListOf("-1")
    internal var mPhotoAdapter: PhotoAdapter? = null
    var mPickerUtil = PickerUtil()

    override fun contentLayoutID(): Int = R.layout.activity_edit_release

    override fun getIntentData(extras: Bundle?) {
        extras?.let {
            mType = it.getInt(KEY_TYPE, 0)
            mTaskId = it.getString(KEY_TASK_ID)
            mMasterId = it.getString(KEY_MASTER_ID)
        }
    }

    override fun initUI() {
        bindTitle(if (mType == 1) "编辑发布" else "发布工程")
        mPhotoAdapter = PhotoAdapter(this, mPhotoList)
        // Three pictures per row.
        fvPhoto.setManagerCount(3).adapter = mPhotoAdapter
        if (mType == 1) {
            tvCommit.text = "保存"
            // Editing needs mTaskId, since getDetails unwraps it with !!.
            getDetails()
        }
    }

    /**
     * 编辑时载入原有的工程信息
     */
    fun getDetails() {
        showLoading()
        Api.releaseDetail(mTaskId!!, object : XCallBack {
            override fun success(result: String) {
                val data = GsonUtils.fromJson(result, TaskDetailModel::class.java).data
                etName.setText(data.name)
                mTypeId = data.type
                // The label comes from the dictionary DicUtil.Release reads, while mTypeId keeps
                // the raw id, so commit sends the stored id even if the name is missing.
                tvType.text = DicUtil.Release.id2Name(data.type)
                mAdCode = data.adcode
                mAddress = data.detailedAddress
                mLng = data.longitude
                mLat = data.latitude
                tvAddress.text = mAddress
                mDemand = data.demand
                tvDemand.text = mDemand
                etIntroduce.setText(data.introduction)
                mStart = data.missionStartAt
                tvStart.text = mStart
                mEnd = data.missionEndAt
                tvEnd.text = mEnd
                mExpiration = data.expirationDate
                tvExpiration.text = mExpiration
                // Each loaded url goes before the add slot: ["-1"] becomes [a, "-1"], then [a, b,
                // "-1"].
                data.picData.forEach { mPhotoList.add(mPhotoList.size - 1, it.url) }
                mPhotoAdapter?.notifyDataSetChanged()
                dismissLoading()
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                dismissLoading()
            }
        })
    }

    override fun initCallback() {
        tvType.setOnClickListener {
            val list = DicUtil.Release.list()
            mPickerUtil.createOption(this, list.map { it.name }, OnOptionsSelectListener { options1, _, _, _ ->
                mTypeId = list[options1].publishedTasksTypeId
                tvType.text = list[options1].name
            })
        }

        tvAddress.setOnClickListener { MapActivity.actionStart(this) }

        tvDemand.setOnClickListener { SelectMasterActivity.actionStart(this) }

        tvStart.setOnClickListener {
            mPickerUtil.createDate(this, OnTimeSelectListener { date, _ ->
                mStart = TimeHandleUtil.getYMD(date)
                tvStart.text = mStart
            })
        }

        tvEnd.setOnClickListener {
            mPickerUtil.createDate(this, OnTimeSelectListener { date, _ ->
                mEnd = TimeHandleUtil.getYMD(date)
                tvEnd.text = mEnd
            })
        }

        tvExpiration.setOnClickListener {
            mPickerUtil.createHM(this, OnTimeSelectListener { date, _ ->
                mExpiration = TimeHandleUtil.getYMD_HM(date)
                tvExpiration.text = mExpiration
            })
        }

        mPhotoAdapter?.setOnDeletePhotoListener(object : PhotoAdapter.OnDeletePhotoListener {
            override fun onDelete(position: Int) {
                // The position comes from the adapter and matches mPhotoList because the adapter
                // shows this same list.
                mPhotoList.removeAt(position)
                mPhotoAdapter?.notifyDataSetChanged()
            }
        })

        tvDeal.setOnClickListener { DealActivity.actionStart(this, 0) }

        tvCommit.setOnClickListener { commit() }
    }

    fun commit() {
        val name = etName.text.toString().trim()
        // 必填项逐一检查，未填时不发请求
        when {
            name.isEmpty() -> ToastUtils.showShort("请输入工程名称")
            mTypeId.isEmpty() -> ToastUtils.showShort("请选择工程类型")
            mAddress.isEmpty() -> ToastUtils.showShort("请选择工程地点")
            mDemand.isEmpty() -> ToastUtils.showShort("请选择需求师傅")
            mStart.isEmpty() -> ToastUtils.showShort("请选择开始日期")
            mEnd.isEmpty() -> ToastUtils.showShort("请选择结束日期")
            // isAfter is also true for equal dates, so a one-day task passes.
            !TimeHandleUtil.isAfter(mEnd, mStart) -> ToastUtils.showShort("结束日期不能早于开始日期")
            mExpiration.isEmpty() -> ToastUtils.showShort("请选择报名截止时间")
            else -> {
                showLoading()
                // The add slot is not a picture, so it is left out of pic.
                val pic = StringHandleUtil.list2String(mPhotoList.filter { it != "-1" })
                // Types 0 and 2 send null as the task id, which creates a new task; only type 1
                // sends mTaskId.
                Api.release(if (mType == 1) mTaskId else null, name, mTypeId, mAdCode, mAddress, mLng, mLat,
                    mDemand, etIntroduce.text.toString().trim(), mStart, mEnd, mExpiration, pic, object : XCallBack {
                        override fun success(result: String) {
                            if (mType == 2) {
                                // For type 2 the release answer's data is the new task id. Loading
                                // stays on until the invite finishes.
                                invite(GsonUtils.fromJson(result, StringModel::class.java).data)
                            } else {
                                ToastUtils.showShort(if (mType == 1) "保存成功" else "发布成功")
                                done()
                            }
                        }

                        override fun fail(reason: String?) {
                            ToastUtils.showShort(reason)
                            dismissLoading()
                        }
                    })
            }
        }
    }

    /**
     * 邀请师傅；工程已发布，邀请失败时也关闭页面，以免重复发布
     */
    fun invite(taskId: String) {
        Api.invite(taskId, mMasterId!!, object : XCallBack {
            override fun success(result: String) {
                ToastUtils.showShort(GsonUtils.fromJson(result, StringModel::class.java).message)
                done()
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                done()
            }
        })
    }

    fun done() {
        dismissLoading()
        // Screens that list the user's releases can reload when they receive this event.
        EventUtil.post(EventUtil.RefreshMyReleaseFeeds())
        finish()
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event) {
            is EventUtil.AddressOptions -> {
                // The adcode, address and coordinates are replaced together, so they always
                // describe the same place.
                mAdCode = event.adcode
                mAddress = event.address
                mLng = event.lng
                mLat = event.lat
                tvAddress.text = mAddress
            }
            is EventUtil.SelectMasterType -> {
                // The selected master types become one string, used for both the label and the
                // request.
                mDemand = StringHandleUtil.list2String(event.list)
                tvDemand.text = mDemand
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the adapter is null the comparison with PHOTO_CODE is false and the result is
        // ignored.
        if (requestCode == mPhotoAdapter?.PHOTO_CODE && resultCode == Activity.RESULT_OK && data != null) {
            data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")?.forEach {
                // Each photo is uploaded on its own and added when its id comes back. Only success
                // is handled, so a failed upload adds nothing.
                FileHandleUtil.upload(it.path, object : FileHandleUtil.UploadListener {
                    override fun success(id: String) {
                        // New pictures go before the add slot.
                        mPhotoList.add(mPhotoList.size - 1, id)
                        mPhotoAdapter?.notifyDataSetChanged()
                    }
                })
            }
        }
    }
}
