/*
 * Wraps a list of search results as one Serializable object.
 */
package com.welrira.platform.model

import java.io.Serializable

class SearchModel(var data: List<SearchModelData>): Serializable {

    override fun toString(): String {
        // The text includes each element's own toString output.
        return "SearchModel(data=$data)"
    }

}
