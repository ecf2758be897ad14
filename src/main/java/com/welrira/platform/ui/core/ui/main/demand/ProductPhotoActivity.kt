/*
 * Shows and edits the product's photo list: a grid adapter is bound to mPhotoList, which ends with
 * the "-1" placeholder, and every change to that list is followed by notifyDataSetChanged. On
 * start the saved URLs are fetched and put in front of the placeholder. Photos picked in another
 * screen come back through onActivityResult, are uploaded, and their URLs are added the same way.
 * Commit sends the list without the placeholder and closes the screen only when the save succeeds.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.ProductPhotoModel
import com.welrira.platform.ui.common.ui.adapter.PhotoAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.util.EasyPhotosUtil
import com.welrira.platform.util.FileHandleUtil
import com.welrira.platform.util.StringHandleUtil
import com.welrira.platform.widget.WGridFeedsView

class ProductPhotoActivity : BaseActivity() {

    /**
     * Shared by the adapter and every handler here; new items go in at index 0 so the placeholder
     * set up in initUI stays last.
     */
    var mPhotoList: ArrayList<String> = ArrayList()

    internal var mPhotoAdapter: PhotoAdapter? = null

    internal var mEasyPhotosUtil: EasyPhotosUtil? = null

    override fun contentLayoutID(): Int = R.layout.activity_product_photo

    override fun getIntentData(extras: Bundle?) {

    }

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, ProductPhotoActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initUI() {

        bindTitle("产品图片")

        mEasyPhotosUtil = EasyPhotosUtil()

        // "-1" is a placeholder entry kept at the end of the list
        mPhotoList.add("-1")
        // The adapter gets this same list instance, so later edits to mPhotoList reach the grid
        // once notifyDataSetChanged is called.
        mPhotoAdapter = PhotoAdapter(this, mPhotoList)
        findViewById<WGridFeedsView>(R.id.fvPhoto)
                .setManagerCount(3)
                .setAdapter(mPhotoAdapter)
    }

    override fun initCallback() {

        Api.productPhoto(object : XCallBack {
            override fun success(result: String) {
                var model: ProductPhotoModel = GsonUtils.fromJson(result, ProductPhotoModel::class.java)
                model.data.forEach {
                    // Inserting each URL at index 0 keeps the placeholder last but reverses the
                    // server order: data [a, b] gives [b, a, "-1"].
                    mPhotoList.add(0, it.url)
                }
                mPhotoAdapter?.notifyDataSetChanged()
                dismissLoading()
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                dismissLoading()
            }
        })

        mPhotoAdapter?.setOnDeletePhotoListener(object : PhotoAdapter.OnDeletePhotoListener {
            override fun onDelete(position: Int) {
                // position indexes the same list the adapter shows, so removing it here removes
                // that tile.
                mPhotoList.removeAt(position)
                mPhotoAdapter?.notifyDataSetChanged()
            }
        })

        findViewById<TextView>(R.id.tvCommit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // dataList is a copy of mPhotoList, so the removal below leaves the shown list, and
                // its add tile, as they are for another try.
                val dataList = ArrayList(mPhotoList)
                // drop the trailing placeholder before saving
                dataList.removeAt(dataList.size - 1)
                val data = StringHandleUtil.list2String(dataList)
                showLoading()
                Api.saveProductPhoto(data, object : XCallBack {
                    override fun success(result: String) {
                        ToastUtils.showShort("保存成功")
                        dismissLoading()
                        // The screen closes only after a successful save; on failure it stays open
                        // with its list as it was.
                        finish()
                    }

                    override fun fail(reason: String?) {
                        ToastUtils.showShort(reason)
                        dismissLoading()
                    }
                })
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && data != null) {
            val resultPhotos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
            // A result for the adapter's PHOTO_CODE replaces the whole list, fetched photos
            // included, with just the placeholder before the new uploads arrive.
            if (requestCode == mPhotoAdapter?.PHOTO_CODE) {
                mPhotoList.clear()
                mPhotoList.add("-1")
            }
            resultPhotos?.forEach {

                // Each upload runs separately and asynchronously, so URLs land at index 0 in the
                // order the uploads finish, not the order the photos were picked.
                FileHandleUtil.upload(it.path, object : FileHandleUtil.UploadListener {
                    override fun success(url: String) {
                        if (requestCode == mPhotoAdapter?.PHOTO_CODE) {
                            mPhotoList.add(0, url)
                            mPhotoAdapter?.notifyDataSetChanged()
                        }
                    }
                })
            }
        }
    }
}
