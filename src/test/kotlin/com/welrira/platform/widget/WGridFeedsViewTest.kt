/*
 * Checks that WGridFeedsView shows "加载中..." after an adapter is set, and that setError makes the
 * error area visible with the given text instead.
 */
package com.welrira.platform.widget

import android.view.View
import com.welrira.platform.ui.common.ui.adapter.InsuranceAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WGridFeedsViewTest {

    @Test
    fun aFailedLoadReplacesTheLoadingText() {
        val grid = WGridFeedsView(RuntimeEnvironment.getApplication())
        grid.setManagerCount(3)
        grid.setAdapter(InsuranceAdapter(RuntimeEnvironment.getApplication(), emptyList()))
        // The loading text is in place as soon as the adapter is set, before any load ends.
        assertEquals("加载中...", grid.tvError!!.text.toString())
        grid.setError("加载失败")
        assertEquals(View.VISIBLE to "加载失败", grid.llError!!.visibility to grid.tvError!!.text.toString())
    }
}
