package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.space.PostNtrpShareCard
import com.tordenix.netcasttennis.core.net.api.SpaceApi
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Wraps each SpaceApi call in a Result. Code 200 with a body is a success. Any other code, or 200
 * without a body, becomes a ResponseServerError with the server code and message.
 */
class SpaceDataSourceImpl(
    private val spaceApi: SpaceApi
) : SpaceDataSource {

    override suspend fun getAuthorPostList(
        pageNum: Int,
        pageSize: Int,
        userId: String
    ): Result<NetPageData<Post>> {
        return try {
            // The API call runs on Dispatchers.IO, so callers may invoke this from any dispatcher.
            val base = withContext(Dispatchers.IO) {
                spaceApi.getAuthorPostList(pageNum, pageSize, userId)
            }
            if (base.code == 200) {
                val data = base.data
                if (data != null) Result.success(data)
                // A missing body counts as success only when a String is expected
                else if (NetPageData::class.java == String::class.java)
                    Result.success("" as NetPageData<Post>)
                else Result.failure(
                    ResponseServerError(
                        base.code,
                        base.msg.ifBlank { "响应数据为空" }
                    )
                )
            } else {
                // Non-200 codes keep the server message as is, even when blank. Only the
                // empty-body case falls back to a default message.
                Result.failure(ResponseServerError(base.code, base.msg))
            }
        } catch (e: Exception) {
            // Any exception from the call is returned as a failed Result rather than thrown.
            Result.failure(e)
        }
    }

    override suspend fun getPostDetail(postId: String): Result<Post> {
        return try {
            val base = withContext(Dispatchers.IO) {
                spaceApi.getPostDetail(postId)
            }
            if (base.code == 200) {
                val data = base.data
                if (data != null) Result.success(data)
                else if (Post::class.java == String::class.java)
                    Result.success("" as Post)
                else Result.failure(
                    ResponseServerError(
                        base.code,
                        base.msg.ifBlank { "响应数据为空" }
                    )
                )
            } else {
                Result.failure(ResponseServerError(base.code, base.msg))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general Exception catch, so coroutine
            // cancellation still propagates instead of becoming a failed Result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getNtrpShareCard(postId: String): Result<PostNtrpShareCard> {
        return try {
            val base = withContext(Dispatchers.IO) {
                spaceApi.getNtrpShareCard(postId)
            }
            if (base.code == 200) {
                val data = base.data
                if (data != null) Result.success(data)
                else if (PostNtrpShareCard::class.java == String::class.java)
                    Result.success("" as PostNtrpShareCard)
                else Result.failure(
                    ResponseServerError(
                        base.code,
                        base.msg.ifBlank { "响应数据为空" }
                    )
                )
            } else {
                Result.failure(ResponseServerError(base.code, base.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
