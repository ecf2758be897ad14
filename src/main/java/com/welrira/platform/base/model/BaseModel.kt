/*
 * Holds the common response envelope that Network parses with Gson to read code and message; the
 * setters are private, so other code cannot change the values.
 */
package com.welrira.platform.base.model

/**
 * 基础Model
 */
class BaseModel {
    var data: Any? = null
        private set
    var code = 0
        private set
    var message: String? = null
        private set

    override fun toString(): String {
        return "BaseModel{" +
                "data=" + data +
                ", code='" + code + '\'' +
                ", msg='" + message + '\'' +
                '}'
    }
}
