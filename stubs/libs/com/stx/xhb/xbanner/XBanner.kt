// Stand-in for the XBanner library (com.stx.xhb.xbanner), written from the app's calls: a paging
// banner over androidx ViewPager. Each page inflates the item layout given to setBannerData and
// is filled by the XBannerAdapter given to loadImage (which also sets any click handling); the
// user swipes between pages.
package com.stx.xhb.xbanner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.stx.xhb.xbanner.entity.SimpleBannerInfo

class XBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    interface XBannerAdapter {
        fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int)
    }

    private val viewPager = ViewPager(context)
    private var layoutResId = 0
    private var models: List<SimpleBannerInfo> = emptyList()
    private var bannerAdapter: XBannerAdapter? = null

    init {
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = if (layoutResId == 0) 0 else models.size

            override fun isViewFromObject(view: View, obj: Any) = view === obj

            // Every page is made again after a change, so new data or a new adapter shows at once.
            override fun getItemPosition(obj: Any) = POSITION_NONE

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = LayoutInflater.from(context).inflate(layoutResId, container, false)
                bannerAdapter?.loadBanner(this@XBanner, models[position], view, position)
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** The list is read live; calling this again after changing it shows the change. */
    fun setBannerData(layoutResId: Int, models: List<SimpleBannerInfo>) {
        this.layoutResId = layoutResId
        this.models = models
        viewPager.adapter?.notifyDataSetChanged()
    }

    fun loadImage(adapter: XBannerAdapter) {
        bannerAdapter = adapter
        viewPager.adapter?.notifyDataSetChanged()
    }
}
