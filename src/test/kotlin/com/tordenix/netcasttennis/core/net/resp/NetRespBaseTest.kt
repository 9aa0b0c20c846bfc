/*
 * Decodes or builds NetRespBase envelopes and checks what toResult and toResultOrNull make of
 * them: a ResponseServerError carrying the server's code and message, an empty string, or null.
 */
package com.tordenix.netcasttennis.core.net.resp

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The envelope rule that every data source rests on: code 200 succeeds, any other code fails with it. */
class NetRespBaseTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun codeOtherThan200FailsWithTheServerCodeAndMessage() {
        val resp = json.decodeFromString<NetRespBase<String>>("""{"code":401,"msg":"请先登录"}""")
        val error = resp.toResult().exceptionOrNull() as ResponseServerError
        assertEquals(401, error.code)
        assertEquals("请先登录", error.message)
    }

    @Test
    fun missingDataIsAnEmptyStringButAFailureForOtherTypes() {
        // With no data, a String type yields an empty string, but a page type fails with the
        // empty-data message. toResultOrNull yields null for an Int instead of failing.
        assertEquals("", NetRespBase<String>(200, "ok").toResult().getOrThrow())
        val error = NetRespBase<NetPageData<String>>(200, "").toResult().exceptionOrNull()
        assertTrue(error is ResponseServerError)
        assertEquals("响应数据为空", error!!.message)
        assertEquals(null, NetRespBase<Int>(200, "").toResultOrNull().getOrThrow())
    }
}
