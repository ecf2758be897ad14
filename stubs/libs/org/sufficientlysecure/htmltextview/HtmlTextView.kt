// Stand-in for the html-textview library's HtmlTextView (org.sufficientlysecure.htmltextview),
// written from the app's calls: a TextView for text the caller turns from HTML into spans (the app
// sets text = Html.fromHtml(...)); links in it can be tapped.
package org.sufficientlysecure.htmltextview

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView

class HtmlTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr) {
    init {
        movementMethod = LinkMovementMethod.getInstance()
    }
}
