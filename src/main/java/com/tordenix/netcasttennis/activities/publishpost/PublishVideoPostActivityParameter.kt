/*
 * Carries everything the publish screen needs through the intent, whether the post comes from a
 * fresh video, a pending analysis post, a report or a comparison.
 */
package com.tordenix.netcasttennis.activities.publishpost

import android.os.Parcelable
import com.tordenix.netcasttennis.core.model.aireport.ComparisonCoverData
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.sport.NtrpDetail
import kotlinx.parcelize.Parcelize

/**
 * videoOssUrl has no default, and it may be blank only when reportId is set.
 */
@Parcelize
data class PublishVideoPostActivityParameter(
	val videoCoverOssUrl: String = "",
	val videoOssUrl: String,
	val cameraVideoId: String? = null,
	val useAnalyzePendingPost: Boolean = false,
	val analyzePendingPost: Post? = null,
	val reportId: String? = null,
	val reportAccountId: String? = null,
	val reportNtrpDetail: NtrpDetail? = null,
	val reportDuration: Double = 0.0,
	val comparisonCover: ComparisonCoverData? = null,
) : Parcelable
