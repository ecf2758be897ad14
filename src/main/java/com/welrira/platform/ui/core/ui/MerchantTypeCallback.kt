package com.welrira.platform.ui.core.ui

import com.blankj.utilcode.util.SPUtils
import com.welrira.platform.base.callback.XCallBack

/**
 * Keeps the merchant types under MERCHANT_TYPE, where DicUtil.Merchant reads them, as the home
 * page keeps PROFESSION_TYPE.
 */
class MerchantTypeCallback : XCallBack {
    override fun success(result: String) {
        SPUtils.getInstance().put("MERCHANT_TYPE", result)
    }

    override fun fail(reason: String?) {

    }
}
