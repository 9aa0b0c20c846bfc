/*
 * Holds the inputs a comment box needs, with an optional related comment.
 */
package com.tordenix.netcasttennis.components.space

import com.tordenix.netcasttennis.core.model.space.PostComment

data class PostCommentBoxConfig(
    val relatedComment: PostComment?,
    val avatarUrl: String,
    val title: String,
    val placeHolder: String
)
