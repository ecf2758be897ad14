/*
 * Builds a vertical list of check boxes, one per setData call, each followed by a thin divider.
 * Every box is stored in mCheckMap by its index so that any box's change listener can reach all
 * the others. When mCount is 1, checking a box first clears every box, which gives single-choice
 * behaviour. Choices go to the OnCheckListener as the box index, or -1 when a box is unchecked, so
 * setOnCheckListener has to run before setData if it should see index 0 being selected
 * automatically.
 */
package com.welrira.platform.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.welrira.platform.R

class CheckBoxFeedsView : LinearLayout {
    /**
     * Holds boxes keyed by the index given to setData. A repeated index replaces the map entry,
     * but the earlier box stays in the layout.
     */
    val mCheckMap = HashMap<Int, CheckBox>()
    /**
     * A value of 1 means single choice. Any other value lets each box be checked on its own.
     */
    private var mCount = 1
    internal var mContext: Context? = null
    internal var mListener: OnCheckListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        this.mContext = context
        orientation = VERTICAL
    }

    fun clearView() {
        removeAllViews()
    }

    fun setCount(count: Int) {
        mCount = count
    }

    fun setData(index: Int, text: String) {
        val box = CheckBox(mContext)
        mCheckMap[index] = box

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // These margins and the padding below are raw pixels, not dp.
        layoutParams.setMargins(40, 0, 40, 0)


        mCheckMap[index]?.setPadding(10, 40, 10, 40)
        mCheckMap[index]?.text = text


        // Box 0 is checked before its change listener is attached, so the box itself fires nothing
        // and onCheck(0) is called directly instead.
        if (index == 0) {
            mCheckMap[0]?.isChecked = true
            mListener?.onCheck(0)
        }
        mCheckMap[index]?.setOnCheckedChangeListener { compoundButton, isChecked ->
            // Single choice: clear every box before applying the new state
            if (mCount == 1) {
                for ((_, value) in mCheckMap) {
                    value.isChecked = false
                }
            }
            // The tapped box's own state is reapplied because the clearing loop also unchecked it.
            // For example, tapping box 2 with mCount 1 unchecks all boxes, re-checks box 2 and
            // reports onCheck(2).
            compoundButton.isChecked = isChecked
            isChecked.let {
                // onCheck returns Unit, so the elvis branch is taken only when no listener is set.
                if (it) mListener?.onCheck(index) ?: return@setOnCheckedChangeListener
                else mListener?.onCheck(-1) ?: return@setOnCheckedChangeListener
            }


        }

        // Adds a divider one pixel high under each box.
        val line = View(mContext)
        line.setBackgroundResource(R.color.line)
        val lineParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            1
        )

        addView(box, layoutParams)
        addView(line, lineParams)
    }

    interface OnCheckListener {
        fun onCheck(position: Int)
    }

    fun setOnCheckListener(listener: OnCheckListener) {
        this.mListener = listener
    }
}
