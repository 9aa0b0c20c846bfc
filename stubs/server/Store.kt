package stubs.server

import fi.iki.elonen.NanoWSD
import java.io.File
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

// The state of the stand-in backend (see Main.kt): all in memory, seeded from seed.json, which is
// wire-format JSON in the keys of the app's models. Every reply object is built from a template of
// that file so that it carries every key its model declares. Calls hold the store's lock.

class StoredObject(val type: String, val bytes: ByteArray)

class Store(seed: JsonObject, dir: File = File("stubs/server")) {
    val templates = seed.obj("templates")
    val appConfig = seed.obj("app_config")
    val places = seed.list("places")

    /** id -> User, without the keys that depend on who is asking (see [userView]). */
    val users = LinkedHashMap<String, JsonObject>()
    /** "phone:<number>" or "email:<address>" -> user id. */
    val logins = HashMap<String, String>()
    /** login token -> user id. */
    val tokens = HashMap<String, String>()
    /** (follower, followed) and (blocker, blocked). */
    val follows = LinkedHashSet<Pair<String, String>>()
    val blacks = LinkedHashSet<Pair<String, String>>()
    /** identity -> the last sign-in code sent to it. */
    val codes = HashMap<String, String>()
    val opinions = ArrayList<JsonObject>()
    val reports = ArrayList<JsonObject>()
    /** path (without the leading /) -> what was put there. */
    val objects = HashMap<String, StoredObject>()
    val stsTokens = HashSet<String>()
    /** id -> Post, its author's keys filled in when read (SpaceApi.kt); other services add posts too. */
    val posts = LinkedHashMap<String, JsonObject>()
    /** Notices, newest last, in the keys of their models plus "kind": comment, like, focus or system (NoticeApi.kt). */
    val notices = ArrayList<JsonObject>()
    /** id -> Activity, its attenders without their names and users (ScheduleApi.kt fills them in when read). */
    val activities = LinkedHashMap<String, JsonObject>()
    /** id -> Order (OrderApi.kt, the payment stand-in); product_purchase_item -> price in fen of a virtual product. */
    val orders = LinkedHashMap<String, JsonObject>()
    val productPrices = seed.obj("product_prices")
    /** id -> UserClubApplication without its user and club_user (ApplicationApi.kt). */
    val clubApplications = LinkedHashMap<String, JsonObject>()
    /** The leaderboard (LeaderboardApi.kt): user id -> last week's NTRP; week start -> when that week's board is built. */
    val lastWeekNtrp = HashMap<String, Double>()
    val leaderboardBuilt = HashMap<String, Long>()
    /** Court cameras, their videos, speed and hawk-eye records, and video comparisons (CameraApi.kt). */
    val cameras = CameraState(this, seed.obj("camera"))
    /** id -> AI report (template "ai_report", the keys of ReportDetail) plus the keys of its task (AiReportApi.kt). */
    val aiReports = LinkedHashMap<String, JsonObject>()
    /** id -> PostComment as stored: without its author, like flag and replies, which SpaceApi.kt adds when read. */
    val comments = LinkedHashMap<String, JsonObject>()
    /** (user, post) and (user, comment) that the user likes. */
    val postLikes = LinkedHashSet<Pair<String, String>>()
    val commentLikes = LinkedHashSet<Pair<String, String>>()
    /** News items (NewsApi.kt). */
    val news = ArrayList<JsonObject>()
    private var lastId = 0L

    // Chat (ChatApi.kt)
    /** id -> ChatSession in its model's keys; each participant holds participant_id, role and status only. */
    val chatSessions = LinkedHashMap<String, JsonObject>()
    /** Every ChatMessage, oldest first. */
    val chatMessages = ArrayList<JsonObject>()
    /** "<session id>:<user id>" -> the id of the last message that user has read there. */
    val chatReads = HashMap<String, String>()
    /** user id -> the chat sockets that user's apps hold open. */
    val chatSockets = HashMap<String, MutableSet<NanoWSD.WebSocket>>()

