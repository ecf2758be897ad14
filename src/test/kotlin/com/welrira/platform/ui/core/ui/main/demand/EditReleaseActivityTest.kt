/*
 * Drives EditReleaseActivity through publishing a task, editing one and publishing for a chosen
 * master, then reads the result back from the backend as the client. Every screen the form opens
 * is built from the intent it started, taken through started, which also asserts which screen was
 * started. fill goes through every field the way a user does, in form order: the type picker, the
 * map's answer posted as an event, the demand screen, the three date pickers and an album picture.
 * The form's mPhotoList holds the chosen picture's path plus the trailing "-1" entry.
 */
package com.welrira.platform.ui.core.ui.main.demand

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.welrira.platform.Backend
import com.welrira.platform.R
import com.welrira.platform.idleUntil
import com.welrira.platform.model.MessageFeedsModel
import com.welrira.platform.model.MyReleaseModel
import com.welrira.platform.model.TaskDetailModel
import com.welrira.platform.ui.common.ui.MapActivity
import com.welrira.platform.ui.common.ui.SelectReleaseActivity
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup.pick
import com.welrira.platform.ui.core.ui.main.demand.DemandSetup.started
import com.welrira.platform.util.Api
import com.welrira.platform.util.EventUtil
import com.welrira.platform.widget.FeedsView
import com.welrira.platform.widget.WGridFeedsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class EditReleaseActivityTest {

    /**
     * The screen is started from a bare host and then built from the intent it started, so the
     * type, task and master extras reach it.
     */
    private fun open(type: Int, taskId: String?, masterId: String?): EditReleaseActivity {
        EditReleaseActivity.actionStart(DemandSetup.host(), type, taskId, masterId)
        return Robolectric.buildActivity(EditReleaseActivity::class.java, started(EditReleaseActivity::class.java)).setup().get()
    }

    /**
     * The signed-in client's released tasks, read straight from the backend.
     */
    private fun myTasks() = GsonUtils.fromJson(Backend.call { Api.releaseFeeds(1, 0, it) }, MyReleaseModel::class.java).data.list

    private fun detail(id: String) = GsonUtils.fromJson(Backend.call { Api.releaseDetail(id, it) }, TaskDetailModel::class.java).data

    /** Fills the form as a user does: pickers, the map's answer, the demand screen, a picture from the album. */
    private fun fill(a: EditReleaseActivity, name: String) {
        a.findViewById<EditText>(R.id.etName).setText(name)
        a.findViewById<TextView>(R.id.tvType).performClick()
        // Wheel value 1 is saved as task type "2", as the publishing test asserts.
        pick(1)
        a.findViewById<TextView>(R.id.tvAddress).performClick()
        // Takes the map screen's intent off the queue; the event posted next plays the map's
        // answer.
        started(MapActivity::class.java)
        // the map screen's answer once a place is chosen
        EventUtil.post(EventUtil.AddressOptions("330106", "西湖文化广场", 30.28, 120.16))
        a.findViewById<TextView>(R.id.tvDemand).performClick()
        // Rows 0 and 2 checked on the demand screen are saved together as the demand "广告安装,木工师傅".
        val select = Robolectric.buildActivity(SelectMasterActivity::class.java, started(SelectMasterActivity::class.java)).setup().get()
        val list = select.findViewById<FeedsView>(R.id.fvFeeds).feedView!!
        (list.findViewHolderForAdapterPosition(0)!!.itemView as CheckBox).performClick()
        (list.findViewHolderForAdapterPosition(2)!!.itemView as CheckBox).performClick()
        select.findViewById<TextView>(R.id.tvCommit).performClick()
        // Each date picker is confirmed as shown, so the start and end dates are both today.
        for (id in listOf(R.id.tvStart, R.id.tvEnd, R.id.tvExpiration)) {
            a.findViewById<TextView>(id).performClick()
            pick()
        }
        DemandSetup.albumPhoto()
        a.findViewById<WGridFeedsView>(R.id.fvPhoto).feedView!!.findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.ivPhoto).performClick()
        // The tap on grid cell 0 picks the album picture; the list reaches 2 once the picture's
        // path sits before the "-1" entry.
        idleUntil { a.mPhotoList.size == 2 }
    }

    @Test
    fun publishingATaskSendsTheFormAndAnEmptyNameIsRefused() {
        Backend.login("13900060001", 1)
        DemandSetup.dictionaries()
        val a = open(0, null, null)
        fill(a, "")
        a.findViewById<TextView>(R.id.tvCommit).performClick()
        // The empty name is refused before anything is sent: the client still has no tasks.
        assertEquals("请输入工程名称", DemandSetup.toast())
        assertTrue(myTasks().isEmpty())

        a.findViewById<EditText>(R.id.etName).setText("门店招牌安装")
        a.findViewById<TextView>(R.id.tvCommit).performClick()
        idleUntil { a.isFinishing }
        // single fails if the retry published more than one task.
        val task = detail(myTasks().single().publishedTasksId)
        val today = LocalDate.now().toString()
        assertEquals("门店招牌安装", task.name)
        assertEquals("2", task.type)
        assertEquals("西湖文化广场", task.detailedAddress)
        assertEquals("广告安装,木工师傅", task.demand)
        assertEquals(listOf(today, today), listOf(task.missionStartAt, task.missionEndAt))
        // The saved picture must be the path the form holds in its first entry.
        assertEquals(a.mPhotoList[0], task.picData.single().url)
    }

    @Test
    fun editingATaskLoadsItAndSavesTheChange() {
        Backend.login("13900060002", 1)
        DemandSetup.dictionaries()
        val id = DemandSetup.task("旧名称")
        // Type 1 with a task id opens the form on that task, which it loads from the backend.
        val a = open(1, id, null)
        idleUntil { a.findViewById<EditText>(R.id.etName).text.toString() == "旧名称" }
        assertEquals("广告工程", a.findViewById<TextView>(R.id.tvType).text.toString())
        // A loaded task's picture is followed by the same "-1" entry a new form holds.
        assertEquals(listOf("uploads/p.png", "-1"), a.mPhotoList)

        a.findViewById<EditText>(R.id.etName).setText("新名称")
        a.findViewById<TextView>(R.id.tvCommit).performClick()
        idleUntil { a.isFinishing }
        val task = detail(id)
        // Only the name changed; the demand and picture set by DemandSetup.task are kept.
        assertEquals(listOf("新名称", "电工", "uploads/p.png"), listOf(task.name, task.demand, task.picData.single().url))
        // Saving an edit must not create a second task.
        assertEquals(1, myTasks().size)
    }

    @Test
    fun publishingForAMasterInvitesHim() {
        // The master's id, taken from readyMaster, is what the chooser is started with.
        val master = DemandSetup.readyMaster("13900060013")
        Backend.login("13900060003", 1)
        DemandSetup.dictionaries()
        SelectReleaseActivity.actionStart(DemandSetup.host(), master)
        val chooser = Robolectric.buildActivity(SelectReleaseActivity::class.java, started(SelectReleaseActivity::class.java)).setup().get()
        // Adding a new task from the chooser opens the form, which fill then completes.
        chooser.findViewById<TextView>(R.id.tvAdd).performClick()
        val a = Robolectric.buildActivity(EditReleaseActivity::class.java, started(EditReleaseActivity::class.java)).setup().get()
        fill(a, "仓库灯具更换")
        a.findViewById<TextView>(R.id.tvCommit).performClick()
        idleUntil { a.isFinishing }
        // the task list the client chose "new task" from closes on the published task
        assertTrue(chooser.isFinishing)

        Backend.login("13900060013", 2)
        val notices = GsonUtils.fromJson(Backend.call { Api.messageFeeds(1, it) }, MessageFeedsModel::class.java).data.list
        // The master must find exactly one notice of type 2, and it must name the published task.
        assertTrue(notices.single { it.type == 2 }.brief.contains("仓库灯具更换"))
    }
}
