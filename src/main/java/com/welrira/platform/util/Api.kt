/*
 * Builds one request per backend endpoint and hands it to Network, so screens never assemble URLs
 * or parameter maps themselves. Each method joins Global.baseUrl with a fixed path and copies its
 * arguments into a fresh HashMap<String, String> under the field names the server expects. It then
 * calls Network.get, Network.post, Network.postWechat or Network.upload with the caller's
 * XCallBack. Results come back only through that callback, since every method returns Unit.
 * Global.baseUrl, Global.role and Global.wechatTokenUrl are read on each call, so they must be set
 * before the first request. Each method decides on its own whether a null or zero argument is left
 * out, sent as an empty string or sent as is.
 */
package com.welrira.platform.util

import com.blankj.utilcode.util.ObjectUtils
import com.welrira.platform.Global
import com.welrira.platform.base.callback.XCallBack
import com.welrira.platform.base.net.Network

import java.io.File
import java.util.HashMap

/**
 * Holds no fields of its own, so every call reads Global afresh. A change to Global.baseUrl or
 * Global.role affects the next request built, not ones already handed to Network.
 */
object Api {
    /**
     * The gps text is sent exactly as the caller formatted it. Nothing here parses or checks it.
     */
    fun postGPS(gps: String, callback: XCallBack) {
        val url = Global.baseUrl + "/User/setGps"
        // A new map is built on every call, so two requests never share or overwrite each other's
        // parameters.
        val params = HashMap<String, String>()
        params["gps"] = gps
        Network.post(url, params, callback)
    }

    /**
     * Differs from sms by adding sms_code and type. type is Global.role turned into text, so role
     * 2 is sent as "2".
     */
    fun mobileLogin(user_mobile: String, sms_code: String, callback: XCallBack) {
        val url = Global.baseUrl + "/UserAuth/login"
        val params = HashMap<String, String>()
        params["user_mobile"] = user_mobile
        params["sms_code"] = sms_code
        params["type"] = Global.role.toString()
        Network.post(url, params, callback)
    }

    /**
     * Posts only user_mobile to the auth SMS path. mobileLogin sends the same user_mobile key
     * along with sms_code.
     */
    fun sms(user_mobile: String, callback: XCallBack) {
        val url = Global.baseUrl + "/UserAuth/authSMS"
        val params = HashMap<String, String>()
        params["user_mobile"] = user_mobile
        Network.post(url, params, callback)
    }

    /**
     * Same shape as sms but on the bind-phone SMS path. bindMobile is the call that then carries
     * the code, together with openid and role.
     */
    fun bindMobileSms(user_mobile: String, callback: XCallBack) {
        val url = Global.baseUrl + "/UserAuth/WxManualBindPhoneSMS"
        val params = HashMap<String, String>()
        params["user_mobile"] = user_mobile
        Network.post(url, params, callback)
    }

    /**
     * Sends four fields, all required non-null. type comes from Global.role at call time, as in
     * mobileLogin and wechatLogin.
     */
    fun bindMobile(user_mobile: String, sms_code: String, openid: String, callback: XCallBack) {
        val url = Global.baseUrl + "/UserAuth/WxManualBindPhone"
        val params = HashMap<String, String>()
        params["user_mobile"] = user_mobile
        params["sms_code"] = sms_code
        params["openid"] = openid
        params["type"] = Global.role.toString()
        Network.post(url, params, callback)
    }

    /**
     * Only openid is sent. Unlike bindMobile there is no role, phone or code.
     */
    fun bindWX(openid: String, callback: XCallBack) {
        val url = Global.baseUrl + "/User/bindWX"
        val params = HashMap<String, String>()
        params["openid"] = openid
        Network.post(url, params, callback)
    }

    /**
     * The push id is sent unchanged under the key "id".
     */
    fun setJPushId(id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/User/setJPushID"
        val params = HashMap<String, String>()
        params["id"] = id
        Network.post(url, params, callback)
    }

    /**
     * GET calls with no input pass null for params rather than an empty map. How Network.get
     * treats null is decided there.
     */
    fun qrCode(callback: XCallBack) {
        val url = Global.baseUrl + "/User/getInvitationQRCode"
        Network.get(url, null, callback)
    }

    fun balance(callback: XCallBack) {
        val url = Global.baseUrl + "/User/getWxBalance"
        Network.get(url, null, callback)
    }

