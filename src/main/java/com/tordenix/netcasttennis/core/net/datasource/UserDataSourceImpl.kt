/*
 * Turns the user endpoints of UserApi into Kotlin Result values for callers. Each method makes one
 * API call, usually inside withContext(Dispatchers.IO), and then reads the code field of the
 * response envelope. Code 200 with data gives a success, any other code gives a
 * ResponseServerError carrying the server's code and message, and a thrown exception becomes a
 * failure. Methods whose payload is a String turn a missing payload into an empty-string success,
 * while methods returning a user, a list or a page turn it into a failure. The class holds no
 * state beyond the injected API, so the calls need no particular order.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.net.api.UserApi
import com.tordenix.netcasttennis.core.net.req.user.QueryUserByPageReq
import com.tordenix.netcasttennis.core.net.req.user.ToggleUserBlackReq
import com.tordenix.netcasttennis.core.net.req.user.ToggleUserFocusReq
import com.tordenix.netcasttennis.core.net.req.user.UpdateUserInfoReq
import com.tordenix.netcasttennis.core.net.req.user.UpdateUserSettingReq
import com.tordenix.netcasttennis.core.net.req.user.WechatBindReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Created by the injector; its only field is the API, and no method changes it, so one call never
 * affects another.
 */
class UserDataSourceImpl @Inject constructor(
    private val userApi: UserApi,
) : UserDataSource {

    /**
     * Fetches one user by id. Code 200 with a user gives a success. Code 200 with no user gives a
     * failure whose message is the server's, or a fixed fallback when that is blank. Any other
     * code, for example 404 with msg "x", gives a failure holding ResponseServerError(404, "x").
     */
    override suspend fun queryUserInfo(userId: String): Result<User> {
        return try {
            // The API call runs on the IO dispatcher and the caller suspends until it returns, so
            // the caller's own context is not held up by the request.
            val resp = withContext(Dispatchers.IO) {
                userApi.queryUserInfo(userId = userId)
            }
            // This tests the code field inside the response body, not the HTTP status, and only
            // exactly 200 counts as success.
            if (resp.code == 200) {
                val data = resp.data
                if (data != null) Result.success(data) else {
                    if (User::class == String::class) {
                        Result.success("" as User)
                    } else {
                        // ifBlank keeps a non-empty server message and uses the fixed text only
                        // when msg is empty or whitespace, so this error always carries a
                        // non-blank message.
                        Result.failure(ResponseServerError(resp.code, resp.msg.ifBlank { "响应数据为空" }))
                    }
                }
            } else {
                // Here msg is passed unchanged, so a blank server message stays blank in the
                // error.
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Sends the edited profile and expects the updated user back. It follows the same result rules
     * as queryUserInfo, including a failure when a 200 body has no user.
     */
    override suspend fun updateUserInfo(req: UpdateUserInfoReq): Result<User> {
        return try {
            val resp = withContext(Dispatchers.IO) {
                userApi.updateUserInfo(req = req)
            }
            if (resp.code == 200) {
                val data = resp.data
                if (data != null) Result.success(data) else {
                    if (User::class == String::class) {
                        Result.success("" as User)
                    } else {
                        Result.failure(ResponseServerError(resp.code, resp.msg.ifBlank { "响应数据为空" }))
                    }
                }
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * For String results a missing payload is not an error: a 200 with null data succeeds with an
     * empty string, so an empty value here does not mean failure.
     */
    override suspend fun updateUserSetting(req: UpdateUserSettingReq): Result<String> {
        return try {
            val resp = withContext(Dispatchers.IO) {
                userApi.updateUserSetting(req = req)
            }
            if (resp.code == 200) {
                val data = resp.data
                if (data != null) Result.success(data) else {
                    Result.success("")
                }
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Takes no request. The API is called directly in the current coroutine context rather than
     * through withContext. The result follows the same String rules as updateUserSetting.
     */
    override suspend fun deleteAccount(): Result<String> {
        return try {
            val resp = userApi.deleteAccount()
            if (resp.code == 200) {
                val data = resp.data
                if (data != null) Result.success(data) else {
                    Result.success("")
                }
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Sends the blacklist toggle request. On code 200 it succeeds with the server's string, or
     * with an empty string when there is none.
     */
    override suspend fun toggleUserBlack(req: ToggleUserBlackReq): Result<String> {
        return try {
            val resp = withContext(Dispatchers.IO) {
                userApi.toggleUserBlack(req = req)
            }
            if (resp.code == 200) {
                val data = resp.data
                if (data != null) Result.success(data) else {
                    Result.success("")
                }
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same flow as toggleUserBlack, using the focus toggle request and endpoint.
     */
    override suspend fun toggleUserFocus(req: ToggleUserFocusReq): Result<String> {
        return try {
            val resp = withContext(Dispatchers.IO) {
                userApi.toggleUserFocus(req = req)
            }
            if (resp.code == 200) {
                val data = resp.data
                if (data != null) Result.success(data) else {
                    Result.success("")
                }
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Returns the blacklist filtered by keyword. A 200 with null data becomes a failure rather
     * than an empty list, so an absent list shows up as an error to the caller.
     */
    override suspend fun getUserBlackList(keyword: String): Result<List<User>> {
        return try {
            val resp = withContext(Dispatchers.IO) {
                userApi.getUserBlackList(keyword = keyword)
            }
            if (resp.code == 200) {
                val data = resp.data
                if (data != null) Result.success(data) else {
                    if (List::class == String::class) {
                        Result.success("" as List<User>)
                    } else {
                        Result.failure(ResponseServerError(resp.code, resp.msg.ifBlank { "响应数据为空" }))
                    }
                }
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches one page of following users for userId. pageNum and pageSize go to the API
     * unchanged, with no range check here, and a 200 without a page body is a failure.
     */
    override suspend fun getUserFollowingListByPage(
        keyword: String,
        pageNum: Int,
        pageSize: Int,
        userId: String
    ): Result<NetPageData<User>> {
        return try {
            val resp = withContext(Dispatchers.IO) {
                userApi.getUserFollowingListByPage(keyword = keyword, pageNum = pageNum, pageSize = pageSize, userId = userId)
            }
            if (resp.code == 200) {
                val data = resp.data
                if (data != null) Result.success(data) else {
                    if (NetPageData::class == String::class) {
                        Result.success("" as NetPageData<User>)
                    } else {
                        Result.failure(ResponseServerError(resp.code, resp.msg.ifBlank { "响应数据为空" }))
                    }
                }
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same flow as getUserFollowingListByPage, calling the follower endpoint with the same four
     * parameters.
     */
    override suspend fun getUserFollowerListByPage(
        keyword: String,
        pageNum: Int,
        pageSize: Int,
        userId: String
    ): Result<NetPageData<User>> {
        return try {
            val resp = withContext(Dispatchers.IO) {
                userApi.getUserFollowerListByPage(keyword = keyword, pageNum = pageNum, pageSize = pageSize, userId = userId)
            }
            if (resp.code == 200) {
                val data = resp.data
                if (data != null) Result.success(data) else {
                    if (NetPageData::class == String::class) {
                        Result.success("" as NetPageData<User>)
                    } else {
                        Result.failure(ResponseServerError(resp.code, resp.msg.ifBlank { "响应数据为空" }))
                    }
                }
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Searches users by keyword and applies the same list rules as getUserBlackList.
     */
    override suspend fun searchUser(keyword: String): Result<List<User>> {
        return try {
            val resp = withContext(Dispatchers.IO) {
                userApi.searchUser(keyword = keyword)
            }
            if (resp.code == 200) {
                val data = resp.data
                if (data != null) Result.success(data) else {
                    if (List::class == String::class) {
                        Result.success("" as List<User>)
                    } else {
                        Result.failure(ResponseServerError(resp.code, resp.msg.ifBlank { "响应数据为空" }))
                    }
                }
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Sends the binding request and returns the server's string, or an empty string when the 200
     * response carries none.
     */
    override suspend fun wechatBind(req: WechatBindReq): Result<String> {
        return try {
            val resp = withContext(Dispatchers.IO) {
                userApi.wechatBind(req = req)
            }
            if (resp.code == 200) {
                val data = resp.data
                if (data != null) Result.success(data) else {
                    Result.success("")
                }
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches a page of recommended users. Only the paging parameters are sent, and a 200 with no
     * page body is a failure.
     */
    override suspend fun recommendCoachAndInstructorServices(pageNum: Int, pageSize: Int): Result<NetPageData<User>> {
        return try {
            val resp = withContext(Dispatchers.IO) {
                userApi.recommendCoachAndInstructorServices(pageNum = pageNum, pageSize = pageSize)
            }
            if (resp.code == 200) {
                val data = resp.data
                if (data != null) Result.success(data) else {
                    if (NetPageData::class == String::class) {
                        Result.success("" as NetPageData<User>)
                    } else {
                        Result.failure(ResponseServerError(resp.code, resp.msg.ifBlank { "响应数据为空" }))
                    }
                }
            } else {
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun queryUserByPage(req: QueryUserByPageReq): Result<NetPageData<User>> {
        return try {
            val resp = withContext(Dispatchers.IO) {
                // The request object is flattened into separate arguments, so any field of
                // QueryUserByPageReq not listed here is not sent.
                userApi.queryUserByPage(
                    phone = req.phone,
                    nickname = req.nickname,
                    userIndex = req.userIndex,
                    pageNum = req.pageNum,
                    pageSize = req.pageSize
                )
            }
            if (resp.code == 200) {
                val data = resp.data
                if (data != null) Result.success(data) else {
                    if (NetPageData::class == String::class) {
                        Result.success("" as NetPageData<User>)
                    } else {
                        Result.failure(ResponseServerError(resp.code, resp.msg.ifBlank { "响应数据为空" }))
                    }
                }
            } else {
                // A non-200 code, for example 500 with msg "busy", yields ResponseServerError(500,
                // "busy"), and the data is ignored even if present.
                Result.failure(ResponseServerError(resp.code, resp.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
