package com.welrira.platform.model

import com.google.gson.annotations.SerializedName

/**
 * Description:从业工种模块 数据模型
 */

data class SkillsModelData(
        @SerializedName("created_at")
        //创建  时间
        var createdAt: String,
        //日均  收入
        @SerializedName("daily_wage")
        var dailyWage: Int,
        //行业 分类
        @SerializedName("profession_type_id")
        var professionTypeId: String,
        //自我  评估
        @SerializedName("self_appraisal")
        var selfAppraisal: String,
        @SerializedName("skill_level_0")
        var skillLevel0: Int,
        @SerializedName("skill_level_1")
        var skillLevel1: Int,
        @SerializedName("skill_level_2")
        var skillLevel2: Int,
        @SerializedName("skill_level_3")
        var skillLevel3: Int,
        @SerializedName("skill_level_4")
        var skillLevel4: Int,
        @SerializedName("skill_level_5")
        var skillLevel5: Int,
        @SerializedName("work_certificates")
        var work_certificates: String?,
        @SerializedName("status")
        var status: Int,
        @SerializedName("user_artisan_info_id")
        var userArtisanInfoId: Int,
        @SerializedName("user_id")
        var userId: Int,
        @SerializedName("work_adcode")
        var workAdcode: String?,
        @SerializedName("work_latitude")
        var work_latitude: Double?,
        @SerializedName("work_longitude")
        var work_longitude: Double?,
        @SerializedName("working_age")
        //从业  年限
        var workingAge: String,
        @SerializedName("work_area_name")
        var work_area_name: String?,
        @SerializedName("extra_property")
        var extra_property: List<String>
)