    init {
        seed.list("users").forEach { entry ->
            val id = entry.str("id")
            entry.str("phone").takeIf { it.isNotEmpty() }?.let { logins["phone:$it"] = id }
            entry.str("email").takeIf { it.isNotEmpty() }?.let { logins["email:$it"] = id }
            users[id] = merge(templates.obj("user"), JsonObject(entry - "email"))
        }
        seed["follows"]!!.jsonArray.forEach { pair -> pair.jsonArray.let { follows += it[0].text to it[1].text } }
        seed.list("posts").forEach { posts[it.str("id")] = merge(templates.obj("post"), it) }
        seed.list("activities").forEach { activities[it.str("id")] = merge(templates.obj("activity"), it) }
        seed.list("orders").forEach { orders[it.str("id")] = merge(templates.obj("order"), it) }
        seed.list("club_applications").forEach { clubApplications[it.str("id")] = merge(templates.obj("club_application"), it) }
        seed.obj("pages").forEach { (path, html) -> objects[path] = StoredObject("text/html; charset=utf-8", html.text.encodeToByteArray()) }
        seed["blacks"]?.jsonArray?.forEach { pair -> pair.jsonArray.let { blacks += it[0].text to it[1].text } }
        seed.obj("leaderboard").let { board ->
            board.list("players").forEach { users[it.str("id")] = merge(templates.obj("user"), it) }
            board.obj("last_week_ntrp").forEach { (id, score) -> lastWeekNtrp[id] = score.text.toDouble() }
        }
        seed.list("chat_sessions").forEach { chatSessions[it.str("id")] = merge(templates.obj("chat_session"), it) }
        seed.list("chat_messages").forEach { chatMessages += merge(templates.obj("chat_message"), it) }
        seed.list("chat_reads").forEach { chatReads[it.str("session_id") + ":" + it.str("user_id")] = it.str("last_read_message_id") }
        seed.list("notices").forEach { notices += merge(templates.obj("notice_" + it.str("kind")), it) }
        seed.list("comments").forEach { comments[it.str("id")] = merge(templates.obj("post_comment"), it) }
        seed.list("news").forEach { news += merge(templates.obj("news"), it) }
        // Path -> a file beside seed.json: media the OSS stand-in serves as if uploaded.
        seed.obj("media").forEach { (path, file) ->
            val type = mapOf("png" to "image/png", "jpg" to "image/jpeg", "mp4" to "video/mp4")[file.text.substringAfterLast('.')]
            objects[path] = StoredObject(type ?: "application/octet-stream", File(dir, file.text).readBytes())
        }
        seed.list("ai_reports").forEach { aiReports[it.str("report_id")] = merge(templates.obj("ai_report"), it) }
        lastId = listOf("users", "posts", "activities", "chat_sessions", "chat_messages", "notices", "orders", "club_applications", "comments", "news").flatMap { seed.list(it) }.maxOf { it.str("id").toLong() }
            .coerceAtLeast(aiReports.keys.maxOfOrNull { it.toLong() } ?: 0L)
        // The seeded activities that name a group chat get it, with their members (ScheduleApi.kt).
        activities.values.filter { it.str("related_session_id").let { id -> id.isNotEmpty() && id != "0" } }.map { it.str("id") }.forEach { openGroupChat(it) }
    }

    fun newId(): String = (++lastId).toString()

    /**
     * Leaves a notice of [kind] (comment, like, focus or system) for user [to]: [fields] in the keys of the notice's
     * model (templates "notice_<kind>"), unread; the notice services read them back.
     */
    fun notice(kind: String, to: String, fields: Map<String, JsonElement>) {
        val time = now()
        val notice = merge(templates.obj("notice_$kind"), JsonObject(fields + mapOf(
            "id" to JsonPrimitive(newId()), "to_user_id" to JsonPrimitive(to),
            "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time),
        )))
        notices += JsonObject(notice + ("kind" to JsonPrimitive(kind)))
    }

    /** A user as [viewer] sees it: with the follow and block flags and the counts. */
    fun userView(id: String, viewer: String?): JsonObject {
        val user = users[id] ?: refuse(404, "用户不存在")
        return JsonObject(user + mapOf(
            "is_focus" to JsonPrimitive(viewer to id in follows),
            "is_focused" to JsonPrimitive(id to viewer in follows),
            "is_black" to JsonPrimitive(viewer to id in blacks),
            "is_blacked" to JsonPrimitive(id to viewer in blacks),
            "following_count" to JsonPrimitive(follows.count { it.first == id }),
            "follower_count" to JsonPrimitive(follows.count { it.second == id }),
        ))
    }

    companion object {
        fun load(file: File) = Store(Json.parseToJsonElement(file.readText()).jsonObject, file.absoluteFile.parentFile)
    }
}

/** [over] laid onto [base], object by object, so that every key of [base] stays. */
fun merge(base: JsonObject, over: JsonObject): JsonObject = JsonObject(base + over.mapValues { (key, value) ->
    val under = base[key]
    if (under is JsonObject && value is JsonObject) merge(under, value) else value
})

/** NetPageData {total, list} of one 1-based page. */
fun page(items: List<JsonElement>, pageNum: Int, pageSize: Int): JsonObject = JsonObject(mapOf(
    "total" to JsonPrimitive(items.size),
    "list" to JsonArray(items.drop((pageNum - 1).coerceAtLeast(0) * pageSize).take(pageSize)),
))

fun now(): String = OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS)
    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"))

val JsonElement.text: String get() = jsonPrimitive.content

fun JsonObject.str(key: String): String = (this[key] as? JsonPrimitive)?.contentOrNull.orEmpty()

fun JsonObject.obj(key: String): JsonObject = this[key]?.jsonObject ?: JsonObject(emptyMap())

fun JsonObject.list(key: String): List<JsonObject> = this[key]?.jsonArray?.map { it.jsonObject }.orEmpty()
