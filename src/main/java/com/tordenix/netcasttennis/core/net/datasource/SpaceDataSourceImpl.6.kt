package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.space.CameraVideo
import com.tordenix.netcasttennis.core.net.api.SpaceApi
import com.tordenix.netcasttennis.core.net.req.space.DeleteCameraVideoReq
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Wraps SpaceApi calls in Result: only code 200 is success, other codes become ResponseServerError
 * with the server's code and message, and thrown exceptions become failures.
 */
class SpaceDataSourceImpl @Inject constructor(
    private val spaceApi: SpaceApi
):SpaceDataSource{
    override suspend fun queryCameraVideoList(cameraId: String): Result<List<CameraVideo>> {
        return try{
            // Only the request runs on the IO dispatcher; the response is checked on the caller's
            // context.
            val response = withContext(Dispatchers.IO){
                spaceApi.queryCameraVideoList(cameraId)
            }
            if (response.code == 200) {
                response.data?.let { content ->
                    Result.success(content)
                } ?: if (List::class.java == String::class.java) {
                    @Suppress("UNCHECKED_CAST")
                    Result.success("" as List<CameraVideo>) // 如果是 String，设置为空字符串并返回成功
                } else {
                    // A 200 response without data is reported as a failure; a blank server message
                    // is replaced with a default text.
                    Result.failure(
                        ResponseServerError(
                            response.code,
                            response.msg.ifBlank { "响应数据为空" })
                    )
                }
            } else {
                Result.failure(
                    ResponseServerError(
                        response.code,
                        response.msg
                    )
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun deleteCameraVideo(cameraVideoId: String): Result<String> {
        return try {
            // Here both the request and the response check run on the IO dispatcher.
            withContext(Dispatchers.IO) {
                val result: Result<String>
                val response = spaceApi.deleteCameraVideo(
                    DeleteCameraVideoReq(cameraVideoId)
                )
                if (response.code == 200) {
                    // A 200 response with null data still counts as success, with an empty string
                    // as the content.
                    result= response.data?.let { content ->
                        Result.success(content)
                    } ?: Result.success("")
                } else {
                    result = Result.failure(ResponseServerError(
                        response.code,
                        response.msg
                    ))
                }
                return@withContext result
            }
        } catch (e: CancellationException) {
            // Rethrow cancellation so the coroutine stops instead of reporting it as a failed
            // Result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun queryCameraVideoById(cameraVideoId: String): Result<CameraVideo> {
        return try{
            val response = withContext(Dispatchers.IO){
                spaceApi.queryCameraVideoById(cameraVideoId)
            }
            if (response.code == 200) {
                response.data?.let { content ->
                    Result.success(content)
                } ?: if (CameraVideo::class.java == String::class.java) {
                    @Suppress("UNCHECKED_CAST")
                    Result.success("" as CameraVideo) // 如果是 String，设置为空字符串并返回成功
                } else {
                    // As in the list query, a 200 response with null data becomes a failure.
                    Result.failure(
                        ResponseServerError(
                            response.code,
                            response.msg.ifBlank { "响应数据为空" })
                    )
                }
            } else {
                Result.failure(
                    ResponseServerError(
                        response.code,
                        response.msg
                    )
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
