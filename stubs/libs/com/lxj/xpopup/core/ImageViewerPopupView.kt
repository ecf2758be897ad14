// Stand-in for XPopup's image viewer (com.lxj.xpopup.core), written from the app's calls: a
// full-screen black dialog paging through the pictures with a ViewPager; the loader fills each
// page, showing the source view's picture until then; a tap closes it.
package com.lxj.xpopup.core

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener
import com.lxj.xpopup.interfaces.XPopupImageLoader

class ImageViewerPopupView(
    context: Context,
    private var srcView: ImageView?,
    private val urls: List<Any?>,
    private val position: Int,
    private val srcViewUpdateListener: OnSrcViewUpdateListener?,
    private val imageLoader: XPopupImageLoader?
) : BasePopupView(context) {

    /** The view the picture on the current page came from. */
    fun updateSrcView(srcView: ImageView?) {
        this.srcView = srcView
    }

    override fun dialogTheme() = android.R.style.Theme_Black_NoTitleBar_Fullscreen

    override fun initPopupContent() {
        setBackgroundColor(Color.BLACK)
        val pager = ViewPager(context)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size

            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(context)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                imageView.setImageDrawable(srcView?.drawable?.constantState?.newDrawable())
                val url = urls[position]
                if (url != null) imageLoader?.loadImage(position, url, imageView)
                imageView.setOnClickListener { dismiss() }
                container.addView(imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        pager.currentItem = position
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                srcViewUpdateListener?.onSrcViewUpdate(this@ImageViewerPopupView, position)
            }
        })
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