    fun realNameStatus(callback: XCallBack) {
        val url = Global.baseUrl + "/User/getRealNameStatus"
        Network.get(url, null, callback)
    }

    /**
     * Hits getNoviceGuide. newbieGuide further down uses the separate getNoviceGuideState path, so
     * the two are not interchangeable.
     */
    fun infoStatus(callback: XCallBack) {
        val url = Global.baseUrl + "/User/getNoviceGuide"
        Network.get(url, null, callback)
    }

    /**
     * amount is a String passed through as given. Formatting, range and currency checks are not
     * done here.
     */
    fun withdrawal(amount: String, callback: XCallBack) {
        val url = Global.baseUrl + "/Withdraw/applicationForWithrawal"
        val params = HashMap<String, String>()
        params["amount"] = amount
        Network.post(url, params, callback)
    }

    fun readMessage(id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/PrivateNotice/setRead"
        val params = HashMap<String, String>()
        params["id"] = id
        Network.post(url, params, callback)
    }

    /**
     * The only request that does not start from Global.baseUrl. It posts the app credentials, the
     * caller's code and grant_type "authorization_code" to Global.wechatTokenUrl, in the OAuth 2.0
     * authorization-code exchange form.
     */
    fun wechatToken(code: String, callback: XCallBack) {
        val params = HashMap<String, String>()
        params["appid"] = "YOUR_WECHAT_APP_ID"
        params["secret"] = "YOUR_WECHAT_APP_SECRET"
        params["code"] = code
        // grant_type is fixed. Callers supply only the code.
        params["grant_type"] = "authorization_code"
        Network.postWechat(Global.wechatTokenUrl, params, callback)
    }

    /**
     * Takes the openid and access_token pair and adds role as type. It goes through
     * Network.postWechat like wechatToken, even though the URL is on Global.baseUrl, so whatever
     * postWechat does differently from post applies here too.
     */
    fun wechatLogin(openid: String, access_token: String, callback: XCallBack) {
        val url = Global.baseUrl + "/UserAuth/wxLogin"
        val params = HashMap<String, String>()
        params["openid"] = openid
        params["access_token"] = access_token
        params["type"] = Global.role.toString()
        Network.postWechat(url, params, callback)
    }

    fun userInfo(callback: XCallBack) {
        val url = Global.baseUrl + "/User/selfInfo"
        Network.get(url, null, callback)
    }

    fun banner(callback: XCallBack) {
        val url = Global.baseUrl + "/HomeBanner/index"
        Network.get(url, null, callback)
    }

    /**
     * The id travels as a GET parameter, not in the path. The same pattern is used by studyDetail,
     * noticeDetail, messageDetail and the other read calls below.
     */
    fun bannerDetails(id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/HomeBanner/read"
        val params = HashMap<String, String>()
        params["id"] = id
        Network.get(url, params, callback)
    }

    fun report(callback: XCallBack) {
        val url = Global.baseUrl + "/HomePageLetters/index"
        Network.get(url, null, callback)
    }

    fun personCount(callback: XCallBack) {
        val url = Global.baseUrl + "/UserCount"
        Network.get(url, null, callback)
    }

    fun adConfig(callback: XCallBack) {
        val url = Global.baseUrl + "/fetchAdConfig"
        Network.get(url, null, callback)
    }

    fun studyFeeds(callback: XCallBack) {
        val url = Global.baseUrl + "/ClassRoom/index"
        Network.get(url, null, callback)
    }

    fun studyDetail(id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/ClassRoom/read"
        val params = HashMap<String, String>()
        params["id"] = id
        Network.get(url, params, callback)
    }

    /**
     * page is an Int turned into text with no lower bound check: page 1 is sent as "1", and 0 or
     * negative values are sent unchanged.
     */
    fun messageFeeds(page: Int, callback: XCallBack) {
        val url = Global.baseUrl + "/PrivateNotice/index"
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        Network.get(url, params, callback)
    }

    fun noticeCount(callback: XCallBack) {
        val url = Global.baseUrl + "/SystemNotice/unreadMarks"
        Network.get(url, null, callback)
    }

    fun noticeFeeds(page: Int, callback: XCallBack) {
        val url = Global.baseUrl + "/SystemNotice/index"
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        Network.get(url, params, callback)
    }

    fun noticeDetail(id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/SystemNotice/read"
        val params = HashMap<String, String>()
        params["id"] = id
        Network.get(url, params, callback)
    }

