package stubs.server

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoWSD
import java.io.IOException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

// ChatApi: one-to-one and group chat sessions, their messages and each member's read mark (chat/*), and the chat
// socket that tells the other members' apps to sync a session when a message is added to it. Sessions and messages
// are in Store.chatSessions/chatMessages; a participant's nickname and avatar are read from the user when a session
// is sent, and a one-to-one session's title and avatar are those of the member on the other side.

/** Where ChatSocketManager opens the chat socket. */
const val CHAT_SOCKET = CHAT + "ws"

private val MESSAGE_TYPES = setOf("text", "image", "video", "link_card", "activity_card")

fun Routes.chatApi() {
    get(CHAT + "chat/querySession") { call ->
        val me = call.user()
        val target = call.query("target_id")
        val store = call.store
        if (call.query("session_type") != "single") refuse(400, "不支持的会话类型")
        if (target !in store.users) refuse(404, "用户不存在")
        if (target == me) refuse(400, "不能和自己聊天")
        val session = store.chatSessions.values.firstOrNull { it.str("session_type") == "single" && it.members() == setOf(me, target) }
            ?: store.openChatSession("single", me, listOf(me, target))
        ok(store.sessionView(session.str("id"), me))
    }
    post(CHAT + "chat/getIncrementalMessages") { call ->
        val me = call.user()
        val id = call.body.str("session_id")
        call.store.chatMember(id, me)
        ok(call.store.incremental(id, me, call.body.str("local_latest_message_id")))
    }
    post(CHAT + "chat/getIncrementalSessions") { call ->
        // The sessions the app names, each with what is newer than its latest message there; of the others, those
        // with messages the caller hasn't read (all of them when the app names none: a first sync).
        val me = call.user()
        val store = call.store
        val named = call.body["local_messages"]?.jsonArray.orEmpty()
            .associate { it.jsonObject.str("session_id") to it.jsonObject.str("local_latest_message_id") }
        val found = store.chatSessions.values.filter { session ->
            val id = session.str("id")
            val status = session.participant(me)?.str("status") ?: return@filter false
            id in named || (status == "normal" && (named.isEmpty() || store.unreadCount(id, me) > 0))
        }
        ok(JsonArray(found.map { store.incremental(it.str("id"), me, named[it.str("id")] ?: "0") }))
    }
    post(CHAT + "chat/markSessionRead") { call ->
        val me = call.user()
        val id = call.body.str("session_id")
        val store = call.store
        store.chatMember(id, me)
        // Never back, and never past the session's newest message.
        val newest = store.messagesOf(id).lastOrNull()?.numericId() ?: 0L
        val read = maxOf(store.lastRead(id, me), minOf(call.body.str("last_read_message_id").toLongOrNull() ?: 0L, newest))
        store.chatReads["$id:$me"] = read.toString()
        ok(buildJsonObject {
            put("session_id", id); put("last_read_message_id", read.toString()); put("unread_count", store.unreadCount(id, me))
        })
    }
    post(CHAT + "chat/addMessage") { call ->
        val me = call.user()
        val body = call.body
        val id = body.str("session_id")
        val store = call.store
        if (store.chatMember(id, me).str("status") != "normal") refuse(403, "你已不在该会话中")
        val type = body.str("message_type")
        if (type !in MESSAGE_TYPES) refuse(400, "不支持的消息类型")
        if (body.str("message_content").isBlank()) refuse(400, "消息内容不能为空")
        val clientId = body.str("client_msg_id")
        // A message sent again with the same client id (a retry whose answer was lost) is kept once.
        val known = clientId.isNotEmpty() && store.messagesOf(id).any { it.str("sender_id") == me && it.str("client_msg_id") == clientId }
        if (!known) {
            val time = now()
            val message = merge(store.templates.obj("chat_message"), JsonObject(mapOf(
                "id" to JsonPrimitive(store.newId()), "client_msg_id" to JsonPrimitive(clientId),
                "session_id" to JsonPrimitive(id), "sender_id" to JsonPrimitive(me),
                "message_type" to JsonPrimitive(type), "message_content" to JsonPrimitive(body.str("message_content")),
                "status" to JsonPrimitive("normal"), "extra" to JsonPrimitive(body.str("extra")),
                "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time),
            )))
            store.chatMessages += message
            // What one sends is read by oneself.
            store.chatReads["$id:$me"] = message.str("id")
            store.chatSessions[id]!!.members().filter { it != me }.forEach { store.tellToSync(it, id, message.str("id")) }
        }
        ok(store.incremental(id, me, body.str("local_latest_message_id")))
    }
    sockets[CHAT_SOCKET] = { call -> ChatSocket(call.store, call.session, call.viewer) }
}

