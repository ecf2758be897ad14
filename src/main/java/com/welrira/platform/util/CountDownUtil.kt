/*
 * Drives a resend-code countdown on a text view: each tick shows whole seconds left and blocks
 * clicks, the end restores the prompt and clickability, and hasBackground also swaps hint and
 * primary text colors.
 */
package com.welrira.platform.util

import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welrira.platform.R

class CountDownUtil(
    var mTextView: TextView?,
    var hasBackground: Boolean,
    var mMillisInfuture: Long,
    mCountDownInterval: Long
) : CountDownTimer(mMillisInfuture, mCountDownInterval){
    override fun onTick(millisUntilFinished: Long) {
        mTextView?.isClickable = false
        // Integer division truncates, so 59,999 ms left shows 59.
        mTextView?.text = (millisUntilFinished / 1000).toString() + "秒后可重新发送"
        if (hasBackground) {
            mTextView?.let { ContextCompat.getColor(it.context, R.color.hint_text) }
                ?.let { mTextView?.setTextColor(it) }
        }
    }

    override fun onFinish() {
        mTextView?.isClickable = true
        mTextView?.text = "重新获取验证码"
        if (hasBackground) {
            mTextView?.let { ContextCompat.getColor(it.context, R.color.colorPrimary) }
                ?.let { mTextView?.setTextColor(it) }
        }
    }

    /**
     * cancel alone never calls onFinish, so the view is reset here first.
     */
    fun finish() {
        onFinish()
        cancel()
    }
}
