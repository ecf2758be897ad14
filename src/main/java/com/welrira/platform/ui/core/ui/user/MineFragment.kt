/*
 * Shows the logged-in user's profile and the menu entries for the current role, each entry opening
 * its own screen. Global.role decides which block is visible: 1 shows llDemand, 2 shows llMaster,
 * and any other value shows neither. The role also picks the role label and the default avatar.
 * showUser reads the stored user from Global, both at first UI setup and on each later resume once
 * loaded, so changes stored elsewhere show on return.
 */
package com.welrira.platform.ui.core.ui.user

import android.os.Bundle
import android.view.View
import com.lxj.xpopup.XPopup
import com.welrira.platform.Global
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.LazyFragment
import com.welrira.platform.ui.common.ui.BillActivity
import com.welrira.platform.ui.common.ui.EditInfoActivity
import com.welrira.platform.ui.common.ui.LoginActivity
import com.welrira.platform.ui.common.ui.MyTaskActivity
import com.welrira.platform.ui.common.ui.ShareActivity
import com.welrira.platform.ui.core.ui.main.demand.ProductPhotoActivity
import com.welrira.platform.ui.core.ui.user.demand.DemandInfoActivity
import com.welrira.platform.ui.core.ui.user.master.SkillsActivity
import com.welrira.platform.ui.core.ui.user.master.WithdrawalActivity
import com.welrira.platform.util.GlideUtil
import com.welrira.platform.widget.ServicePopup
import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * 我的：个人信息与各功能入口，客户与师傅各有其入口，退出登录
 */
class MineFragment : LazyFragment() {

    override fun contentLayoutID(): Int {
        return R.layout.fragment_mine
    }

    override fun getActionData(arguments: Bundle?) {

    }

    override fun initUI(savedInstanceState: Bundle?, view: View?, isload: Boolean) {
        llDemand.visibility = if (Global.role == 1) View.VISIBLE else View.GONE
        llMaster.visibility = if (Global.role == 2) View.VISIBLE else View.GONE
        showUser()
    }

    override fun initCallback() {
        tvEditInfo.setOnClickListener { EditInfoActivity.actionStart(it.context) }
        tvMyTask.setOnClickListener { MyTaskActivity.actionStart(it.context) }
        tvBill.setOnClickListener { BillActivity.actionStart(it.context) }
        tvWithdrawal.setOnClickListener { WithdrawalActivity.actionStart(it.context) }
        // 客户：发布前先确认商家入驻
        tvMyRelease.setOnClickListener { (context as BaseActivity).checkEnter() }
        tvProductPhoto.setOnClickListener { ProductPhotoActivity.actionStart(it.context) }
        tvDemandInfo.setOnClickListener { DemandInfoActivity.actionStart(it.context) }
        // 师傅：编辑已有的技能信息（不是新手引导）
        tvSkills.setOnClickListener { SkillsActivity.actionStart(it.context, false) }
        tvShare.setOnClickListener { ShareActivity.actionStart(it.context) }
        tvService.setOnClickListener { XPopup.Builder(it.context).asCustom(ServicePopup(it.context)).show() }
        tvLogout.setOnClickListener {
            // Cleared first, so the login screen opens with no stored user.
            Global.clearUserInfo()
            LoginActivity.actionStart(it.context)
        }
    }

    /**
     * The user as stored by the last login or profile edit (SP UserInfo).
     */
    fun showUser() {
        val user = Global.getUserInfo()
        tvNickname.text = user?.nickname
        tvMobile.text = user?.userMobile
        // Any role other than 2, including unset values, is labelled 客户 and gets the male default
        // avatar.
        tvRole.text = if (Global.role == 2) "师傅" else "客户"
        ivAvatar.setImageResource(if (Global.role == 2) R.mipmap.icon_avatar_master else R.mipmap.icon_avatar_male)
        // The mipmap default is set first, then GlideUtil loads the avatar into the same view.
        // With no stored user, null is passed as the avatar.
        GlideUtil.loadPlatform(user?.avatar, ivAvatar)
    }

    override fun onResume() {
        super.onResume()
        // Back from editing the profile: show what it stored.
        if (isLoad) showUser()
    }
}
