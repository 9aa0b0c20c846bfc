package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.space.PostComment
import com.tordenix.netcasttennis.core.net.api.SpaceApi
import com.tordenix.netcasttennis.core.net.req.space.CommentPostReq
import com.tordenix.netcasttennis.core.net.req.space.DeletePostCommentReq
import com.tordenix.netcasttennis.core.net.req.space.LikePostReq
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Suspending calls that like a post, list post comments, comment on a post and delete a
// post comment, each run on the IO dispatcher and map the response to a Result.
class SpaceDataSourceImpl(
    private val spaceApi: SpaceApi
): SpaceDataSource {
    override suspend fun likePost(req: LikePostReq): Result<String> = try {
        // Only the request runs on the IO dispatcher; the response is mapped back on the caller's
        // context.
        withContext(Dispatchers.IO) { spaceApi.likePost(req) }.let {
            when (it.code) {
                200 -> {
                    // A 200 with null data counts as success, with an empty string standing in, so
                    // callers cannot tell absent data from an empty payload.
                    if (it.data != null) Result.success(it.data)
                    else Result.success("")
                }

                else -> {
                    // Every code other than 200 fails with the server's code and message as sent,
                    // even when that message is blank.
                    Result.failure(
                        ResponseServerError(
                            it.code,
                            it.msg
                        )
                    )
                }
            }
        }
    } catch (e: Exception) {
        // Any exception from the call or from mapping is returned as a failure rather than thrown.
        Result.failure(e)
    }

    override suspend fun queryPostCommentList(postId: String): Result<List<PostComment>> = try {
        withContext(Dispatchers.IO) { spaceApi.queryPostCommentList(postId) }.let {
            when (it.code) {
                200 -> {
                    // A 200 with null data becomes a failure that still carries code 200, so
                    // callers cannot treat every ResponseServerError as a non-200 reply.
                    if (it.data != null) Result.success(it.data)
                    else Result.failure(
                        ResponseServerError(
                            it.code,
                            // Fallback message when the server sent no data and no message
                            if (it.msg.isBlank()) "\u54cd\u5e94\u6570\u636e\u4e3a\u7a7a" else it.msg
                        )
                    )
                }

                else -> {
                    Result.failure(
                        ResponseServerError(
                            it.code,
                            it.msg
                        )
                    )
                }
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun commentPost(req: CommentPostReq): Result<PostComment> = try {
        withContext(Dispatchers.IO) { spaceApi.commentPost(req) }.let {
            when (it.code) {
                200 -> {
                    // Same rule as the comment list: a created comment must come back, or the call
                    // fails with code 200.
                    if (it.data != null) Result.success(it.data)
                    else Result.failure(
                        ResponseServerError(
                            it.code,
                            // Fallback message when the server sent no data and no message
                            if (it.msg.isBlank()) "\u54cd\u5e94\u6570\u636e\u4e3a\u7a7a" else it.msg
                        )
                    )
                }

                else -> {
                    Result.failure(
                        ResponseServerError(
                            it.code,
                            it.msg
                        )
                    )
                }
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun deletePostComment(req: DeletePostCommentReq): Result<String> = try {
        withContext(Dispatchers.IO) { spaceApi.deletePostComment(req) }.let {
            when (it.code) {
                200 -> {
                    // As in likePost, null data on a 200 still yields success with an empty
                    // string.
                    if (it.data != null) Result.success(it.data)
                    else Result.success("")
                }

                else -> {
                    Result.failure(
                        ResponseServerError(
                            it.code,
                            it.msg
                        )
                    )
                }
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