    fun messageDetail(id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/PrivateNotice/read"
        val params = HashMap<String, String>()
        params["id"] = id
        Network.get(url, params, callback)
    }

    fun professionType(callback: XCallBack) {
        val url = Global.baseUrl + "/ProfessionType/index"
        Network.get(url, null, callback)
    }

    fun merchantType(callback: XCallBack) {
        val url = Global.baseUrl + "/Merchant/typeList"
        Network.get(url, null, callback)
    }

    fun skills(callback: XCallBack) {
        val url = Global.baseUrl + "/User/artisanInfo"
        Network.get(url, null, callback)
    }

    fun taskCount(callback: XCallBack) {
        val url = Global.baseUrl + "/Mission/missionCount"
        Network.get(url, null, callback)
    }

    /**
     * type is passed as the caller's string and is always present, even when empty.
     */
    fun merchantFeeds(page: Int, type: String, callback: XCallBack) {
        val url = Global.baseUrl + "/Merchant/index"
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["type"] = type
        Network.get(url, params, callback)
    }

    /**
     * Shares /PublishedTasks/nearbyList with search for role 2. This call sends page and type,
     * while search sends only key.
     */
    fun taskFeeds(page: Int, type: String, callback: XCallBack) {
        val url = Global.baseUrl + "/PublishedTasks/nearbyList"
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["type"] = type
        Network.get(url, params, callback)
    }

    fun applyTask(id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/RegistrationRecord/create"
        val params = HashMap<String, String>()
        params["id"] = id
        Network.post(url, params, callback)
    }

    /**
     * status is sent as its decimal text, for example 1 becomes "1". No range is enforced here.
     */
    fun switch(status: Int, callback: XCallBack) {
        val url = Global.baseUrl + "/User/switchWorkingCondition"
        val params = HashMap<String, String>()
        params["status"] = status.toString()
        Network.post(url, params, callback)
    }

    /**
     * Both the invitation id and the numeric status are required. status is converted like in
     * switch.
     */
    fun response(id: String, status: Int, callback: XCallBack) {
        val url = Global.baseUrl + "/MissionInvitation/update"
        val params = HashMap<String, String>()
        params["id"] = id
        params["status"] = status.toString()
        Network.post(url, params, callback)
    }

    /**
     * Uses the same /PublishedTasks/update path as release's edit branch, but sends only the id
     * and a status.
     */
    fun stopTask(published_tasks_id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/PublishedTasks/update"
        val params = HashMap<String, String>()
        params["published_tasks_id"] = published_tasks_id
        // The status is fixed at "0", so callers cannot choose another value through this method.
        params["status"] = "0"
        Network.post(url, params, callback)
    }

    /**
     * Both the published task id and page are always sent. page is converted with toString.
     */
    fun registFeeds(id: String, page: Int, callback: XCallBack) {
        val url = Global.baseUrl + "/RegistrationRecord/index"
        val params = HashMap<String, String>()
        params["id"] = id
        params["page"] = page.toString()
        Network.get(url, params, callback)
    }

    fun workerFeeds(page: Int, callback: XCallBack) {
        val url = Global.baseUrl + "/User/nearbyWorkmate"
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        Network.get(url, params, callback)
    }

    /**
     * The artisan id goes in as "id", while invite names the same kind of id "artisan_user_id".
     */
    fun masterDetail(id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/User/clientVisitArtisanInfo"
        val params = HashMap<String, String>()
        params["id"] = id
        Network.get(url, params, callback)
    }

    fun myMasterInfo(callback: XCallBack) {
        val url = Global.baseUrl + "/User/fetchArtisanInfo"
        Network.get(url, null, callback)
    }

    fun getMasterFunction(callback: XCallBack) {
        val url = Global.baseUrl + "/fetchArtisanExtraPropertyConfig"
        Network.get(url, null, callback)
    }

    fun merchantDetail(id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/Merchant/read"
        val params = HashMap<String, String>()
        params["id"] = id
        Network.get(url, params, callback)
    }

    fun productPhoto(callback: XCallBack) {
        val url = Global.baseUrl + "/Merchant/fetchProductPic"
        Network.get(url, null, callback)
    }

    fun releaseDetail(published_tasks_id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/PublishedTasks/read"
        val params = HashMap<String, String>()
        params["published_tasks_id"] = published_tasks_id
        Network.get(url, params, callback)
    }

