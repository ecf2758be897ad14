/*
 * Callback with one no-argument method; as a fun interface, a lambda can implement it.
 */
package com.welrira.platform.base.callback

fun interface PermissionCallBack {
    fun success()
}
