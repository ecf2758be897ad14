/*
 * Lets the user tick any number of profession types from DicUtil.ProfessionType.list() and sends
 * their names back as an EventUtil.SelectMasterType event. The adapter reports each tick or untick
 * through itemCheck, which keeps mSelectList in step. The commit button reads that list once,
 * posts the event and closes the screen.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.welrira.platform.R
import com.welrira.platform.base.BaseActivity
import com.welrira.platform.model.PerfessionTypeModelData
import com.welrira.platform.ui.core.ui.main.demand.adapter.SelectMasterAdapter
import com.welrira.platform.util.DicUtil
import com.welrira.platform.util.EventUtil
import com.welrira.platform.widget.FeedsView

class SelectMasterActivity : BaseActivity() {

    override fun contentLayoutID(): Int = R.layout.activity_select_master

    override fun getIntentData(extras: Bundle?) {

    }

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, SelectMasterActivity::class.java)
            context.startActivity(intent)
        }
    }

    internal var mSelectMasterAdapter: SelectMasterAdapter? = null

    /**
     * Holds ticked items in the order they were ticked; that order becomes the order of names in
     * the posted event.
     */
    private val mSelectList: ArrayList<PerfessionTypeModelData> = ArrayList()

    override fun initUI() {
        bindTitle("选择需求师傅")

        mSelectMasterAdapter = SelectMasterAdapter(this, DicUtil.ProfessionType.list())
        findViewById<FeedsView>(R.id.fvFeeds)
                .setAdapter(mSelectMasterAdapter)
    }

    override fun initCallback() {

        mSelectMasterAdapter?.setOnItemCheckListener(object : SelectMasterAdapter.OnItemCheck{
            override fun itemCheck(data: PerfessionTypeModelData?, isChecked: Boolean) {
                if(isChecked){
                    // data!! throws if the adapter reports a tick with a null item.
                    mSelectList.add(data!!)
                }else{
                    if(mSelectList.contains(data)){
                        mSelectList.remove(data)
                    }
                }
            }
        })

        findViewById<TextView>(R.id.tvCommit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var names = ArrayList<String>()

                mSelectList.forEach {
                    names.add(it.name)
                }

                // Posted even when nothing is ticked, in which case the event carries an empty
                // list.
                EventUtil.post(EventUtil.SelectMasterType(names))

                finish()
            }
        })

    }
}