    /**
     * Pairs a published task with an artisan. Both ids are required strings.
     */
    fun invite(published_tasks_id: String, artisan_user_id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/MissionInvitation/create"
        val params = HashMap<String, String>()
        params["published_tasks_id"] = published_tasks_id
        params["artisan_user_id"] = artisan_user_id
        Network.post(url, params, callback)
    }

    /**
     * Sends only mission_id to the confirm-terminate path. masterAheadStop is the same call
     * against the apply-terminate path.
     */
    fun demandAheadStop(mission_id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/Mission/missionConfirmTerminate"
        val params = HashMap<String, String>()
        params["mission_id"] = mission_id
        Network.post(url, params, callback)
    }

    fun masterAheadStop(mission_id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/Mission/missionApplyTerminate"
        val params = HashMap<String, String>()
        params["mission_id"] = mission_id
        Network.post(url, params, callback)
    }

    /**
     * Same single mission_id field as the two stop calls, on the complete path.
     */
    fun complete(mission_id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/Mission/missionComplete"
        val params = HashMap<String, String>()
        params["mission_id"] = mission_id
        Network.post(url, params, callback)
    }

    /**
     * Shares /User/nearbyArtisan with search for role 1. This call pages by page and type instead
     * of key.
     */
    fun masterFeeds(page: Int, type: String, callback: XCallBack) {
        val url = Global.baseUrl + "/User/nearbyArtisan"
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["type"] = type
        Network.get(url, params, callback)
    }

    /**
     * Every argument may be null, yet every key is always sent. A null becomes an empty string, so
     * the request always has the same five fields.
     */
    fun editInfo(
        nickname: String?,
        age: String?,
        sex: Int?,
        contact_mobile: String?,
        avatar: String?,
        callback: XCallBack
    ) {
        val url = Global.baseUrl + "/User/editUsersInfo"
        val params = HashMap<String, String>()
        params["nickname"] = nickname ?: ""
        params["age"] = age ?: ""
        // sex is numeric: 1 is sent as "1", and null is sent as "".
        params["sex"] = sex?.toString() ?: ""
        params["contact_mobile"] = contact_mobile ?: ""
        params["avatar"] = avatar ?: ""
        Network.post(url, params, callback)
    }


    /**
     * Required strings are always sent. Coordinates and the six skill levels are left out entirely
     * when null, unlike editInfo, which sends empty strings.
     */
    fun saveMasterInfo(
        nickname: String, contact_mobile: String, extra_property: String, work_area_name: String,
        work_adcode: String, work_longitude: Double?, work_latitude: Double?, profession_type_id: String,
        self_appraisal: String, daily_wage: String, working_age: String, work_certificates: String,
        skill_level_0: String?, skill_level_1: String?, skill_level_2: String?, skill_level_3: String?,
        skill_level_4: String?, skill_level_5: String?, callback: XCallBack
    ) {
        val url = Global.baseUrl + "/User/saveArtisanInfo"
        val params = HashMap<String, String>()
        params["nickname"] = nickname
        params["contact_mobile"] = contact_mobile
        params["extra_property"] = extra_property
        params["work_area_name"] = work_area_name
        params["work_adcode"] = work_adcode
        // A coordinate of 113.25 is sent as "113.25". null adds no key at all.
        work_longitude?.let { params["work_longitude"] = it.toString() }
        work_latitude?.let { params["work_latitude"] = it.toString() }
        params["profession_type_id"] = profession_type_id
        params["self_appraisal"] = self_appraisal
        params["daily_wage"] = daily_wage
        params["working_age"] = working_age
        params["work_certificates"] = work_certificates
        // Each skill level is checked on its own. With only levels 0 and 3 set, just skill_level_0
        // and skill_level_3 appear.
        skill_level_0?.let { params["skill_level_0"] = it }
        skill_level_1?.let { params["skill_level_1"] = it }
        skill_level_2?.let { params["skill_level_2"] = it }
        skill_level_3?.let { params["skill_level_3"] = it }
        skill_level_4?.let { params["skill_level_4"] = it }
        skill_level_5?.let { params["skill_level_5"] = it }
        Network.post(url, params, callback)
    }

