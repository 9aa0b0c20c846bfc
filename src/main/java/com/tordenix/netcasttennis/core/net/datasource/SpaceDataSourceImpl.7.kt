package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.space.CameraLivePlayInfo
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.net.api.SpaceApi
import com.tordenix.netcasttennis.core.net.req.space.DeletePostReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Space data source calls for fetching a camera live play URL, deleting a post
 * and searching posts, each run on the IO dispatcher and wrapped in a Result.
 */
class SpaceDataSourceImpl @Inject constructor(
    private val spaceApi: SpaceApi,
) : SpaceDataSource {

    override suspend fun getCameraLivePlayUrl(cameraId: String): Result<CameraLivePlayInfo> {
        return try {
            val response = withContext(Dispatchers.IO) {
                spaceApi.getCameraLivePlayUrl(cameraId)
            }
            // Only code 200 counts as success; any other code fails with the server's msg, even
            // when data is present.
            if (response.code == 200) {
                response.data?.let { data ->
                    Result.success(data)
                } ?: run {
                    // String::class never equals CameraLivePlayInfo::class, so a 200 response with
                    // null data always takes the failure branch.
                    if (String::class == CameraLivePlayInfo::class){
                        Result.success(""  as CameraLivePlayInfo)
                    }else{
                        // ifBlank only swaps a blank message for the fixed fallback text; a null
                        // msg stays null.
                        Result.failure(ResponseServerError(response.code, response.msg?.ifBlank { "响应数据为空" }))
                    }
                }
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            // Exceptions from the call or its response handling are returned as a failure instead
            // of thrown.
            Result.failure(e)
        }
    }

    override suspend fun deletePost(postId: String): Result<String>{
        return try {
            val req = DeletePostReq(postId)
            val response = withContext(Dispatchers.IO) {
                spaceApi.deletePost(req)
            }
            if (response.code == 200) {
                response.data?.let { data ->
                    Result.success(data)
                } ?: run {
                    // A missing String payload counts as success with an empty string
                    if (String::class == String::class){
                        Result.success(""  as String)
                    }else{
                        Result.failure(ResponseServerError(response.code, response.msg?.ifBlank { "响应数据为空" }))
                    }
                }
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * keyword, pageNum and pageSize go to the API unchanged.
     */
    override suspend fun searchPost(keyword: String, pageNum: Int, pageSize: Int):Result<NetPageData<Post>> {
        return try {
            val response = withContext(Dispatchers.IO) {
                spaceApi.searchPost(keyword, pageNum, pageSize)
            }
            if (response.code == 200) {
                response.data?.let { data ->
                    Result.success(data)
                } ?: run {
                    // NetPageData::class is never String::class, so a missing page payload is
                    // reported as a failure.
                    if (NetPageData::class == String::class){
                        Result.success(""  as NetPageData<Post>)
                    }else{
                        Result.failure(ResponseServerError(response.code, response.msg?.ifBlank { "响应数据为空" }))
                    }
                }
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
