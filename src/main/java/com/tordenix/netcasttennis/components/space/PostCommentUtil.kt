/*
 * Helpers over a two-level comment tree, where each top-level comment keeps its replies in a flat
 * secondLevelComment list. Lookup and counting walk both levels. Reply and delete build and return
 * new lists with concatenation, map or flatMap, and rebuild a changed parent through
 * withSecondLevelComments.
 */
package com.tordenix.netcasttennis.components.space

import com.tordenix.netcasttennis.core.model.space.PostComment

object PostCommentUtil {

    /**
     * A top-level match is returned before its replies are checked, and only these two levels are
     * searched.
     */
    fun findPostCommentById(commentList: List<PostComment>, id: String): PostComment? {
        commentList.forEach {
            if (it.id == id) {
                return it
            }
            it.secondLevelComment.forEach { l2comment ->
                if (l2comment.id == id) return l2comment
            }
        }
        return null
    }

    /**
     * Each top-level comment counts itself plus its replies, so parents with 3 and 0 replies give
     * 5.
     */
    fun countPostComment(commentList: List<PostComment>): Int {
        var count = 0
        commentList.forEach {
            count += it.secondLevelComment.size + 1
        }
        return count
    }

    fun replyPostComment(commentList: List<PostComment>, newPostComment: PostComment): List<PostComment> {
        // A parent id of "0" marks a new top-level comment
        if (newPostComment.parentCommentId == "0") {
            return listOf(newPostComment) + commentList
        } else {
            // If no top-level id matches the parent id, the list comes back unchanged and the
            // reply is not added.
            return commentList.map {
                if (it.id == newPostComment.parentCommentId) {
                    it.withSecondLevelComments(it.secondLevelComment + newPostComment)
                } else it
            }
        }
    }

    fun deletePostComment(commentList: List<PostComment>, deletePostCommentId: String): List<PostComment> {
        // Returning an empty list drops a matched top-level comment together with all its replies.
        return commentList.flatMap {
            if (it.id == deletePostCommentId) {
                emptyList()
            } else {
                // Drop the deleted second-level comment and the replies to it
                listOf(
                    it.withSecondLevelComments(
                        it.secondLevelComment.filter { l2comment ->
                            l2comment.id != deletePostCommentId && l2comment.replyCommentId != deletePostCommentId
                        }
                    )
                )
            }
        }
    }

}