    /**
     * Same field handling as saveMasterInfo without nickname, contact_mobile and extra_property.
     * It posts to updateArtisanInfo instead of saveArtisanInfo.
     */
    fun editSkills(
        work_area_name: String,
        work_adcode: String,
        work_longitude: Double?,
        work_latitude: Double?,
        profession_type_id: String,
        self_appraisal: String,
        daily_wage: String,
        working_age: String,
        work_certificates: String,
        skill_level_0: String?,
        skill_level_1: String?,
        skill_level_2: String?,
        skill_level_3: String?,
        skill_level_4: String?,
        skill_level_5: String?,
        callback: XCallBack
    ) {
        val url = Global.baseUrl + "/User/updateArtisanInfo"
        val params = HashMap<String, String>()
        params["work_area_name"] = work_area_name
        params["work_adcode"] = work_adcode
        // null coordinates are omitted here too, so the server keys appear only when a location is
        // known.
        work_longitude?.let { params["work_longitude"] = it.toString() }
        work_latitude?.let { params["work_latitude"] = it.toString() }
        params["profession_type_id"] = profession_type_id
        params["self_appraisal"] = self_appraisal
        params["daily_wage"] = daily_wage
        params["working_age"] = working_age
        params["work_certificates"] = work_certificates
        skill_level_0?.let { params["skill_level_0"] = it }
        skill_level_1?.let { params["skill_level_1"] = it }
        skill_level_2?.let { params["skill_level_2"] = it }
        skill_level_3?.let { params["skill_level_3"] = it }
        skill_level_4?.let { params["skill_level_4"] = it }
        skill_level_5?.let { params["skill_level_5"] = it }
        Network.post(url, params, callback)
    }


    /**
     * status and no_comment are sent as the caller's strings and always included, even when empty.
     */
    fun myTaskFeeds(page: Int, status: String, no_comment: String, callback: XCallBack) {
        val url = Global.baseUrl + "/Mission/index"
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["status"] = status
        params["no_comment"] = no_comment
        Network.get(url, params, callback)
    }

    fun taskDetail(mission_id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/Mission/read"
        val params = HashMap<String, String>()
        params["mission_id"] = mission_id
        Network.get(url, params, callback)
    }

    /**
     * The key is mission_invitation_id, not id as in response, though both refer to invitations.
     */
    fun invitationDetail(mission_invitation_id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/MissionInvitation/read"
        val params = HashMap<String, String>()
        params["mission_invitation_id"] = mission_invitation_id
        Network.get(url, params, callback)
    }

    fun cancelTask(mission_id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/Mission/missionCancel"
        val params = HashMap<String, String>()
        params["mission_id"] = mission_id
        Network.post(url, params, callback)
    }

    /**
     * The three grades are named separately and sent as strings. commentDemand sends its grades
     * under positional names grade_0 to grade_2 instead.
     */
    fun commentMaster(
        mission_id: String, content: String,
        skill_grade: String, efficiency_grade: String, manner_grade: String,
        callback: XCallBack
    ) {
        val url = Global.baseUrl + "/Mission/evaluateArtisan"
        val params = HashMap<String, String>()
        params["mission_id"] = mission_id
        params["content"] = content
        params["skill_grade"] = skill_grade
        params["efficiency_grade"] = efficiency_grade
        params["manner_grade"] = manner_grade
        Network.post(url, params, callback)
    }

    /**
     * Same mission_id and content fields as commentMaster, on evaluateClient. The grade order
     * given by the caller is kept.
     */
    fun commentDemand(
        mission_id: String, content: String,
        grade_0: String, grade_1: String, grade_2: String,
        callback: XCallBack
    ) {
        val url = Global.baseUrl + "/Mission/evaluateClient"
        val params = HashMap<String, String>()
        params["mission_id"] = mission_id
        params["content"] = content
        params["grade_0"] = grade_0
        params["grade_1"] = grade_1
        params["grade_2"] = grade_2
        Network.post(url, params, callback)
    }

