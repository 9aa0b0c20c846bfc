/*
 * Strings that SpeedSocketEvent's parse methods compare against type; each value must stay
 * distinct.
 */
package com.tordenix.netcasttennis.core.model.space

/**
 * 定义 WebSocket 下发的事件类型常量
 */
object SpeedSocketEventType {
    const val SPEED_HIT = "speed_hit"
    const val SPEED_CLIP_READY = "speed_clip_ready"
    const val SPEED_BALANCE_EXHAUSTED = "speed_balance_exhausted"
}
