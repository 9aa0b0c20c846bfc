/*
 * Holds one socket message as a type string and its undecoded JSON data; each parse method decodes
 * data into its push class only when type equals its constant, so at most one parser returns
 * non-null.
 */
package com.tordenix.netcasttennis.core.model.space

import com.tordenix.netcasttennis.utils.json
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * WebSocket 事件外壳：
 * - 服务端统一用 { type, data } 下发
 * - 这里保留 data 的原始 JsonElement，由上层按 type 再精准反序列化
 */
@Serializable
data class SpeedSocketEvent(
    val type: String,
    val data: JsonElement
) {
    /**
     * 如果是 speed_hit，直接解析出 SpeedHitPushData；否则返回 null。
     */
    fun parseSpeedHit(): SpeedHitPushData? =
        if (type == SpeedSocketEventType.SPEED_HIT) {
            // Decode failures are turned into null, so malformed data under a matching type looks
            // the same to callers as a different event type.
            runCatching { json.decodeFromJsonElement(SpeedHitPushData.serializer(), data) }.getOrNull()
        } else null

    /**
     * 解析 speed_clip_ready
     */
    fun parseSpeedClipReady(): SpeedClipReadyPushData? =
        if (type == SpeedSocketEventType.SPEED_CLIP_READY) {
            runCatching { json.decodeFromJsonElement(SpeedClipReadyPushData.serializer(), data) }.getOrNull()
        } else null

    /**
     * 解析 speed_balance_exhausted
     */
    fun parseSpeedBalanceExhausted(): SpeedBalanceExhaustedPushData? =
        if (type == SpeedSocketEventType.SPEED_BALANCE_EXHAUSTED) {
            runCatching { json.decodeFromJsonElement(SpeedBalanceExhaustedPushData.serializer(), data) }.getOrNull()
        } else null
}
