package com.welrira.platform.base.event

/**
 * EventBus
 */
open class MessageEvent
