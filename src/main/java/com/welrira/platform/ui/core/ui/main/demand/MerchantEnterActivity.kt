/*
 * Collects a merchant's application and sends it with Api.saveBusiness. Values reach the screen by
 * three routes. The type picker sets mTypeId in its own callback. The map screen answers with an
 * EventUtil.AddressOptions event, which onMessageEvent handles. The photo picker returns to
 * onActivityResult, which uploads each chosen photo and stores the returned id in mIcon or inserts
 * it into mPhotoList. commit reads whatever those fields hold when the button is pressed.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.ToastUtils
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.ui.common.ui.DealActivity
import com.welrira.platform.ui.common.ui.MapActivity
import com.welrira.platform.ui.common.ui.adapter.PhotoAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.util.DicUtil
import com.welrira.platform.util.EasyPhotosUtil
import com.welrira.platform.util.EventUtil
import com.welrira.platform.util.FileHandleUtil
import com.welrira.platform.util.GlideUtil
import com.welrira.platform.util.PickerUtil
import com.welrira.platform.util.StringHandleUtil
import kotlinx.android.synthetic.main.activity_merchant_enter.*

/**
 * 商家入驻
 */
class MerchantEnterActivity : BaseActivity() {

    companion object {
        /**
         * Request code for the icon picker; the licence pictures come back under PhotoAdapter's
         * PHOTO_CODE.
         */
        const val ICON_CODE = 16

        /**
         * No extras are passed, and getIntentData reads none.
         */
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, MerchantEnterActivity::class.java))
        }
    }

    // The id from FileHandleUtil.upload, not a local path. commit sends it as it stands, and it
    // stays empty while no icon was uploaded.
    internal var mIcon = ""
    // Set only by the type picker. While it is empty, commit stops at the type check.
    internal var mTypeId = ""
    // mAdCode, mAddress, mLng and mLat all come from one AddressOptions event. commit checks only
    // mAddress, and mLng and mLat stay null until a place is picked.
    internal var mAdCode = ""
    internal var mAddress = ""
    internal var mLng: Double? = null
    internal var mLat: Double? = null

    /**
     * Uploaded licence ids with the "-1" add slot kept as the last entry.
     */
    var mPhotoList: ArrayList<String> = arrayListOf("-1")
    // Created in initUI. The delete listener in initCallback goes through ?., so it is attached
    // only if the adapter already exists by then.
    internal var mPhotoAdapter: PhotoAdapter? = null
    var mPickerUtil = PickerUtil()
    var mEasyPhotosUtil = EasyPhotosUtil()

    override fun contentLayoutID(): Int = R.layout.activity_merchant_enter

    override fun getIntentData(extras: Bundle?) {
    }

    override fun initUI() {
        bindTitle("商家入驻")
        // The adapter gets this same mPhotoList object, so the grid is updated by changing the
        // list and calling notifyDataSetChanged.
        mPhotoAdapter = PhotoAdapter(this, mPhotoList)
        fvPhoto.setManagerCount(3).adapter = mPhotoAdapter
    }

    override fun initCallback() {
        // Asks for a single photo under ICON_CODE, and the result arrives in onActivityResult.
        rlIcon.setOnClickListener { mEasyPhotosUtil.open(this, ICON_CODE, 1) }

        tvType.setOnClickListener {
            val list = DicUtil.Merchant.list()
            // options1 indexes the name list, which was mapped from list in the same order, so
            // list[options1] is the chosen entry.
            mPickerUtil.createOption(this, list.map { it.name }, OnOptionsSelectListener { options1, _, _, _ ->
                mTypeId = list[options1].merchantProductTypeId
                tvType.text = list[options1].name
            })
        }

        tvAddress.setOnClickListener { MapActivity.actionStart(this) }

        mPhotoAdapter?.setOnDeletePhotoListener(object : PhotoAdapter.OnDeletePhotoListener {
            // position indexes mPhotoList directly, so the adapter's positions must line up with
            // the list, add slot included.
            override fun onDelete(position: Int) {
                mPhotoList.removeAt(position)
                mPhotoAdapter?.notifyDataSetChanged()
            }
        })

        tvDeal.setOnClickListener { DealActivity.actionStart(this, 1) }

        tvCommit.setOnClickListener { commit() }
    }

    // The when stops at the first empty field, so each press shows at most one toast, checked in
    // the order name, contact, phone, type, address. The product text is optional and is sent even
    // when empty.
    fun commit() {
        val name = etName.text.toString().trim()
        val linkman = etLinkman.text.toString().trim()
        val tel = etTel.text.toString().trim()
        // 必填项逐一检查，未填时不发请求
        when {
            name.isEmpty() -> ToastUtils.showShort("请输入商家名称")
            linkman.isEmpty() -> ToastUtils.showShort("请输入联系人")
            tel.isEmpty() -> ToastUtils.showShort("请输入联系电话")
            mTypeId.isEmpty() -> ToastUtils.showShort("请选择商家类型")
            mAddress.isEmpty() -> ToastUtils.showShort("请选择商家地址")
            else -> {
                showLoading()
                // Drops the "-1" add slot before joining, e.g. ["a", "b", "-1"] is joined from
                // ["a", "b"]. With no licence uploaded the filtered list is empty.
                val license = StringHandleUtil.list2String(mPhotoList.filter { it != "-1" })
                Api.saveBusiness(mIcon, name, linkman, tel, mTypeId, mAdCode, mAddress, etProduct.text.toString().trim(),
                    mLng, mLat, license, object : XCallBack {
                        // Loading is dismissed on both outcomes, and only success closes the
                        // screen.
                        override fun success(result: String) {
                            ToastUtils.showShort("入驻成功")
                            dismissLoading()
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

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        // Any other event goes only to the base handler.
        if (event is EventUtil.AddressOptions) {
            mAdCode = event.adcode
            mAddress = event.address
            mLng = event.lng
            mLat = event.lat
            tvAddress.text = mAddress
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Each returned photo starts its own upload, and each id is stored when its upload
            // reports success.
            data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")?.forEach {
                FileHandleUtil.upload(it.path, object : FileHandleUtil.UploadListener {
                    override fun success(id: String) {
                        // requestCode is captured by each callback, so it knows which picker the
                        // photo came from. A code matching neither branch is ignored.
                        when (requestCode) {
                            ICON_CODE -> {
                                mIcon = id
                                GlideUtil.loadPlatform(mIcon, ivIcon)
                            }
                            mPhotoAdapter?.PHOTO_CODE -> {
                                // Inserts just before the last entry so the "-1" slot stays last:
                                // [a, -1] becomes [a, id, -1].
                                mPhotoList.add(mPhotoList.size - 1, id)
                                mPhotoAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                })
            }
        }
    }
}
