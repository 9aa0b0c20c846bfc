/*
 * Lets Room keep a participant list in one JSON text column, with an empty list as the fallback
 * when either direction throws.
 */
package com.tordenix.netcasttennis.core.db.converters

import androidx.room.TypeConverter
import com.tordenix.netcasttennis.core.model.chat.ChatSessionParticipant
import com.tordenix.netcasttennis.utils.json
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * Room 类型转换器 — 将复杂类型序列化存储。
 */
object ChatConverters {

    @TypeConverter
    fun fromParticipantList(value: List<ChatSessionParticipant>?): String {
        return try {
            json.encodeToString(value ?: emptyList())
        } catch (_: Exception) {
            "[]"
        }
    }

    @TypeConverter
    fun toParticipantList(value: String): List<ChatSessionParticipant> {
        // Malformed JSON reads as an empty list rather than throwing, so a corrupt row loads with
        // no participants.
        return try {
            json.decodeFromString(value)
        } catch (_: Exception) {
            emptyList()
        }
    }
}