    /**
     * One method serves both creating and editing a published task. The path is picked from
     * published_tasks_id, and the rest of the fields are identical in both cases.
     */
    fun release(
        published_tasks_id: String?, name: String,
        type: String, adcode: String, detailed_address: String, longitude: Double?, latitude: Double?,
        demand: String, introduction: String, mission_start_at: String, mission_end_at: String,
        expiration_date: String, pic: String,
        callback: XCallBack
    ) {
        val params = HashMap<String, String>()
        // ObjectUtils.isNotEmpty is false for both null and "", so either goes to create. An id
        // such as "57" goes to update.
        val url = if (ObjectUtils.isNotEmpty(published_tasks_id)) {
            //编辑发布
            Global.baseUrl + "/PublishedTasks/update"
        } else {
            //发布
            Global.baseUrl + "/PublishedTasks/create"
        }
        // The id key is added whenever the argument is non-null.
        published_tasks_id?.let { params["published_tasks_id"] = it }
        params["name"] = name
        params["type"] = type
        params["adcode"] = adcode
        params["detailed_address"] = detailed_address
        // ObjectUtils.isEmpty is true for null, so a missing longitude is sent as "". A value of
        // 22.54 is sent as "22.54". The key is always present, unlike saveMasterInfo, where it is
        // omitted.
        params["longitude"] =
            if (ObjectUtils.isEmpty(longitude)) "" else longitude.toString()
        params["latitude"] = if (ObjectUtils.isEmpty(latitude)) "" else latitude.toString()
        params["demand"] = demand
        params["introduction"] = introduction
        params["mission_start_at"] = mission_start_at
        params["mission_end_at"] = mission_end_at
        params["expiration_date"] = expiration_date
        params["pic"] = pic
        Network.post(url, params, callback)
    }

    /**
     * All text fields are required and sent as given. Only the coordinates are optional.
     */
    fun saveBusiness(
        icon: String,
        name: String,
        linkman: String,
        tel: String,
        type: String,
        adcode: String,
        address: String,
        product: String,
        longitude: Double?,
        latitude: Double?,
        business_license: String,
        callback: XCallBack
    ) {
        val url = Global.baseUrl + "/Merchant/save"
        val params = HashMap<String, String>()
        params["icon"] = icon
        params["name"] = name
        params["linkman"] = linkman
        params["tel"] = tel
        params["type"] = type
        params["adcode"] = adcode
        params["address"] = address
        params["product"] = product
        // Same rule as release: null becomes "" and a number becomes its Double text.
        params["longitude"] =
            if (ObjectUtils.isEmpty(longitude)) "" else longitude.toString()
        params["latitude"] = if (ObjectUtils.isEmpty(latitude)) "" else latitude.toString()
        params["business_license"] = business_license
        Network.post(url, params, callback)
    }

    /**
     * product_pic is one string. How several pictures are packed into it is decided by the caller.
     */
    fun saveProductPhoto(product_pic: String, callback: XCallBack) {
        val url = Global.baseUrl + "/Merchant/saveProductPic"
        val params = HashMap<String, String>()
        params["product_pic"] = product_pic
        Network.post(url, params, callback)
    }

    /**
     * insurance_level 0 means no insurance field at all. A value of 2 adds insurance_level "2",
     * and a negative value would still be sent.
     */
    fun prePay(mission_id: String, insurance_level: Int, callback: XCallBack) {
        val url = Global.baseUrl + "/Order/advance"
        val params = HashMap<String, String>()
        params["mission_id"] = mission_id
        if (insurance_level != 0) {
            params["insurance_level"] = insurance_level.toString()
        }
        Network.post(url, params, callback)
    }

    /**
     * money is an Int, so 5 is sent as "5". Fractional amounts cannot be expressed through this
     * method.
     */
    fun exceptional(mission_id: String, money: Int, callback: XCallBack) {
        val url = Global.baseUrl + "/Order/createMissionTipsOrder"
        val params = HashMap<String, String>()
        params["mission_id"] = mission_id
        params["money"] = money.toString()
        Network.post(url, params, callback)
    }

    fun like(id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/PublishedTasks/like"
        val params = HashMap<String, String>()
        params["id"] = id
        Network.post(url, params, callback)
    }

    fun releaseType(callback: XCallBack) {
        val url = Global.baseUrl + "/PublishedTasksType/index"
        Network.get(url, null, callback)
    }

    /**
     * All eight fields are required non-null strings and are sent unchanged. Picture fields carry
     * whatever text the caller provides.
     */
    fun realName(
        id_name: String,
        id_age: String,
        id_mobile: String,
        id_address: String,
        id_pic_1: String,
        id_pic_2: String,
        id_pic_3: String,
        extra_pic_1: String,
        callback: XCallBack
    ) {
        val url = Global.baseUrl + "/User/realNameApplication"
        val params = HashMap<String, String>()
        params["id_name"] = id_name
        params["id_age"] = id_age
        params["id_mobile"] = id_mobile
        params["id_address"] = id_address
        params["id_pic_1"] = id_pic_1
        params["id_pic_2"] = id_pic_2
        params["id_pic_3"] = id_pic_3
        params["extra_pic_1"] = extra_pic_1
        Network.post(url, params, callback)
    }

