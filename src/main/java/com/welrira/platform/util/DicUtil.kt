/*
 * Looks up dictionaries kept as JSON strings in the default SharedPreferences: profession types
 * under PROFESSION_TYPE, merchant product types under MERCHANT_TYPE and task release types under
 * RELEASE_TYPE. Every call reads the string again and parses it with Gson into the matching model,
 * so results follow whatever was stored last and nothing is held in memory. Until a non-empty
 * string is stored under a key, lookups on it return an empty string and lists come back empty.
 */
package com.welrira.platform.util

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.welrira.platform.model.MerchantTypeModel
import com.welrira.platform.model.MerchantTypeModelData
import com.welrira.platform.model.PerfessionTypeModel
import com.welrira.platform.model.PerfessionTypeModelData
import com.welrira.platform.model.ReleaseTypeModel
import com.welrira.platform.model.ReleaseTypeModelData

object DicUtil {
    // 主营项目
    interface ProfessionType {
        companion object {
            /**
             * Scans every entry without stopping, so with duplicate ids the last match's name
             * wins; an unknown id gives an empty string.
             */
            fun id2Name(id: String): String {
                var name = ""
                val dicStr = SPUtils.getInstance().getString(
                    "PROFESSION_TYPE", ""
                )
                if (!dicStr.isNullOrEmpty()) {
                    GsonUtils.fromJson(dicStr, PerfessionTypeModel::class.java).data.forEach {
                        if (id == it.professionTypeId) {
                            name = it.name
                        }
                    }
                }
                return name
            }

            /**
             * Returns a new ArrayList filled from the parsed data, so callers may change it
             * without touching the stored JSON.
             */
            fun list(): List<PerfessionTypeModelData> {
                val list: MutableList<PerfessionTypeModelData> = ArrayList()
                val dicStr = SPUtils.getInstance().getString("PROFESSION_TYPE", "")
                if (!dicStr.isNullOrEmpty()) {
                    list.addAll(
                        GsonUtils.fromJson(
                            dicStr,
                            PerfessionTypeModel::class.java
                        ).data
                    )
                }
                return list
            }
        }
    }

    // 商城项目分类
    interface Merchant {
        companion object {

            /**
             * Same scan as the profession lookup, matched on merchantProductTypeId; no match
             * leaves the name empty.
             */
            fun id2Name(id: String): String {
                var name = ""
                val dicStr = SPUtils.getInstance().getString(
                    "MERCHANT_TYPE", ""
                )
                if (!dicStr.isNullOrEmpty()) {
                    GsonUtils.fromJson(dicStr, MerchantTypeModel::class.java).data.forEach {
                        if (id == it.merchantProductTypeId) {
                            name = it.name
                        }
                    }
                }
                return name
            }

            /**
             * Built like the profession list, from MERCHANT_TYPE.
             */
            fun list(): List<MerchantTypeModelData> {
                val list: MutableList<MerchantTypeModelData> = ArrayList()
                val dicStr = SPUtils.getInstance().getString("MERCHANT_TYPE", "")
                if (!dicStr.isNullOrEmpty()) {
                    list.addAll(
                        GsonUtils.fromJson(
                            dicStr,
                            MerchantTypeModel::class.java
                        ).data
                    )
                }
                return list
            }
        }
    }

    // 任务发布分类
    interface Release {
        companion object {
            /**
             * Matched on publishedTasksTypeId, with the same last-match-wins and empty-string
             * rules.
             */
            fun id2Name(id: String): String {
                var name = ""
                val dicStr = SPUtils.getInstance().getString(
                    "RELEASE_TYPE", ""
                )
                if (!dicStr.isNullOrEmpty()) {
                    GsonUtils.fromJson(dicStr, ReleaseTypeModel::class.java).data.forEach {
                        if (id == it.publishedTasksTypeId) {
                            name = it.name
                        }
                    }
                }
                return name
            }

            /**
             * Reverse lookup by display name: if two entries share a name, the id of the later one
             * is returned, and an unmatched name gives an empty string.
             */
            fun name2Id(name: String): String {
                var id = ""
                val dicStr = SPUtils.getInstance().getString(
                    "RELEASE_TYPE", ""
                )
                if (!dicStr.isNullOrEmpty()) {
                    GsonUtils.fromJson(dicStr, ReleaseTypeModel::class.java).data.forEach {
                        if (name == it.name) {
                            id = it.publishedTasksTypeId
                        }
                    }
                }
                return id
            }

            /**
             * Empty list when RELEASE_TYPE is missing or empty, otherwise every parsed entry in
             * stored order.
             */
            fun list(): List<ReleaseTypeModelData> {
                val list: MutableList<ReleaseTypeModelData> = ArrayList()
                val dicStr = SPUtils.getInstance().getString("RELEASE_TYPE", "")
                if (!dicStr.isNullOrEmpty()) {
                    list.addAll(
                        GsonUtils.fromJson(
                            dicStr,
                            ReleaseTypeModel::class.java
                        ).data
                    )
                }
                return list
            }
        }
    }
}
