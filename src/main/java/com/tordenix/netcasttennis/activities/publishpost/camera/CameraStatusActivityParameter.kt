/*
 * Wraps a camera id in a Parcelable data class so it can travel in a Bundle.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CameraStatusActivityParameter(
    val cameraId: String,
) : Parcelable
