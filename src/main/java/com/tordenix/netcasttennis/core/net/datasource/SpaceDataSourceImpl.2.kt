package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.space.PostStatus
import com.tordenix.netcasttennis.core.net.api.SpaceApi
import com.tordenix.netcasttennis.core.net.req.space.ConfirmPublishReq
import com.tordenix.netcasttennis.core.net.req.space.PublishPostReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Adapts SpaceApi responses into Result values: same success and failure rules for each endpoint.
 */
class SpaceDataSourceImpl(
    private val spaceApi: SpaceApi
) : SpaceDataSource {
    /**
     * Exceptions from the request or its parsing are caught and returned as a failed Result, so
     * these methods report errors through the Result instead of throwing Exception.
     */
    override suspend fun confirmPublish(req: ConfirmPublishReq): Result<Post> = try {
        // The API call runs on the IO dispatcher so callers may invoke this from the main thread.
        val response = withContext(Dispatchers.IO) {
            spaceApi.confirmPublish(req = req)
        }
        // Only code 200 counts as success; any other code, including other 2xx codes, becomes a
        // failure carrying the server's code and msg.
        when (response.code) {
            200 -> {
                val data = response.data
                if (data != null) {
                    Result.success(data)
                } else if (Post::class == String::class) {
                    Result.success("" as Post)
                } else {
                    // A 200 with null data is still a failure, because callers get a non-null
                    // Post; a blank msg is swapped for a fixed fallback text.
                    Result.failure(
                        ResponseServerError(
                            response.code,
                            if (response.msg.isBlank()) "响应数据为空" else response.msg
                        )
                    )
                }
            }
            else -> Result.failure(ResponseServerError(response.code, response.msg))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun publishPost(req: PublishPostReq): Result<Post> = try {
        val response = withContext(Dispatchers.IO) {
            spaceApi.publishPost(req = req)
        }
        when (response.code) {
            200 -> {
                val data = response.data
                if (data != null) {
                    Result.success(data)
                } else if (Post::class == String::class) {
                    Result.success("" as Post)
                } else {
                    Result.failure(
                        ResponseServerError(
                            response.code,
                            if (response.msg.isBlank()) "响应数据为空" else response.msg
                        )
                    )
                }
            }
            else -> Result.failure(ResponseServerError(response.code, response.msg))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun getPostList(
        pageNum: Int,
        pageSize: Int,
        userId: String,
        postStatus: PostStatus?
    ): Result<NetPageData<Post>> = try {
        val response = withContext(Dispatchers.IO) {
            // A null postStatus is passed on as null rather than as a status value.
            spaceApi.getPostList(pageNum = pageNum, pageSize = pageSize, userId = userId, postStatus = postStatus?.value)
        }
        // Same rules as confirmPublish: only 200 with non-null data succeeds.
        when (response.code) {
            200 -> {
                val data = response.data
                if (data != null) {
                    Result.success(data)
                } else if (NetPageData::class == String::class) {
                    Result.success("" as NetPageData<Post>)
                } else {
                    Result.failure(
                        ResponseServerError(
                            response.code,
                            if (response.msg.isBlank()) "响应数据为空" else response.msg
                        )
                    )
                }
            }
            else -> Result.failure(ResponseServerError(response.code, response.msg))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun recommendPostList(
        pageNum: Int,
        pageSize: Int
    ): Result<NetPageData<Post>> = try {
        val response = withContext(Dispatchers.IO) {
            spaceApi.recommendPostList(pageNum = pageNum, pageSize = pageSize)
        }
        when (response.code) {
            200 -> {
                val data = response.data
                if (data != null) {
                    Result.success(data)
                } else if (NetPageData::class == String::class) {
                    Result.success("" as NetPageData<Post>)
                } else {
                    Result.failure(
                        ResponseServerError(
                            response.code,
                            if (response.msg.isBlank()) "响应数据为空" else response.msg
                        )
                    )
                }
            }
            else -> Result.failure(ResponseServerError(response.code, response.msg))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

}
