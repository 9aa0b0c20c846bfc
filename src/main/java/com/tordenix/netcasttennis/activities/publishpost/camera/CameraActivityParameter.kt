package com.tordenix.netcasttennis.activities.publishpost.camera

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 相机页参数。
 *
 * @param cameraId 设备/摄像头 id
 * @param isRecording 是否正在录制
 */
@Parcelize
data class CameraActivityParameter(
    val cameraId: String,
    val isRecording: Boolean = false,
) : Parcelable
