/*
 * Describes one application record that links a published task to its client and artisan users,
 * and carries both users' nested data.
 */
package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

data class ApplyFeedsModelItem(
    @SerializedName("artisanData")
    var artisanData: ArtisanData,
    @SerializedName("artisan_user_id")
    var artisanUserId: String,
    @SerializedName("client_user_id")
    var clientUserId: String,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("distance")
    var distance: String,
    @SerializedName("published_tasks_id")
    var publishedTasksId: String,
    @SerializedName("registration_record_id")
    var registrationRecordId: String,
    @SerializedName("userData")
    var userData: UserData
)
