/*
 * Pairs an optional CheckBox view with a nullable selection flag.
 */
package com.welrira.platform.model

import android.widget.CheckBox

class CheckItem(
    var checkBox: CheckBox? = null,
    var select: Boolean? = null
) {

}
