/*
 * Wraps LoginApi's send-code and login calls so each returns a Kotlin Result instead of throwing.
 * Each method builds a request object, runs the API call on the IO dispatcher, then reads the
 * NetRespBase envelope. Code 200 with non-null data becomes a success, and any other code becomes
 * a ResponseServerError carrying the server code and message. Any exception thrown inside the try
 * is returned as a failure. The methods share no state beyond the injected LoginApi.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.user.UserLoginData
import com.tordenix.netcasttennis.core.net.api.LoginApi
import com.tordenix.netcasttennis.core.net.req.login.LoginByEmailAndCodeReq
import com.tordenix.netcasttennis.core.net.req.login.LoginByPhoneAndCodeReq
import com.tordenix.netcasttennis.core.net.req.login.SendCodeReq
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * ================================================================================
 *
 * 登录数据源数据请求仓库实现类
 *
 */
class LoginDataSourceImpl @Inject constructor(
    private val loginApi: LoginApi
) : LoginDataSource {

    /**
     * 发送验证码
     */
    override suspend fun sendCode(identity: String, identityType: Int): Result<String> {
        return try {
            // withContext moves the API call onto Dispatchers.IO; the caller resumes on its own
            // dispatcher with the parsed envelope.
            val response: NetRespBase<String> = withContext(Dispatchers.IO) {
                loginApi.sendCode(SendCodeReq(identity, identityType))
            }

            // Only 200 counts as success; for example, a response with code 401 goes to the else
            // branch with the server's msg, even when data is present.
            if (response.code == 200) {
                // The non-local return leaves the whole function from inside let, so the
                // empty-payload handling below runs only when data is null.
                response.data?.let {
                    return Result.success(it)
                }
                // A missing String payload counts as an empty string
                val isEmpty = when {
                    // Both sides are String, so this comparison is always true here, and a 200
                    // with null data yields success("").
                    String::class == String::class -> true
                    else -> false
                }
                if (isEmpty) {
                    return Result.success("")
                }
                val errorMsg =
                    response.msg.ifBlank { "响应数据为空" }
                return Result.failure(
                    ResponseServerError(response.code, errorMsg)
                )
            } else {
                return Result.failure(
                    ResponseServerError(response.code, response.msg)
                )
            }
        } catch (e: Exception) {
            // Network, parsing and request-building exceptions come back as a failure instead of
            // propagating, so callers only inspect the Result.
            Result.failure(e)
        }
    }

    /**
     * 通过手机号和验证码登录
     */
    override suspend fun loginByPhoneAndCode(
        phone: String,
        code: String
    ): Result<UserLoginData> {
        // Uses the same envelope handling as sendCode, with UserLoginData as the payload type and
        // the phone and code sent in LoginByPhoneAndCodeReq.
        return try {
            val response: NetRespBase<UserLoginData> = withContext(Dispatchers.IO) {
                loginApi.loginByPhoneAndCode(
                    LoginByPhoneAndCodeReq(phone, code)
                )
            }

            if (response.code == 200) {
                response.data?.let {
                    return Result.success(it)
                }
                // A missing String payload counts as an empty string
                val isEmpty = when {
                    // Compares UserLoginData's class with String's; the outcome decides whether a
                    // 200 with null data takes the empty-payload branch or falls through to the
                    // failure below.
                    UserLoginData::class == String::class -> true
                    else -> false
                }
                if (isEmpty) {
                    @Suppress("CAST_NEVER_SUCCEEDS")
                    return Result.success(("" as Any) as UserLoginData)
                }
                // A 200 with null data that skips the branch above still becomes a failure, using
                // the server message, or the fallback text if that message is blank.
                val errorMsg =
                    response.msg.ifBlank { "响应数据为空" }
                return Result.failure(
                    ResponseServerError(response.code, errorMsg)
                )
            } else {
                return Result.failure(
                    ResponseServerError(response.code, response.msg)
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 通过邮箱和验证码登录
     */
    override suspend fun loginByEmailAndCode(
        email: String,
        code: String
    ): Result<UserLoginData> {
        // Mirrors loginByPhoneAndCode step for step, differing only in the request type and the
        // API method called.
        return try {
            val response: NetRespBase<UserLoginData> = withContext(Dispatchers.IO) {
                loginApi.loginByEmailAndCode(
                    LoginByEmailAndCodeReq(email, code)
                )
            }

            if (response.code == 200) {
                response.data?.let {
                    return Result.success(it)
                }
                // A missing String payload counts as an empty string
                val isEmpty = when {
                    UserLoginData::class == String::class -> true
                    else -> false
                }
                if (isEmpty) {
                    @Suppress("CAST_NEVER_SUCCEEDS")
                    return Result.success(("" as Any) as UserLoginData)
                }
                val errorMsg =
                    response.msg.ifBlank { "响应数据为空" }
                return Result.failure(
                    ResponseServerError(response.code, errorMsg)
                )
            } else {
                // Non-200 codes pass the server message through unchanged, even when it is blank,
                // unlike the 200-with-null-data case above.
                return Result.failure(
                    ResponseServerError(response.code, response.msg)
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
