package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.space.CameraSpeedRecord
import com.tordenix.netcasttennis.core.model.space.StartSpeedAnalysisResult
import com.tordenix.netcasttennis.core.net.api.SpaceApi
import com.tordenix.netcasttennis.core.net.req.space.StartSpeedAnalysisReq
import com.tordenix.netcasttennis.core.net.req.space.StopSpeedAnalysisReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Each speed analysis call runs its API call on the IO dispatcher and turns the
// response into a Result.
class SpaceDataSourceImpl(
    private val spaceApi: SpaceApi
) : SpaceDataSource {

    /**
     * Only code 200 with non-null data succeeds. Any other code fails with ResponseServerError
     * carrying the server's code and msg. A 200 with null data also fails, using a fixed message
     * when msg is blank.
     */
    override suspend fun startSpeedAnalysis(req: StartSpeedAnalysisReq): Result<StartSpeedAnalysisResult> {
        return try {
            // Any Exception from the call or the IO switch is caught below and returned as a
            // failure instead of thrown.
            val response = withContext(Dispatchers.IO) { spaceApi.startSpeedAnalysis(req) }
            when {
                response.code == 200 -> {
                    val data = response.data
                    when {
                        data != null -> Result.success(data)
                        StartSpeedAnalysisResult::class.java == String::class.java -> {
                            @Suppress("UNCHECKED_CAST")
                            Result.success("" as StartSpeedAnalysisResult)
                        }
                        else -> Result.failure(ResponseServerError(response.code, response.msg.takeIf { it.isNotBlank() } ?: "响应数据为空"))
                    }
                }
                else -> Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }


    override suspend fun stopSpeedAnalysis(req: StopSpeedAnalysisReq): Result<String> {
        return try {
            val response = withContext(Dispatchers.IO) { spaceApi.stopSpeedAnalysis(req) }
            when {
                response.code == 200 -> {
                    val data = response.data
                    when {
                        data != null -> Result.success(data)
                        // This check is always true, so for stop a 200 response with null data
                        // yields success("") and never a failure.
                        String::class.java == String::class.java -> {
                            @Suppress("UNCHECKED_CAST")
                            Result.success("" as String)
                        }
                        else -> Result.failure(ResponseServerError(response.code, response.msg.takeIf { it.isNotBlank() } ?: "响应数据为空"))
                    }
                }
                else -> Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }


    override suspend fun querySpeedRecordList(
        cameraVideoId: String,
        pageNum: Int,
        pageSize: Int
    ): Result<NetPageData<CameraSpeedRecord>> {
        return try {
            val response = withContext(Dispatchers.IO) {
                // The API takes pageNum and pageSize before cameraVideoId, unlike this method's
                // parameter order.
                spaceApi.querySpeedRecordList(pageNum, pageSize, cameraVideoId)
            }
            when {
                response.code == 200 -> {
                    val data = response.data
                    when {
                        // A 200 response with null page data falls to the failure branch below.
                        data != null -> Result.success(data)
                        NetPageData::class.java == String::class.java -> {
                            @Suppress("UNCHECKED_CAST")
                            Result.success("" as NetPageData<CameraSpeedRecord>)
                        }
                        else -> Result.failure(ResponseServerError(response.code, response.msg.takeIf { it.isNotBlank() } ?: "响应数据为空"))
                    }
                }
                else -> Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
