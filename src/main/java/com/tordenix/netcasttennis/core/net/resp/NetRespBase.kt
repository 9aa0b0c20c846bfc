/*
 * Wraps server replies in code, msg and optional data, and maps them to a Result. Only code 200
 * succeeds; any other code fails with a ResponseServerError.
 */
package com.tordenix.netcasttennis.core.net.resp

import kotlinx.serialization.Serializable

@Serializable
data class NetRespBase<T>(
    val code: Int,
    val msg: String,
    val data: T? = null,
)

internal fun <T> NetRespBase<T>.toResultOrNull(): Result<T?> = if (code == 200) {
    Result.success(data)
} else {
    Result.failure(ResponseServerError(code, msg))
}
internal inline fun <reified T> NetRespBase<T>.toResult(): Result<T> = if (code == 200) {
    data?.let {
        Result.success(it)
    } ?: run {
        // With code 200 but null data, a String T yields an empty string. Other types fail, using
        // a fallback message when msg is blank.
        if (T::class == String::class) {
            @Suppress("UNCHECKED_CAST")
            Result.success("" as T)
        } else {
            Result.failure(
                ResponseServerError(
                    code = code,
                    msg.ifBlank { "响应数据为空" },
                )
            )
        }
    }
} else {
    Result.failure(ResponseServerError(code, msg))
}
