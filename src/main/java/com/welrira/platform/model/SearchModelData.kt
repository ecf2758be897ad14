/*
 * Holds one search result: a user name, a numeric role and a matched word.
 */
package com.welrira.platform.model

import java.io.Serializable

class SearchModelData(
    var username: String,
    var role: Int,
    var word: String
): Serializable {

    override fun toString(): String {
        return "SearchModelData(role='$role', username='$username', word='$word')"
    }

}
