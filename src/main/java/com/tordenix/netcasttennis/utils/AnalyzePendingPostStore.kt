/*
 * Tracks one post whose analysis is running or has succeeded. It is held in memory as a StateFlow
 * and persisted as per-user MMKV keys for the post id and a camera video id. update and merge set
 * the in-memory post, then keep its id on disk only while it qualifies: ANALYZE_PROCESSING or
 * ANALYZE_SUCCESS and owned by its userId. Otherwise they wipe that user's keys. resolvePost
 * restores state after a restart by fetching fresh detail through SpaceDataSource. A blank or "0"
 * user id turns each keyed call into a no-op or an empty result.
 */
package com.tordenix.netcasttennis.utils

import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.space.PostStatus
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

private const val POST_ID_KEY_PREFIX = "ANALYZE_PENDING_POST_ID_"

private const val CAMERA_VIDEO_ID_KEY_PREFIX = "ANALYZE_PENDING_CAMERA_VIDEO_ID_"

object AnalyzePendingPostStore {
    private val _pendingPost = MutableStateFlow<Post?>(null)
    val pendingPost: StateFlow<Post?> = _pendingPost.asStateFlow()

    fun peek(): Post? = _pendingPost.value

    fun getPostId(userId: String = AccountUtil.getUser().id): String =
        if (isValidUserId(userId)) {
            MMKVUtil.getString(POST_ID_KEY_PREFIX + userId)
        } else {
            ""
        }

    fun getCameraVideoId(userId: String = AccountUtil.getUser().id): String =
        if (isValidUserId(userId)) {
            MMKVUtil.getString(CAMERA_VIDEO_ID_KEY_PREFIX + userId)
        } else {
            ""
        }

    fun saveCameraVideoId(cameraVideoId: String?, userId: String = AccountUtil.getUser().id) {
        if (!isValidUserId(userId)) return
        // A null or blank cameraVideoId is passed to put as null.
        MMKVUtil.put(
            CAMERA_VIDEO_ID_KEY_PREFIX + userId,
            cameraVideoId?.takeIf { it.isNotBlank() }
        )
    }

    fun update(post: Post?) {
        // Memory is set even for a non-qualifying post, so the flow can emit, for example, a
        // PUBLISHED post while its persisted keys are being removed.
        _pendingPost.value = post
        if (post == null) {
            return
        }
        if (post.isAnalyzePendingPostFor(post.userId)) {
            MMKVUtil.put(POST_ID_KEY_PREFIX + post.userId, post.id)
        } else {
            // Removes the camera video id too, not only the post id.
            clearPersisted(post.userId)
        }
    }

    fun merge(incoming: Post) {
        val current = _pendingPost.value
        // A stale response cannot move the same post backwards. For example, if current is post 5
        // at ANALYZE_SUCCESS (rank 2) and incoming is post 5 at ANALYZE_PROCESSING (rank 0),
        // current is kept. A different id or an equal rank lets incoming win.
        val next = if (current?.id == incoming.id && isMoreAdvancedThan(current, incoming)) {
            current
        } else {
            incoming
        }
        update(next)
    }

    fun clear(userId: String = AccountUtil.getUser().id) {
        if (!isValidUserId(userId)) return
        clearPersisted(userId)
        // The in-memory post is dropped only if it belongs to this user, so clearing another
        // user's keys leaves it in place.
        if (_pendingPost.value?.userId == userId) {
            _pendingPost.value = null
        }
    }
    private fun clearPersisted(userId: String) {
        MMKVUtil.removeKey(POST_ID_KEY_PREFIX + userId)
        MMKVUtil.removeKey(CAMERA_VIDEO_ID_KEY_PREFIX + userId)
    }

    suspend fun resolvePost(
        spaceDataSource: SpaceDataSource,
        userId: String = AccountUtil.getUser().id
    ): Result<Post?> {
        // The cached post is used only if it still qualifies for this user; otherwise the
        // persisted id is used.
        val cachedPost = peek()?.takeIf { it.isAnalyzePendingPostFor(userId) }
        val postId = cachedPost?.id ?: getPostId(userId)
        if (postId.isBlank()) {
            return Result.success(null)
        }
        // A failed request is returned as a failure and changes neither memory nor storage.
        return spaceDataSource.getPostDetail(postId).map { post ->
            if (post.isAnalyzePendingPostFor(userId)) {
                // The fetched post still qualifies, so it replaces the cached copy and its id
                // stays persisted.
                update(post)
                post
            } else {
                // The server says the post has moved on, for example to PUBLISHED or DELETED, so
                // this user's pending state is dropped and null is returned.
                clear(userId)
                null
            }
        }
    }

    /**
     * The id must also be non-blank and not "0", the same sentinel values that isValidUserId
     * rejects for users.
     */
    fun Post.isAnalyzePendingPostFor(userId: String): Boolean =
        id.isNotBlank() &&
            id != "0" &&
            this.userId == userId &&
            (postStatus == PostStatus.ANALYZE_PROCESSING ||
                postStatus == PostStatus.ANALYZE_SUCCESS)

    /**
     * Orders statuses by progress: FAILED sits above PROCESSING but below SUCCESS, and PUBLISHED
     * and DELETED tie as the last step. As a when expression over every status, it must be
     * extended whenever a status is added.
     */
    private fun rank(status: PostStatus): Int = when (status) {
        PostStatus.ANALYZE_PROCESSING -> 0
        PostStatus.ANALYZE_FAILED -> 1
        PostStatus.ANALYZE_SUCCESS -> 2
        PostStatus.PUBLISHED,
        PostStatus.DELETED -> 3
    }

    private fun isMoreAdvancedThan(post: Post, other: Post): Boolean =
        rank(post.postStatus) > rank(other.postStatus)

    private fun isValidUserId(userId: String): Boolean =
        userId.isNotBlank() && userId != "0"
}
