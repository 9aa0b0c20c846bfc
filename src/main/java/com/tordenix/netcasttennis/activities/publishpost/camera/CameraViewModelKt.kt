/*
 * Defines file-level constants: a detail recording poll interval and the live-stream master
 * switch.
 */
@file:JvmName("CameraViewModelKt")

package com.tordenix.netcasttennis.activities.publishpost.camera

private const val DETAIL_RECORDING_POLL_INTERVAL_MS = 5000L

/** 直播推流总开关。 */
const val IS_LIVE_STREAM_ENABLED = false
