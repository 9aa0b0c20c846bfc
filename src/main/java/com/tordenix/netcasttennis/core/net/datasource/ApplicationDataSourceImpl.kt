/*
 * Wraps every ApplicationApi call in a suspend function that runs the request on the IO dispatcher
 * and turns the outcome into a Kotlin Result, so callers never see thrown exceptions from these
 * calls. Action methods that return a string map missing data to an empty string. Query methods
 * that return pages or lists instead treat missing data as a failure. A code field other than 200
 * becomes a ResponseServerError carrying the server's code and message. The only state is the
 * injected api, so the methods are independent and can be called in any order.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserClubApplication
import com.tordenix.netcasttennis.core.net.api.ApplicationApi
import com.tordenix.netcasttennis.core.net.req.application.CancelUserClubApplicationReq
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateCaddiesServiceReq
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateClubServiceReq
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateCoachServiceReq
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateInstructorServiceReq
import com.tordenix.netcasttennis.core.net.req.application.ExitClubReq
import com.tordenix.netcasttennis.core.net.req.application.HandleUserClubApplicationReq
import com.tordenix.netcasttennis.core.net.req.application.SubmitUserClubApplicationReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Built by injection with the api as its only dependency; it keeps no caches or mutable fields
 * between calls.
 */
class ApplicationDataSourceImpl @Inject constructor(
    private val applicationApi: ApplicationApi
) : ApplicationDataSource {

    /**
     * Worked example: code 200 with null data gives success(""), while code 500 with msg "x" gives
     * failure(ResponseServerError(500, "x")).
     */
    override suspend fun createOrUpdateCoachService(req: CreateOrUpdateCoachServiceReq): Result<String> {
        return try {
            // withContext moves the network call onto the IO dispatcher and resumes the caller
            // with its value, so callers on the main dispatcher can invoke this directly.
            val response = withContext(Dispatchers.IO) {
                applicationApi.createOrUpdateCoachService(req)
            }
            
            // Success is decided by the code field of the response body. The transport status
            // alone does not decide it, so a delivered response with another code still fails.
            if (response.code == 200) {
                // The empty-string fallback means callers cannot tell absent data from data that
                // is really empty.
                Result.success(response.data ?: "")
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            // Anything thrown by the api call or the context switch, such as an I/O or parsing
            // error, is returned as a failure instead of propagating.
            Result.failure(e)
        }
    }

    /**
     * Same request-and-map pattern as the coach variant, differing only in the api endpoint and
     * request type.
     */
    override suspend fun createOrUpdateInstructorService(req: CreateOrUpdateInstructorServiceReq): Result<String> {
        return try {
            val response = withContext(Dispatchers.IO) {
                applicationApi.createOrUpdateInstructorService(req)
            }
            if (response.code == 200) {
                Result.success(response.data ?: "")
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same pattern again: null data on code 200 still counts as success with an empty string.
     */
    override suspend fun createOrUpdateCaddiesService(req: CreateOrUpdateCaddiesServiceReq): Result<String> {
        return try {
            val response = withContext(Dispatchers.IO) {
                applicationApi.createOrUpdateCaddiesService(req)
            }
            if (response.code == 200) {
                Result.success(response.data ?: "")
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same pattern; the returned string is whatever the server puts in data, passed through
     * unchanged.
     */
    override suspend fun createOrUpdateClubService(req: CreateOrUpdateClubServiceReq): Result<String> {
        return try {
            val response = withContext(Dispatchers.IO) {
                applicationApi.createOrUpdateClubService(req)
            }
            if (response.code == 200) {
                Result.success(response.data ?: "")
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Paging values and keyword go to the api unchecked, so any range limits depend on the server.
     */
    override suspend fun searchInstructor(pageNum: Int, pageSize: Int, keyword: String): Result<NetPageData<User>> {
        return try {
            val response = withContext(Dispatchers.IO) {
                applicationApi.searchInstructor(pageNum, pageSize, keyword)
            }
            if (response.code == 200) {
                // A 200 response with null data is not accepted as success here. For example, code
                // 200, data null and msg "" give a failure with code 200 and the fixed fallback
                // text, because ifBlank swaps a blank message for it.
                response.data?.let {   data ->
                    Result.success(data)
                } ?: Result.failure(ResponseServerError(response.code, response.msg.ifBlank { "响应数据为空" }))
            } else {
                // Non-200 codes keep the server's message as-is, even when blank.
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Mirrors searchInstructor, including the null-data failure, but calls the caddies search
     * endpoint.
     */
    override suspend fun searchCaddies(pageNum: Int, pageSize: Int, keyword: String): Result<NetPageData<User>> {
        return try {
            val response = withContext(Dispatchers.IO) {
                applicationApi.searchCaddies(pageNum, pageSize, keyword)
            }
            if (response.code == 200) {
                response.data?.let { data ->
                    Result.success(data)
                } ?: Result.failure(ResponseServerError(response.code, response.msg.ifBlank { "响应数据为空" }))
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Also yields pages of User, following the same null-data and non-200 rules as the other
     * searches.
     */
    override suspend fun searchClubServices(pageNum: Int, pageSize: Int, keyword: String): Result<NetPageData<User>> {
        return try {
            val response = withContext(Dispatchers.IO) {
                applicationApi.searchClubServices(pageNum, pageSize, keyword)
            }
            if (response.code == 200) {
                response.data?.let { data ->
                    Result.success(data)
                } ?: Result.failure(ResponseServerError(response.code, response.msg.ifBlank { "响应数据为空" }))
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Submits through the api and reports the data string, or an empty string when none is
     * returned.
     */
    override suspend fun submitUserClubApplication(req: SubmitUserClubApplicationReq): Result<String> {
        return try {
            val response = withContext(Dispatchers.IO) {
                applicationApi.submitUserClubApplication(req)
            }
            if (response.code == 200) {
                Result.success(response.data ?: "")
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same string-result mapping. The request object decides what handling is applied, and this
     * method does not inspect it.
     */
    override suspend fun handleUserClubApplication(req: HandleUserClubApplicationReq): Result<String> {
        return try {
            val response = withContext(Dispatchers.IO) {
                applicationApi.handleUserClubApplication(req)
            }
            if (response.code == 200) {
                Result.success(response.data ?: "")
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same string-result mapping for leaving a club.
     */
    override suspend fun exitClub(req: ExitClubReq): Result<String> {
        return try {
            val response = withContext(Dispatchers.IO) {
                applicationApi.exitClub(req)
            }
            if (response.code == 200) {
                Result.success(response.data ?: "")
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same string-result mapping for withdrawing an application.
     */
    override suspend fun cancelUserClubApplication(req: CancelUserClubApplicationReq): Result<String> {
        return try {
            val response = withContext(Dispatchers.IO) {
                applicationApi.cancelUserClubApplication(req)
            }
            if (response.code == 200) {
                Result.success(response.data ?: "")
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Null filters are forwarded to the api as null. Here an empty list counts as success, and
     * only a null data field becomes a failure.
     */
    override suspend fun queryUserClubApplicationList(userId: String?, clubServiceId: String?, status: String?): Result<List<UserClubApplication>> {
        return try {
            val response = withContext(Dispatchers.IO) {
                applicationApi.queryUserClubApplicationList(userId, clubServiceId, status)
            }
            if (response.code == 200) {
                // Uses the same fallback-message rule as the paged searches when data is null.
                response.data?.let { data ->
                    Result.success(data)
                } ?: Result.failure(ResponseServerError(response.code, response.msg.ifBlank { "响应数据为空" }))
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
