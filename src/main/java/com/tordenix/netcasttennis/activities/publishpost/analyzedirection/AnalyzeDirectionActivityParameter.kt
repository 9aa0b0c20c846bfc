/*
 * Parcelable arguments for the direction screen, sent under the "PAGE_PARAMETER" extra;
 * cameraVideoId may be null.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzedirection

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AnalyzeDirectionActivityParameter(
    val videoOssUrl: String,
    val cameraVideoId: String? = null,
) : Parcelable
