/*
 * Carries invitation, mission and published-task IDs, plus optional task details, for Gson
 * serialization.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * The last JSON key alone is camelCase, and its value may be null.
 */
data class AttachParams(@SerializedName("mission_invitation_id") var missionInvitationId:String,
                        @SerializedName("mission_id") var missionId:String,
                        @SerializedName("published_tasks_id") var publishedTasksId:String,
                        @SerializedName("publishedTasksData") var publishedTasksData: PublishedTasksData?)
