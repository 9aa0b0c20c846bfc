/*
 * Does the same toggle as the other like helper: it requests the opposite of isLiked and updates
 * both states only when the call succeeds.
 */
package com.tordenix.netcasttennis.components.space

import android.util.Log
import androidx.compose.runtime.MutableState
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.req.space.LikePostReq

suspend fun PostFlowCardLikeToggleAlt(
    source: SpaceDataSource, post: Post, isLiked: MutableState<Boolean>, likeCount: MutableState<Int>
) {
    // 1 when the post is currently unliked, 0 when it is liked.
    val reqLikePost = LikePostReq(
        postId = post.id, isLike = if (!isLiked.value) 1 else 0
    )
    // On failure only the log changes. On success, unliking (true to false) subtracts 1, because
    // the sign is taken after the flip.
    source.likePost(reqLikePost)
        .onSuccess { msg ->
            // UI 状态翻转
            isLiked.value = !isLiked.value
            // 点赞 -1 : +1
            likeCount.value += if (!isLiked.value) -1 else 1
        }.onFailure { e -> Log.e("PostFlowCard", "点赞/取消点赞内容失败：${e.message}") }
}