    /**
     * Unlike myTaskFeeds, status here is an Int and is converted to text before sending.
     */
    fun releaseFeeds(page: Int, status: Int, callback: XCallBack) {
        val url = Global.baseUrl + "/PublishedTasks/index"
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["status"] = status.toString()
        Network.get(url, params, callback)
    }

    fun messageCount(callback: XCallBack) {
        val url = Global.baseUrl + "/PrivateNotice/unreadCount"
        Network.get(url, null, callback)
    }

    fun billFeeds(page: Int, callback: XCallBack) {
        val url = Global.baseUrl + "/UserAccountBook/index"
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        Network.get(url, params, callback)
    }

    /**
     * Builds a java.io.File from the path, which does not touch the disk. A missing or unreadable
     * file is therefore not detected here but later, by Network.upload.
     */
    fun upload(path: String, callback: XCallBack) {
        val url = Global.baseUrl + "/Upload/uplaodImg"
        val file=File(path)
        Network.upload(url, file, callback)
    }

    /**
     * Picks the endpoint from Global.role at call time. For role 1 it queries the same path as
     * masterFeeds, and for role 2 the same path as taskFeeds.
     */
    fun search(key: String, callback: XCallBack) {
        val params = HashMap<String, String>()
        val url = when (Global.role) {
            1 -> {
                //发包公
                Global.baseUrl + "/User/nearbyArtisan"
            }
            2 -> {
                //师傅
                Global.baseUrl + "/PublishedTasks/nearbyList"
            }
            else -> {
                ""
            }
        }
        // key is the only parameter, so search results are not paged through this method.
        params["key"] = key
        Network.get(url, params, callback)
    }

    /**
     * 保险配置列表
     */
    fun insuranceConfig(callback: XCallBack) {
        val url = Global.baseUrl + "/Mission/getMssionInsuranceConfig"
        Network.get(url, null, callback)
    }

    /**
     * 商店分类
     */
    fun goodsCategory(callback: XCallBack) {
        val url = Global.baseUrl + "/Mall/fetchClassify"
        Network.get(url, null, callback)
    }

    /**
     * 商店列表
     */
    fun goodsFeeds(page: Int, key: String, classify: String, callback: XCallBack) {
        // page, key and classify are always sent as given, even when key or classify is empty.
        val url = Global.baseUrl + "/Mall/index"
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["key"] = key
        params["classify"] = classify
        // page_size is fixed at "11", so every request asks for pages of that size and callers
        // cannot change it.
        params["page_size"] = "11"
        Network.get(url, params, callback)
    }

    /**
     * 商品详情
     */
    fun goodsDetails(id: String, callback: XCallBack) {
        val url = Global.baseUrl + "/Mall/read"
        val params = HashMap<String, String>()
        params["id"] = id
        Network.get(url, params, callback)
    }

    /**
     * 商品购买
     */
    fun goodsBuy(mall_product_id:String,name:String,tel:String,address:String,numbers:String,callback: XCallBack) {
        val url = Global.baseUrl + "/Mall/submitPayForm"
        val params = HashMap<String, String>()
        params["mall_product_id"] = mall_product_id
        params["name"] = name
        params["tel"] = tel
        params["address"] = address
        params["numbers"] = numbers
        Network.post(url, params, callback)
    }

    /**
     * 获取未读红包
     */
    fun redPacket(callback: XCallBack) {
        // A plain GET with no parameters. The unread state is read for whoever the request is sent
        // as.
        val url = Global.baseUrl + "/PrivateNotice/fetchRedpackUnread"
        Network.get(url, null, callback)
    }

    /**
     * 新手引导
     */
    fun newbieGuide(callback: XCallBack) {
        val url = Global.baseUrl + "/User/getNoviceGuideState"
        Network.get(url, null, callback)
    }

    /**
     * 客服二维码
     */
    fun serviceQRCode(callback: XCallBack) {
        // Like the other no-input reads, it passes null params to Network.get.
        val url = Global.baseUrl + "/fetchSupportStaff"
        Network.get(url, null, callback)
    }
}
