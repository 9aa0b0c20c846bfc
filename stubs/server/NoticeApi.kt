package stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// NoticeApi: the caller's comment, like, follower and system notices (notice/*), newest first, and how many of each
// are unread. The notices a page shows are read from then on. Notices are left by what users do, through
// Store.notice: a comment or a like (SpaceApi), a follow (UserApi, followNotice below), a finished analysis.

fun Routes.noticeApi() {
    get(TENNIS + "notice/queryCommentNoticeByPage") { call -> call.noticePage("comment") }
    get(TENNIS + "notice/queryLikeNoticeByPage") { call -> call.noticePage("like") }
    get(TENNIS + "notice/queryFocusNoticeByPage") { call -> call.noticePage("focus") }
    get(TENNIS + "notice/querySystemNoticeByPage") { call -> call.noticePage("system") }
    get(TENNIS + "notice/queryUnreadNoticeCount") { call ->
        val me = call.user()
        val mine = call.store.notices.filter { it.str("to_user_id") == me }
        fun unread(kind: String) = mine.count { it.str("kind") == kind && it.str("is_read") == "0" }
        val latest = mine.lastOrNull { it.str("kind") == "system" }
        ok(buildJsonObject {
            put("like_unread_count", unread("like"))
            put("focus_unread_count", unread("focus"))
            put("comment_unread_count", unread("comment"))
            put("system_unread_count", unread("system"))
            put("latest_system_notice", buildJsonObject {
                listOf("title", "content", "title_en", "content_en").forEach { put(it, latest?.str(it).orEmpty()) }
                put("createdAt", latest?.str("created_at").orEmpty())
            })
        })
    }
}

/** Leaves [followed] the notice that [follower] now follows them. */
fun Store.followNotice(follower: String, followed: String) = notice("focus", followed, mapOf(
    "from_user_id" to JsonPrimitive(follower),
    "follower_nickname" to JsonPrimitive(users[follower]?.str("nickname").orEmpty()),
    "follower_avatar" to JsonPrimitive(users[follower]?.str("avatar").orEmpty()),
))

/** One page of the caller's notices of [kind], newest first, as the caller sees them now; they are read from then on. */
private fun Call.noticePage(kind: String): Reply {
    val me = user()
    val mine = store.notices.withIndex().filter { it.value.str("kind") == kind && it.value.str("to_user_id") == me }.reversed()
    val pageNum = int("page_num", 1)
    val pageSize = int("page_size", 10)
    val shown = mine.drop((pageNum - 1).coerceAtLeast(0) * pageSize).take(pageSize)
    val views = shown.map { (_, notice) -> store.noticeView(notice, me) }
    val time = now()
    shown.filter { it.value.str("is_read") == "0" }.forEach { (index, notice) ->
        store.notices[index] = JsonObject(notice + mapOf("is_read" to JsonPrimitive(1), "read_time" to JsonPrimitive(time)))
    }
    return ok(JsonObject(mapOf("total" to JsonPrimitive(mine.size), "list" to JsonArray(views))))
}

/** A notice in its model's keys, with who sent it and whether [viewer] follows them as they are now. */
private fun Store.noticeView(notice: JsonObject, viewer: String): JsonObject {
    val from = notice.str("from_user_id")
    val sender = users[from]
    val live = when (notice.str("kind")) {
        "comment" -> mapOf("from_user_nickname" to sender?.str("nickname"), "from_user_avatar" to sender?.str("avatar"))
        "like" -> mapOf(
            "from_user_nickname" to sender?.str("nickname"), "from_user_avatar" to sender?.str("avatar"),
            "is_focus" to (viewer to from in follows),
        )
        "focus" -> mapOf(
            "follower_nickname" to sender?.str("nickname"), "follower_avatar" to sender?.str("avatar"),
            "is_followed_back" to (viewer to from in follows),
        )
        else -> emptyMap()
    }
    val fields = live.filterValues { it != null }.mapValues { (_, value) ->
        if (value is Boolean) JsonPrimitive(value) else JsonPrimitive(value as String)
    }
    return JsonObject(notice + fields - "kind")
}