/**
 * Opens a session of [type] ("single" or "group") by [creator] with [members] (user ids), for the services that start
 * one (a one-to-one chat here, an activity's group chat); returns it.
 */
fun Store.openChatSession(
    type: String, creator: String, members: List<String>, title: String = "", activityId: String = "",
    id: String = newId(), time: String = now(),
): JsonObject {
    val session = merge(templates.obj("chat_session"), JsonObject(mapOf(
        "id" to JsonPrimitive(id), "session_type" to JsonPrimitive(type), "title" to JsonPrimitive(title),
        "status" to JsonPrimitive("active"), "creator_id" to JsonPrimitive(creator),
        "session_context_data" to JsonObject(mapOf("activity_id" to JsonPrimitive(activityId))),
        "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time),
        "participants" to JsonArray(members.distinct().map { user ->
            JsonObject(mapOf(
                "participant_id" to JsonPrimitive(user), "role" to JsonPrimitive(if (user == creator) "owner" else "member"),
                "status" to JsonPrimitive("normal"), "created_at" to JsonPrimitive(time),
            ))
        }),
    )))
    chatSessions[id] = session
    return session
}

/**
 * Makes [members] (user ids) the participants of session [id]: a newcomer joins as a member, one who was there and
 * comes back is "normal" again, and one no longer among them has left ("leave").
 */
fun Store.setChatMembers(id: String, members: List<String>) {
    val session = chatSessions[id] ?: return
    val time = now()
    val old = session.list("participants")
    val kept = members.distinct().map { user ->
        old.firstOrNull { it.str("participant_id") == user }?.let { JsonObject(it + ("status" to JsonPrimitive("normal"))) }
            ?: JsonObject(mapOf(
                "participant_id" to JsonPrimitive(user), "role" to JsonPrimitive("member"),
                "status" to JsonPrimitive("normal"), "created_at" to JsonPrimitive(time),
            ))
    }
    val left = old.filter { it.str("participant_id") !in members }.map { JsonObject(it + ("status" to JsonPrimitive("leave"))) }
    chatSessions[id] = JsonObject(session + ("participants" to JsonArray(kept + left)))
}

private fun JsonObject.members(): Set<String> = list("participants").map { it.str("participant_id") }.toSet()

private fun JsonObject.participant(user: String): JsonObject? = list("participants").firstOrNull { it.str("participant_id") == user }

private fun JsonObject.numericId(): Long = str("id").toLongOrNull() ?: 0L

/** The session [id] and [user]'s place in it: a 404 when there is no such session, a 403 when the user isn't in it. */
private fun Store.chatMember(id: String, user: String): JsonObject {
    val session = chatSessions[id] ?: refuse(404, "会话不存在")
    return session.participant(user) ?: refuse(403, "你不在该会话中")
}

private fun Store.messagesOf(id: String) = chatMessages.filter { it.str("session_id") == id }

private fun Store.lastRead(id: String, user: String): Long = chatReads["$id:$user"]?.toLongOrNull() ?: 0L

private fun Store.unreadCount(id: String, user: String): Int {
    val read = lastRead(id, user)
    return messagesOf(id).count { it.numericId() > read && it.str("sender_id") != user }
}

