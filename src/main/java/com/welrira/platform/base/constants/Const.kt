/*
 * Groups string constants under nested interfaces whose companion objects expose them, so callers
 * read them as Const.User.Token and the like. The User keys name stored preference entries;
 * Network reads the saved token through Const.User.Token with SPUtils. The other groups hold
 * search, config and dictionary keys and the download folder paths.
 */
package com.welrira.platform.base.constants

import com.blankj.utilcode.util.PathUtils

interface Const {

    interface User {
        companion object {
            //SP
            const val UserInfo = "UserInfo"
            const val IsFirst = "IsFirst"//首次登陆
            const val IsWechatInit = "IsWechatInit"//微信小程序启动
            const val WechatEnter = "WechatEnter"//微信小程序启动Model
            const val Token = "Token"
            const val Userpassword = "Userpassword"
            const val KeepPassword = "KeepPassword"
            const val Username = "Username"
            const val UserRole = "UserRole"//用户角色

            //APPID
            const val APP_ID = "YOUR_WECHAT_APP_ID"
            //APPSecret
            const val APP_SECRET = "YOUR_WECHAT_APP_SECRET"
            //服务器IP
            const val CONFIG_IP = "CONFIG_IP"
        }
    }

    interface Search {
        companion object {
            //历史搜索
            const val History = "History"
        }
    }

    interface Config {
        companion object {
            //IP
            val IP = "IP"
        }
    }

    interface Dictionary {
        companion object {
            //发布分类
            const val RELEASE_TYPE = "RELEASE_TYPE"
            //商户分类
            const val MERCHANT_TYPE = "MERCHANT_TYPE"
            //职业分类
            const val PROFESSION_TYPE = "PROFESSION_TYPE"
        }
    }

    interface File {
        /**
         * Both paths are built from PathUtils.getExternalAppDataPath() when this companion is
         * first initialized, so they stay fixed for the rest of the process.
         */
        companion object {
            //显示添加按钮
            const val ShowAddFile = "-1"
            //下载文件夹
            val downloadFilePath = PathUtils.getExternalAppDataPath() + "/DownloadFile"
            //Apk下载
            val apkPath = PathUtils.getExternalAppDataPath() + "/Apk"
        }
    }
}
