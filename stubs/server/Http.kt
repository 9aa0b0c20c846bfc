package stubs.server

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoWSD
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

// The core of the stand-in backend (see Main.kt): the HTTP side, routing, the reply envelope, and the WebSocket
// paths (NanoWSD answers an upgrade request on the same port).

/** Path prefixes of the app's Retrofit interfaces; one port serves them all. */
const val APP = "/appTennisApi/v1/"
const val TENNIS = "/tennisApi/v1/"
const val CHAT = "/chatServer/"

/** One request as a handler sees it. */
class Call(val store: Store, val session: NanoHTTPD.IHTTPSession, val bytes: ByteArray) {
    val method: String get() = session.method.name
    val path: String get() = session.uri

    fun header(name: String): String = session.headers[name.lowercase()].orEmpty()

    /** A query parameter; a missing one reads as "". */
    fun query(name: String): String = session.parameters[name]?.firstOrNull().orEmpty()

    fun int(name: String, default: Int): Int = query(name).toIntOrNull() ?: default

    /** The JSON body of a POST; an empty body reads as {}. */
    val body: JsonObject by lazy {
        if (bytes.isEmpty()) JsonObject(emptyMap()) else Json.parseToJsonElement(bytes.decodeToString()).jsonObject
    }

    /** This server as the caller reached it, for the URLs it hands out. */
    val baseUrl: String get() = "http://" + header("host").ifEmpty { "localhost" }

    /** The signed-in caller, from `Authorization: Bearer <token>`; null when there is none. */
    val viewer: String? get() = store.tokens[header("authorization").removePrefix("Bearer ").trim()]

    /** The signed-in caller, or a 401 refusal. */
    fun user(): String = viewer ?: refuse(401, "请先登录")
}

class Reply(val status: Int, val type: String, val bytes: ByteArray)

/** A refusal: the envelope carries [code] and the message instead of data. */
class Refusal(val code: Int, message: String) : Exception(message)

fun refuse(code: Int, message: String): Nothing = throw Refusal(code, message)

/** The NetRespBase envelope {code, msg, data}. */
fun envelope(code: Int, msg: String, data: JsonElement = JsonNull, status: Int = 200) = Reply(
    status, "application/json; charset=utf-8",
    buildJsonObject { put("code", code); put("msg", msg); put("data", data) }.toString().encodeToByteArray()
)

fun ok(data: JsonElement = JsonNull) = envelope(200, "success", data)

fun ok(data: String) = ok(JsonPrimitive(data))

typealias Handler = (Call) -> Reply

/** Routes by method and full path; each Retrofit interface's file adds its own. */
class Routes {
    val map = HashMap<String, Handler>()
    /** What answers a path no route names (Oss.kt: the object store). */
    var other: Handler = { Reply(404, "text/plain", "Not found".encodeToByteArray()) }

    /** Path -> what opens a WebSocket there, from the upgrade request (with the token of [Call.viewer]). */
    val sockets = HashMap<String, (Call) -> NanoWSD.WebSocket>()

    fun get(path: String, handler: Handler) { map["GET $path"] = handler }
    fun post(path: String, handler: Handler) { map["POST $path"] = handler }
}

class ApiServer(port: Int, val store: Store, private val routes: Routes) : NanoWSD(port) {
    override fun openWebSocket(handshake: IHTTPSession): WebSocket {
        val open = routes.sockets[handshake.uri] ?: error("No socket at ${handshake.uri}")
        return synchronized(store) { open(Call(store, handshake, ByteArray(0))) }
    }

    override fun serveHttp(session: IHTTPSession): Response {
        val length = session.headers["content-length"]?.toIntOrNull() ?: 0
        val bytes = ByteArray(length).also { DataInputStream(session.inputStream).readFully(it) }
        val call = Call(store, session, bytes)
        val api = listOf(APP, TENNIS, CHAT).any { call.path.startsWith(it) }
        val handler = routes.map["${call.method} ${call.path}"]
            ?: if (api) { _ -> envelope(404, "接口不存在: ${call.path}", status = 404) } else routes.other
        val reply = try {
            synchronized(store) { handler(call) }
        } catch (r: Refusal) {
            println("[server] ${call.method} ${call.path} refused: ${r.code} ${r.message}")
            envelope(r.code, r.message.orEmpty())
        } catch (e: Exception) {
            println("[server] ${call.method} ${call.path} failed: $e")
            envelope(400, "请求参数错误: ${e.message}")
        }
        return newFixedLengthResponse(
            Response.Status.lookup(reply.status) ?: Response.Status.INTERNAL_ERROR, reply.type,
            ByteArrayInputStream(reply.bytes), reply.bytes.size.toLong()
        )
    }
}
