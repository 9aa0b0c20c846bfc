package stubs.server

import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// Aliyun OSS and its STS token service. OssUtil's credential provider fetches the STS token
// (system/getOssToken); the OSS SDK then PUTs each object to the endpoint, signed with that token.
// Left to itself the SDK would name the bucket in the host or, for a host it takes for the bucket's
// own domain (CNAME), not at all; OssUtil lists the local host as excluded from CNAME handling and
// turns on path-style access, so an object arrives as PUT /<bucket>/<key>. What is put is kept and
// served back by GET at the same path: the URL the app stores (OssUtil's UPLOAD_PREFIX + key).

fun Routes.ossApi() {
    // Not enveloped: the SDK reads the STS JSON itself.
    get(TENNIS + "system/getOssToken") { call ->
        val token = UUID.randomUUID().toString()
        call.store.stsTokens += token
        val sts = buildJsonObject {
            put("StatusCode", 200)
            put("AccessKeyId", "STS.local")
            put("AccessKeySecret", UUID.randomUUID().toString())
            put("SecurityToken", token)
            put("Expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString())
        }
        Reply(200, "application/json", sts.toString().encodeToByteArray())
    }
    other = { call ->
        val key = call.path.removePrefix("/")
        val stored = call.store.objects[key]
        when {
            call.method == "PUT" && call.header("x-oss-security-token") !in call.store.stsTokens ->
                Reply(403, "text/plain", "InvalidSecurityToken".encodeToByteArray())
            call.method == "PUT" -> {
                call.store.objects[key] = StoredObject(call.header("content-type").ifEmpty { "application/octet-stream" }, call.bytes)
                println("[server] stored /$key (${call.bytes.size} bytes)")
                Reply(200, "text/plain", ByteArray(0))
            }
            (call.method == "GET" || call.method == "HEAD") && stored != null -> Reply(200, stored.type, stored.bytes)
            else -> Reply(404, "text/plain", "NoSuchKey".encodeToByteArray())
        }
    }
}
