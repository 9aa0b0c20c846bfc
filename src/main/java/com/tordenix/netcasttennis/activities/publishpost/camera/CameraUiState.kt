package com.tordenix.netcasttennis.activities.publishpost.camera

import com.tordenix.netcasttennis.core.model.space.AnalysisTab
import com.tordenix.netcasttennis.core.model.space.CameraAnalysisItem
import com.tordenix.netcasttennis.core.model.space.CameraHawkEyeRecord
import com.tordenix.netcasttennis.core.model.space.CameraSpeedRecord
import com.tordenix.netcasttennis.core.model.space.CameraVideo

/** 状态驱动的整体 UI 状态（单一来源） */
data class CameraUiState(
    val cameraId: String = "",
    val phase: CameraPagePhase = CameraPagePhase.LOADING,
    val hasMembership: Boolean = false,
    val currentPoints: Int = 0,
    /** 最新一段还在录制/待结果的视频 */
    val latestVideo: CameraVideo? = null,
    /** 是否有任何正在录制的视频 */
    val hasActiveCameraVideo: Boolean = false,
    val actionBusy: Boolean = false,
    // ── 速度功能 ──
    val speedEnabled: Boolean = false,
    val speedBusy: Boolean = false,
    val speedRecords: List<CameraSpeedRecord> = emptyList(),
    val hawkEyeRecords: List<CameraHawkEyeRecord> = emptyList(),
    val analysisTab: AnalysisTab = AnalysisTab.ALL,
    val analysisTimeline: List<CameraAnalysisItem> = emptyList(),
    val hawkEyeBusy: Boolean = false,
    // ── 费率 ──
    val currentBalance: Int? = null,
    val pointsPerHit: Int = 2,
    val pointsPerHawkEye: Int = 20,
    /** 启用速度时后端创建录制的 video id */
    val speedCameraVideoId: String = "",
    /** 直播页拉流地址 */
    val liveHlsUrl: String? = null
)
