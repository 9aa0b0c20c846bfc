/*
 * Puts speed and hawk-eye records into one sealed item type so that they can share a timeline.
 * Each wrapper copies the record's video ID and ID, and it turns the record's time string into
 * epoch milliseconds once, when the wrapper is built. mergeAnalysisTimeline picks the lists that
 * the tab asks for and sorts them newest first by that value. A time that cannot be parsed sorts
 * as epoch 0.
 */
package com.tordenix.netcasttennis.core.model.space

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

sealed class CameraAnalysisItem {
    abstract val cameraVideoId: String
    abstract val id: String
    abstract val kind: CameraAnalysisKind
    abstract val sortTimeMillis: Long

    data class Speed(val record: CameraSpeedRecord) : CameraAnalysisItem() {
        override val cameraVideoId: String = record.cameraVideoId
        override val id: String = record.id
        override val kind: CameraAnalysisKind = CameraAnalysisKind.SPEED
        /**
         * Speed items are dated by triggerTime and hawk-eye items by createdAt.
         */
        override val sortTimeMillis: Long = cameraEventTimeMillis(record.triggerTime)
    }

    data class HawkEye(val record: CameraHawkEyeRecord) : CameraAnalysisItem() {
        override val cameraVideoId: String = record.cameraVideoId
        override val id: String = record.id
        override val kind: CameraAnalysisKind = CameraAnalysisKind.HAWK_EYE
        override val sortTimeMillis: Long = cameraEventTimeMillis(record.createdAt)
    }
}

fun mergeAnalysisTimeline(
    speedRecords: List<CameraSpeedRecord>,
    hawkEyeRecords: List<CameraHawkEyeRecord>,
    tab: AnalysisTab
): List<CameraAnalysisItem> {
    val speedItems = speedRecords.map { CameraAnalysisItem.Speed(it) }
    val hawkEyeItems = hawkEyeRecords.map { CameraAnalysisItem.HawkEye(it) }

    // For ALL, speed items come before hawk-eye items. sortedByDescending is stable, so items with
    // equal times keep that order.
    return when (tab) {
        AnalysisTab.ALL -> speedItems + hawkEyeItems
        AnalysisTab.SPEED -> speedItems
        AnalysisTab.HAWK_EYE -> hawkEyeItems
    }.sortedByDescending { it.sortTimeMillis }
}

/**
 * Tries each format from the most specific to the least and returns the first that parses. Blank
 * or wholly unparseable input gives 0. Forms without an offset are read in the device's default
 * zone.
 */
private fun cameraEventTimeMillis(value: String): Long {
    if (value.isBlank()) return 0L
    val zoneId = ZoneId.systemDefault()
    return runCatching {
        OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toInstant().toEpochMilli()
    }.getOrNull() ?: runCatching {
        LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
            .atZone(zoneId)
            .toInstant()
            .toEpochMilli()
    }.getOrNull() ?: runCatching {
        // This pattern needs seconds; without them, the next pattern catches the value.
        LocalDateTime.parse(value, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
            .atZone(zoneId)
            .toInstant()
            .toEpochMilli()
    }.getOrNull() ?: runCatching {
        // If this fails, the last step keeps five characters, so "09:30:15" becomes 09:30 today,
        // while "9:30" fails the two-digit HH and gives 0.
        LocalDateTime.parse(value, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
            .atZone(zoneId)
            .toInstant()
            .toEpochMilli()
    }.getOrNull() ?: runCatching {
        // Only a time of day is left: take "HH:mm" and assume today
        val time = value.substringAfterLast(" ").substringAfterLast("T").take(5)
        // ISO values with or without an offset are handled above; a value with "T" that still
        // ends up here is read as a time of day on today's date.
        LocalDateTime.parse("${LocalDate.now(zoneId)} $time", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
            .atZone(zoneId)
            .toInstant()
            .toEpochMilli()
    }.getOrDefault(0L)
}
