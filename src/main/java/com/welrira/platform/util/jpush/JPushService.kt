/*
 * Adds nothing to JCommonService, so the library base class supplies all behaviour.
 */
package com.welrira.platform.util.jpush

import cn.jpush.android.service.JCommonService

class JPushService: JCommonService() {//极光推送服务
}
