/*
 * Like toggle for waterfall cards that keeps the count in a MutableIntState, written through
 * intValue. It requests the opposite of isLiked and updates state only on success.
 */
package com.tordenix.netcasttennis.components.space

import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.req.space.LikePostReq

suspend fun PostWaterfallFlowCardLikeToggle(
    source: SpaceDataSource,
    post: Post,
    isLiked: MutableState<Boolean>,
    likeCount: MutableIntState
) {
    // isLike is 1 to add a like, 0 to remove one.
    val reqLikePost = LikePostReq(
        postId = post.id, isLike = if (!isLiked.value) 1 else 0
    )
    // The sign uses the already flipped isLiked, so a new like gives +1; errors are only logged.
    source.likePost(reqLikePost)
        .onSuccess {
            // UI 状态翻转
            isLiked.value = !isLiked.value
            // 点赞 -1 : +1
            likeCount.intValue += if (!isLiked.value) -1 else 1
        }.onFailure { e -> Log.e("PostFlowCard", "点赞/取消点赞内容失败：${e.message}") }
}