/** The session as [viewer] sees it: participants with their names, its last message, and the other side's name. */
private fun Store.sessionView(id: String, viewer: String): JsonObject {
    val session = chatSessions[id]!!
    val participants = session.list("participants").map { part ->
        val user = users[part.str("participant_id")]
        merge(templates.obj("chat_participant"), JsonObject(part + mapOf(
            "id" to JsonPrimitive(id + "-" + part.str("participant_id")), "session_id" to JsonPrimitive(id),
            "nickname" to JsonPrimitive(user?.str("nickname").orEmpty()), "avatar" to JsonPrimitive(user?.str("avatar").orEmpty()),
        )))
    }
    val last = messagesOf(id).lastOrNull()
    val other = participants.firstOrNull { it.str("participant_id") != viewer }
    val named = if (session.str("session_type") == "single" && other != null) {
        mapOf("title" to JsonPrimitive(other.str("nickname")), "avatar" to JsonPrimitive(other.str("avatar")))
    } else emptyMap()
    return JsonObject(session + named + mapOf(
        "participants" to JsonArray(participants),
        "last_message_id" to JsonPrimitive(last?.str("id") ?: "0"),
        "last_message_text" to JsonPrimitive(last?.let(::preview).orEmpty()),
        "last_message_at" to JsonPrimitive(last?.str("created_at") ?: session.str("created_at")),
        "updated_at" to JsonPrimitive(last?.str("created_at") ?: session.str("updated_at")),
    ))
}

/** A text message's own content (the app reads its text out); a label for the other kinds. */
private fun preview(message: JsonObject): String = when (message.str("message_type")) {
    "text" -> message.str("message_content")
    "image" -> "[图片]"
    "video" -> "[视频]"
    "activity_card" -> "[活动]"
    else -> "[链接]"
}

/** ChatSessionIncrementalData: the session, its messages newer than [after], and [user]'s read mark and unread count. */
private fun Store.incremental(id: String, user: String, after: String): JsonObject {
    val from = after.toLongOrNull() ?: 0L
    return JsonObject(mapOf(
        "session" to sessionView(id, user),
        "messages" to JsonArray(messagesOf(id).filter { it.numericId() > from }),
        "last_read_message_id" to JsonPrimitive(lastRead(id, user).toString()),
        "unread_count" to JsonPrimitive(unreadCount(id, user)),
    ))
}

/** Sends [user]'s open chat sockets the SocketMsg that asks the app to sync session [id]. */
private fun Store.tellToSync(user: String, id: String, messageId: String) {
    val content = buildJsonObject { put("session_id", id); put("update_message_id", messageId) }
    val frame = buildJsonObject { put("msg_type", "SyncChatSession"); put("msg_content", content.toString()) }.toString()
    chatSockets[user].orEmpty().toList().forEach { socket ->
        try {
            socket.send(frame)
        } catch (e: IOException) {
            chatSockets[user]?.remove(socket)
        }
    }
}

/** One app's chat socket: kept under its user while open; the app only listens on it. */
private class ChatSocket(private val store: Store, handshake: NanoHTTPD.IHTTPSession, private val user: String?) :
    NanoWSD.WebSocket(handshake) {
    override fun onOpen() {
        if (user == null) {
            close(NanoWSD.WebSocketFrame.CloseCode.PolicyViolation, "请先登录", false)
            return
        }
        synchronized(store) { store.chatSockets.getOrPut(user) { LinkedHashSet() } += this }
    }

    override fun onClose(code: NanoWSD.WebSocketFrame.CloseCode?, reason: String?, initiatedByRemote: Boolean) {
        synchronized(store) { store.chatSockets[user]?.remove(this) }
    }

    override fun onMessage(message: NanoWSD.WebSocketFrame) {}

    override fun onPong(pong: NanoWSD.WebSocketFrame) {}

    override fun onException(exception: IOException) {
        synchronized(store) { store.chatSockets[user]?.remove(this) }
    }
}
