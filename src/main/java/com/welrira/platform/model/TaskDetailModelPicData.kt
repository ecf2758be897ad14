/*
 * Describes one picture attached to a published task, parsed by Gson from snake_case JSON keys,
 * and feeds its url to an XBanner carousel as an image source.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName
import com.stx.xhb.xbanner.entity.SimpleBannerInfo
import java.io.Serializable

data class TaskDetailModelPicData(
    @SerializedName("brief")
    var brief: Any,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("published_tasks_id")
    var publishedTasksId: Int,
    @SerializedName("published_tasks_pic_id")
    var publishedTasksPicId: Int,
    @SerializedName("url")
    var url: String
) : SimpleBannerInfo(), Serializable {
    /**
     * XBanner loads each slide from this value; if Gson left url null because the key was absent,
     * the !! throws here.
     */
    override fun getXBannerUrl(): Any {
        return url!!
    }

    override fun toString(): String {
        return "TaskDetailModelPicData(brief=$brief, createdAt='$createdAt', publishedTasksId=$publishedTasksId, publishedTasksPicId=$publishedTasksPicId, url='$url')"
    }

}
