package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.space.CameraVideo
import com.tordenix.netcasttennis.core.net.api.SpaceApi
import com.tordenix.netcasttennis.core.net.req.space.CameraRecordingConsumeSource
import com.tordenix.netcasttennis.core.net.req.space.LikePostCommentReq
import com.tordenix.netcasttennis.core.net.req.space.StartCameraRecordingReq
import com.tordenix.netcasttennis.core.net.req.space.StopCameraRecordingReq
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Space data source that calls [SpaceApi] on the IO dispatcher and maps each
 * [NetRespBase] to a [Result].
 */
class SpaceDataSourceImpl @Inject constructor(
    private val spaceApi: SpaceApi
) : SpaceDataSource {

    override suspend fun likePostComment(req: LikePostCommentReq): Result<String> = try {
        val response = withContext(Dispatchers.IO) { spaceApi.likePostComment(req) }
        Result.success(
            if (response.code == 200) {
                when (val data = response.data) {
                    // A 200 with no data still counts as success, and callers receive an empty
                    // string.
                    null -> ""
                    else -> data
                }
            } else {
                // A non-200 code is thrown here only to be caught below, so callers get a failed
                // Result, never an exception.
                throw ResponseServerError(response.code, response.msg)
            }
        )
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun startCameraRecording(
        cameraId: String,
        consumeSource: CameraRecordingConsumeSource,
        durationMinutes: Int
    ): Result<CameraVideo> = try {
        val response = withContext(Dispatchers.IO) {
            // The consume source is sent by its value field, not its name.
            spaceApi.startCameraRecording(StartCameraRecordingReq(cameraId, consumeSource.value, durationMinutes))
        }
        // Unlike likePostComment, a 200 with null data is a failure here, and a blank server
        // message is replaced by a fixed fallback text.
        Result.success(
            if (response.code == 200) response.data
                ?: throw ResponseServerError(
                    response.code,
                    response.msg.ifBlank { "响应数据为空" }
                )
            else throw ResponseServerError(response.code, response.msg)
        )
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun stopCameraRecording(cameraId: String): Result<CameraVideo> = try {
        val response = withContext(Dispatchers.IO) {
            spaceApi.stopCameraRecording(StopCameraRecordingReq(cameraId))
        }
        // Same rules as startCameraRecording: only a 200 with data succeeds.
        Result.success(
            if (response.code == 200) response.data
                ?: throw ResponseServerError(
                    response.code,
                    response.msg.ifBlank { "响应数据为空" }
                )
            else throw ResponseServerError(response.code, response.msg)
        )
    } catch (e: Exception) {
        Result.failure(e)
    }

}
