// Stand-in for XPopup's ready-made popups (com.lxj.xpopup.impl), written from the app's calls:
// loading, confirm, input and list popups, their content built in code on a rounded panel.
package com.lxj.xpopup.impl

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.lxj.xpopup.interfaces.OnSelectListener

/** A centre popup whose content is a vertical panel, rounded, in the given colour. */
abstract class PanelPopupView(context: Context, private val panelColor: Int) : CenterPopupView(context) {
    protected lateinit var panel: LinearLayout

    protected fun dp(value: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    override fun initPopupContent() {
        panel = LinearLayout(context)
        panel.orientation = LinearLayout.VERTICAL
        panel.setPadding(dp(20), dp(16), dp(20), dp(12))
        panel.background = GradientDrawable().apply {
            setColor(panelColor)
            cornerRadius = dp(10).toFloat()
        }
        addView(panel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    protected fun addText(text: CharSequence?, sizeSp: Float, color: Int): TextView {
        val view = TextView(context)
        view.text = text
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        view.setTextColor(color)
        view.setPadding(0, dp(6), 0, dp(6))
        panel.addView(view)
        return view
    }

    /** A cancel button that closes the popup and a confirm button that runs onConfirm first. */
    protected fun addButtons(onConfirm: () -> Unit) {
        val row = LinearLayout(context)
        row.gravity = Gravity.END
        // The cancel button only closes the popup; the real XPopup confirm and input popups can
        // also be given an OnCancelListener to run on cancel, which this stub cannot take.
        for ((label, action) in listOf<Pair<String, () -> Unit>>("取消" to {}, "确定" to onConfirm)) {
            val button = TextView(context)
            button.text = label
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            button.setTextColor(if (label == "确定") Color.rgb(0x21, 0x96, 0xF3) else Color.DKGRAY)
            button.setPadding(dp(16), dp(10), dp(4), dp(4))
            button.setOnClickListener {
                action()
                dismiss()
            }
            row.addView(button)
        }
        panel.addView(row)
    }
}

class LoadingPopupView(context: Context, private val title: CharSequence?) : PanelPopupView(context, Color.argb(0xCC, 0, 0, 0)) {
    override fun initPopupContent() {
        super.initPopupContent()
        panel.gravity = Gravity.CENTER_HORIZONTAL
        panel.addView(ProgressBar(context))
        if (!title.isNullOrEmpty()) addText(title, 14f, Color.WHITE)
    }
}

class ConfirmPopupView(
    context: Context,
    private val title: CharSequence?,
    private val content: CharSequence?,
    private val listener: OnConfirmListener?
) : PanelPopupView(context, Color.WHITE) {
    override fun initPopupContent() {
        super.initPopupContent()
        // A null or empty title or content still gets a padded row here, while the real
        // ConfirmPopupView hides an empty title or content view.
        addText(title, 17f, Color.BLACK)
        addText(content, 15f, Color.DKGRAY)
        addButtons { listener?.onConfirm() }
    }
}

class InputConfirmPopupView(
    context: Context,
    private val title: CharSequence?,
    private val hint: CharSequence?,
    private val listener: OnInputConfirmListener?
) : PanelPopupView(context, Color.WHITE) {
    private lateinit var editText: EditText

    override fun initPopupContent() {
        super.initPopupContent()
        // As in the confirm popup, an empty title still takes a row here, unlike XPopup, which
        // hides it.
        addText(title, 17f, Color.BLACK)
        editText = EditText(context)
        editText.hint = hint
        panel.addView(editText, LinearLayout.LayoutParams(dp(260), LayoutParams.WRAP_CONTENT))
        addButtons { listener?.onConfirm(editText.text.toString()) }
    }
}

/** The items as rows; tapping one reports it and closes the popup. */
class CenterListPopupView(
    context: Context,
    private val title: CharSequence?,
    private val data: Array<out String?>,
    private val listener: OnSelectListener?
) : PanelPopupView(context, Color.WHITE) {
    override fun initPopupContent() {
        super.initPopupContent()
        if (!title.isNullOrEmpty()) addText(title, 17f, Color.BLACK)
        val rows = LinearLayout(context)
        rows.orientation = LinearLayout.VERTICAL
        data.forEachIndexed { position, text ->
            val row = TextView(context)
            row.text = text
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            row.setTextColor(Color.DKGRAY)
            row.setPadding(0, dp(12), dp(40), dp(12))
            row.setOnClickListener {
                listener?.onSelect(position, text)
                dismiss()
            }
            rows.addView(row)
        }
        val scroll = ScrollView(context)
        scroll.addView(rows)
        panel.addView(scroll)
    }
}
