package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.space.videocomparison.VideoComparisonTask
import com.tordenix.netcasttennis.core.net.api.SpaceApi
import com.tordenix.netcasttennis.core.net.req.space.CreateVideoComparisonReq
import com.tordenix.netcasttennis.core.net.req.space.CreateVideoPostReq
import com.tordenix.netcasttennis.core.net.resp.CreateVideoComparisonResp
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Space data source backed by [SpaceApi].
 */
class SpaceDataSourceImpl @Inject constructor(
    private val spaceApi: SpaceApi
) : SpaceDataSource {

    /**
     * Never throws; every outcome is returned as a Result.
     */
    override suspend fun createVideoPost(originalVideoUrl: String, singleInstruction: String, cameraVideoId: String, outputLanguage: String): Result<Post> {
        return try {
            val response = withContext(Dispatchers.IO) {
                spaceApi.createVideoPost(CreateVideoPostReq(originalVideoUrl, singleInstruction, cameraVideoId, outputLanguage))
            }
            if (response.code == 200) {
                response.data?.let { Result.success(it) }
                    ?: Result.failure(ResponseServerError(response.code, response.msg.ifBlank { "响应数据为空" }))
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun createVideoComparison(req: CreateVideoComparisonReq): Result<CreateVideoComparisonResp> {
        return try {
            // The call runs on the IO dispatcher, so callers may invoke this from the main thread.
            val response = withContext(Dispatchers.IO) {
                spaceApi.createVideoComparison(req)
            }
            // Only code 200 is success; any other code becomes a ResponseServerError carrying the
            // server message unchanged.
            if (response.code == 200) {
                // A 200 reply with null data still counts as failure; a blank server message is
                // replaced by a fallback text so the error is never empty.
                response.data?.let { Result.success(it) }
                    ?: Result.failure(ResponseServerError(response.code, response.msg.ifBlank { "响应数据为空" }))
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation propagating to the caller instead of turning
            // it into a failed Result that would let a cancelled scope carry on.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getVideoComparisonDetail(taskId: String): Result<VideoComparisonTask> {
        return try {
            val response = withContext(Dispatchers.IO) {
                spaceApi.getVideoComparisonDetail(taskId)
            }
            if (response.code == 200) {
                response.data?.let { Result.success(it) }
                    ?: Result.failure(ResponseServerError(response.code, response.msg.ifBlank { "响应数据为空" }))
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
