// Stand-in for the SimpleRatingBar library's ScaleRatingBar (com.willy.ratingbar), written from
// the app's calls: Android's own RatingBar, whose rating property the app reads and sets; stars,
// step and indicator mode come from the layout's android: attributes.
package com.willy.ratingbar

import android.content.Context
import android.util.AttributeSet
import android.widget.RatingBar

class ScaleRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.ratingBarStyle
) : RatingBar(context, attrs, defStyleAttr)
