package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.space.CameraHawkEyeRecord
import com.tordenix.netcasttennis.core.net.api.SpaceApi
import com.tordenix.netcasttennis.core.net.req.space.TriggerHawkEyeReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SpaceDataSourceImpl @Inject constructor(
    private val spaceApi: SpaceApi
) : SpaceDataSource {

    /**
     * 核心请求执行器（带业务码校验）
     * @param T 成功 data 的类型
     * @param call 接口调用块（从 NetRespBase 中提取 data）
     * @return Result.success(T) 业务成功且 data 非空；Result.failure 业务失败或网络错误
     */
    private suspend inline fun <reified T : Any> safeRequestWithCode(
        crossinline call: suspend () -> NetRespBase<T>
    ): Result<T> {
        val response = try {
            // The call runs on the IO dispatcher. A transport error becomes a failure here, before
            // any code check.
            withContext(Dispatchers.IO) { call() }
        } catch (e: Exception) {
            return Result.failure(e)
        }
        // Anything thrown while building the result is also returned as a failure.
        return try {
            // Only code 200 counts as success; any other code fails with the server message, even
            // when data is present.
            if (response.code == 200) {
                response.data?.let { data ->
                    Result.success(data)
                } ?: run {
                    // A String payload may legitimately be absent; treat it as empty text
                    if (T::class.java == String::class.java) Result.success("" as T)
                    else {
                        // A blank server message is replaced so the error always carries readable
                        // text.
                        val msg = response.msg.ifBlank { "响应数据为空" }
                        Result.failure(ResponseServerError(response.code, msg))
                    }
                }
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }


    override suspend fun triggerHawkEye(
        cameraId: String,
        outputLanguage: String
    ): Result<CameraHawkEyeRecord> {
        return safeRequestWithCode {
            val request = TriggerHawkEyeReq(cameraId = cameraId, outputLanguage = outputLanguage)
            spaceApi.triggerHawkEye(request)
        }
    }

    override suspend fun queryHawkEyeResult(hawkEyeRecordId: String): Result<CameraHawkEyeRecord> {
        return safeRequestWithCode {
            spaceApi.queryHawkEyeResult(hawkEyeRecordId)
        }
    }

    override suspend fun queryHawkEyeRecordList(cameraVideoId: String, pageNum: Int, pageSize: Int): Result<NetPageData<CameraHawkEyeRecord>> {
        return safeRequestWithCode {
            // SpaceApi takes the page arguments first and the video id last, unlike this method's
            // parameter order.
            spaceApi.queryHawkEyeRecordList(pageNum, pageSize, cameraVideoId)
        }
    }

}
