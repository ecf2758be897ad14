/*
 * Shows one goods item whose id comes in KEY_ID. getIntentData stores the id, initUI shows the
 * loading view, and initCallback requests the details and fills the banner, name, price, brief and
 * HTML intro. Loading is hidden whether the request succeeds or fails. The buy button passes the
 * same id on to EditBuyActivity.
 */
package com.welrira.platform.ui.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.model.GoodsDetailsModel
import com.welrira.platform.util.Api
import com.welrira.platform.util.GlideUtil
import kotlinx.android.synthetic.main.activity_goods_details.*

/**
 * 商品详情
 */
class GoodsDetailsActivity : BaseActivity() {

    companion object {
        const val KEY_ID = "KEY_ID"

        fun actionStart(context: Context, id: String) {
            val intent = Intent(context, GoodsDetailsActivity::class.java)
            intent.putExtra(KEY_ID, id)
            context.startActivity(intent)
        }
    }

    var mGoodsId = ""

    override fun contentLayoutID(): Int = R.layout.activity_goods_details

    override fun getIntentData(extras: Bundle?) {
        // A start without the id throws at once, so details are never requested for a blank id.
        mGoodsId = extras?.getString(KEY_ID) ?: throw NullPointerException()
    }

    override fun initUI() {
        bindTitle("商品详情")
        showLoading()
    }

    override fun initCallback() {
        Api.goodsDetails(mGoodsId, object : XCallBack {
            override fun success(result: String) {
                val data = GsonUtils.fromJson(result, GoodsDetailsModel::class.java).data
                GlideUtil.loadPlatform(data.banner, ivBanner)
                tvName.text = data.name
                // unit_price is in yuan, as the mall list shows it.
                tvPrice.text = "${data.unit_price}元"
                tvBrief.text = data.brief
                // product_intro is HTML markup; fromHtml turns it into styled text, and no image
                // getter is passed, so embedded images are not loaded.
                tvIntro.text = Html.fromHtml(data.product_intro)
                dismissLoading()
            }

            override fun fail(reason: String?) {
                ToastUtils.showShort(reason)
                dismissLoading()
            }
        })

        // The buy button needs only the id, so it works before the details arrive.
        tvBuy.setOnClickListener { EditBuyActivity.actionStart(it.context, mGoodsId) }
    }
}
