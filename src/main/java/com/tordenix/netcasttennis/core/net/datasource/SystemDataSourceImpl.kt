/*
 * Wraps the remote system calls (app config, feedback, reports and keyword address search) into
 * Result values so callers never see raw responses or thrown exceptions. Each method runs its
 * SystemApi call on Dispatchers.IO and treats code 200 as success, passing the payload to
 * checkData. Any other code becomes a ResponseServerError carrying the server's code and msg.
 * Exceptions are caught and returned as failures.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.system.AppConfig
import com.tordenix.netcasttennis.core.model.system.GeoAddress
import com.tordenix.netcasttennis.core.net.api.SystemApi
import com.tordenix.netcasttennis.core.net.req.system.SubmitOpinionReq
import com.tordenix.netcasttennis.core.net.req.system.SubmitReportReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 系统模块远程数据源实现类
 *
 * 实现 SystemDataSource 接口，负责调用 SystemApi 获取系统相关数据
 */
class SystemDataSourceImpl @Inject constructor(
    private val systemApi: SystemApi,
) : SystemDataSource {

    override suspend fun getAppConfig(platform: String, brand: String, versionNumber: String): Result<AppConfig> {
        return try {
            // Switching to Dispatchers.IO keeps the network call off the caller's dispatcher, so
            // these methods can be invoked from the main thread.
            val response = withContext(Dispatchers.IO) {
                systemApi.getAppConfig(platform, brand, versionNumber)
            }
            // Only code 200 counts as success; for example, code 500 with msg "busy" becomes
            // Result.failure(ResponseServerError(500, "busy")) without looking at data.
            if (response.code == 200) {
                // AppConfig 是成功数据模型
                checkData(response.data, response.code, response.msg)
            } else {
                //业务失败数据异常
                Result.failure(
                    ResponseServerError(code = response.code, message = response.msg)
                )
            }
        } catch (e: Exception) {
            // Exceptions raised while building or performing the call are returned as a failure
            // rather than propagated, so callers only need to inspect the Result.
            Result.failure(e)
        }
    }

    override suspend fun submitOpinion(
        content: String,
        images: List<String>,
        contact: String
    ): Result<String> {
        return try {
            // The three arguments are bundled into one request object that SystemApi sends as the
            // body.
            val req = SubmitOpinionReq(
                content = content,
                images = images,
                contact = contact
            )
            val response = withContext(Dispatchers.IO) {
                systemApi.submitOpinion(req)
            }
            if (response.code == 200) {
                // Because T is String here, a 200 response with null data yields success with an
                // empty string instead of an error.
                checkData(response.data, response.code, response.msg)
            } else {
                //业务失败数据异常
                Result.failure(
                    ResponseServerError(code = response.code, message = response.msg)
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun submitReport(
        entityId: String,
        entityType: Int,
        authorUserId: String,
        content: String,
        images: List<String>,
        contact: String
    ): Result<String> {
        return try {
            // The report request carries the reported entity, its type code and its author
            // alongside the same content, images and contact fields as feedback.
            val req = SubmitReportReq(
                entityId = entityId,
                entityType = entityType,
                authorUserId = authorUserId,
                content = content,
                images = images,
                contact = contact
            )
            val response = withContext(Dispatchers.IO) {
                systemApi.submitReport(req)
            }
            if (response.code == 200) {
                // As with feedback, null data on success is accepted as an empty string.
                checkData(response.data, response.code, response.msg)
            } else {
                //业务失败数据异常
                Result.failure(
                    ResponseServerError(code = response.code, message = response.msg)
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    //搜索地址
    override suspend fun searchPoiByKeyword(
        keyword: String,
        longitude: Double,
        latitude: Double,
        pageNum: Int,
        pageSize: Int
    ): Result<NetPageData<GeoAddress>> {
        return try {
            val response = withContext(Dispatchers.IO) {
                systemApi.searchPoiByKeyword(
                    keyword = keyword,
                    longitude = longitude,
                    latitude = latitude,
                    pageNum = pageNum,
                    pageSize = pageSize
                )
            }
            if (response.code == 200) {
                // Here T is NetPageData, so a 200 response with null data becomes a
                // ResponseServerError with code 200.
                checkData(response.data, response.code, response.msg)
            } else {
                //业务失败数据异常
                Result.failure(
                    ResponseServerError(code = response.code, message = response.msg)
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

// 成功响应中数据为空时：String 类型返回空串，其他类型返回错误
private inline fun <reified T : Any> checkData(data: T?, code: Int, msg: String): Result<T> {
    // A non-null payload is returned as is, whatever its type.
    if (data != null) {
        return Result.success(data)
    }
    // The reified type parameter allows this runtime class check; the cast to T holds because T is
    // String in this branch.
    if (T::class == String::class) {
        return Result.success("" as T)
    }
    // A blank msg is replaced by a fixed message, so a 200 response with null data and msg ""
    // still yields a readable error.
    return Result.failure(
        ResponseServerError(code = code, message = msg.ifBlank { "响应数据为空" })
    )
}
