/*
 * A screen where a master edits profession, working age, work area, daily rate, introduction,
 * function tags, skill ratings and a certificate photo. initUI builds both adapters around this
 * activity's own lists and then starts the function-list request, so the adapters exist before the
 * fill tasks write fields and views back into this activity. Address changes arrive as an
 * AddressOptions event, and the certificate arrives through onActivityResult and an upload.
 */
package com.welrira.platform.ui.core.ui.user.master

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.blankj.utilcode.util.ActivityUtils
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.base.event.MessageEvent
import com.welrira.platform.model.ArtisanSkillsDictionariesData
import com.welrira.platform.model.MasterFunctionModelData
import com.welrira.platform.ui.core.ui.main.master.adapter.FunctionTagAdapter
import com.welrira.platform.ui.core.ui.user.master.adapter.SkillsAdapter
import com.welrira.platform.util.Api
import com.welrira.platform.util.DicUtil
import com.welrira.platform.util.EasyPhotosUtil
import com.welrira.platform.util.EventUtil
import com.welrira.platform.util.FileHandleUtil
import com.welrira.platform.util.GlideUtil
import com.welrira.platform.util.PickerUtil
import com.welrira.platform.widget.FeedsView
import kotlinx.android.synthetic.main.activity_skills.*

class SkillsActivity: BaseActivity() {

    companion object{

        const val KEY_IS_NEWBIE = "KEY_IS_NEWBIE"
        /**
         * Request code given to the photo picker for the certificate, and matched in the upload
         * callback.
         */
        const val PHOTO_CODE = 240

        fun actionStart(context: Context, isNewBie:Boolean){
            val intent = Intent(context,SkillsActivity::class.java)
            intent.putExtra(KEY_IS_NEWBIE,isNewBie)
            context.startActivity(intent)
        }
    }

    // When true, the title's left button is hidden and the back key finishes every activity.
    var isNewBie = false

    override fun getIntentData(extras: Bundle?) {
        extras?.let {

            isNewBie = extras.getBoolean(KEY_IS_NEWBIE,false)
        }
    }

    var mSkillsAdapter: SkillsAdapter? = null
    // The same list instance is handed to SkillsAdapter, so getSkills refills it in place and then
    // notifies the adapter.
    var mSkillsList = ArrayList<ArtisanSkillsDictionariesData>()
    internal var mFunctionAdapter: FunctionTagAdapter? = null
    val mFunctionList = ArrayList<MasterFunctionModelData>()
    var mPerfessionTypeId = ""
    // These stay null until the details load or an address is chosen.
    internal var mLng: Double? = null
    internal var mLat: Double? = null
    var mCertificate = ""
    var mWorkingAge = ""
    internal var mAdCode = ""
    internal var mAddress = ""
    var mPickerUtil: PickerUtil? = null
    lateinit var mEasyPhotosUtil: EasyPhotosUtil

    override fun initUI() {
        bindTitle("师傅信息")
        showLoading()

        if (isNewBie){
            SetHideLeftClick()
        }

        mPickerUtil = PickerUtil()
        mEasyPhotosUtil = EasyPhotosUtil()

        mSkillsAdapter = SkillsAdapter(this,mSkillsList)
        (findViewById(R.id.fvSkills) as FeedsView).setAdapter(mSkillsAdapter)

        mFunctionAdapter = FunctionTagAdapter(this,tflFunction,mFunctionList)
        tflFunction.adapter = mFunctionAdapter

        getDetails()
    }

    override fun initCallback() {
        tvType.setOnClickListener(TypeClickListener(this))

        tvFixed.setOnClickListener(FixedClickListener(this))

        tvAddress.setOnClickListener(AddressClickListener)

        rlCertificate.setOnClickListener {
            mEasyPhotosUtil.open(this@SkillsActivity, PHOTO_CODE, 1)
        }

        tvCommit.setOnClickListener(CommitClickListener(this))
    }

    // Loads the skills of the profession whose id matches. With no match, the list and the adapter
    // stay as they were; an empty list shows the feeds view's empty-data text.
    fun getSkills(id: String){
        for(type in DicUtil.ProfessionType.list()){

            if (id == type.professionTypeId){

                mSkillsList.clear()
                mSkillsAdapter?.clear()
                mSkillsList.addAll(type.artisanSkillsDictionariesData)
                mSkillsAdapter?.notifyDataSetChanged()
                (findViewById(R.id.fvSkills) as FeedsView).emptyData(mSkillsList.size, "请选择工种")
            }
        }
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when(event){
            is EventUtil.AddressOptions->{

                mLng = event.lng
                mLat = event.lat
                mAdCode = event.adcode
                mAddress = event.address
                tvAddress.text = mAddress
            }
        }
    }

    // Any OK result with data uploads the first returned photo. The request code is checked only
    // in the success callback, where PHOTO_CODE stores the returned id as mCertificate and shows
    // the image.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode && data != null) {
            val resultPhotos = data.getParcelableArrayListExtra<Photo>(
                    "keyOfEasyPhotosResult")

            FileHandleUtil.upload(resultPhotos[0].path,object : FileHandleUtil.UploadListener {
                override fun success(id: String) {
                    when(requestCode){
                        PHOTO_CODE->{
                            mCertificate = id
                            GlideUtil.loadPlatform(mCertificate,ivCertificate)
                        }
                    }
                }
            })
        }
    }

    // Only the request is made here; the response goes to MasterFunctionCallBack, together with
    // this activity and the list.
    fun getDetails() {

        // filled with the function names, used to mark the master's selected functions
        val list = ArrayList<String>()
        Api.getMasterFunction(MasterFunctionCallBack(this, list))
    }

    override fun contentLayoutID(): Int {

        return R.layout.activity_skills
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // For a new user, back finishes all activities; super.onKeyDown still runs afterwards for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isNewBie){
                ActivityUtils.finishAllActivities()
            }
        }

        return super.onKeyDown(keyCode, event)
    }
}
