package stubs.server

import java.time.OffsetDateTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

// SpaceApi: posts, their feeds and search, likes, comments, deletion and the NTRP share card (space/*). The court
// camera, speed and hawk-eye endpoints are in CameraApi.kt, publishing in the publish service's file.
//
// A post is seen by everyone when it is published to the community (post_status Published, sync_to_community);
// its author also sees it when it is only for them or still being analysed. Deleted posts are gone for everyone.

fun Routes.spaceApi() {
    get(APP + "space/recommendPostList") { call ->
        val viewer = call.viewer
        // The community feed, newest first, without the posts of users the viewer blocked or who blocked the viewer.
        call.postPage(call.store.posts.values.filter { it.isPublic() && !call.store.blocked(viewer, it.str("user_id")) })
    }
    get(APP + "space/getAuthorPostList") { call ->
        val author = call.query("user_id")
        if (author !in call.store.users) refuse(404, "用户不存在")
        call.postPage(call.store.posts.values.filter { it.str("user_id") == author && call.canSee(it) })
    }
    get(APP + "space/getPostList") { call ->
        val author = call.query("user_id")
        val status = call.query("post_status")
        call.postPage(call.store.posts.values.filter {
            (author.isEmpty() || it.str("user_id") == author) && (status.isEmpty() || it.str("post_status") == status) && call.canSee(it)
        })
    }
    get(APP + "space/searchPostByPage") { call ->
        val keyword = call.query("keyword").trim()
        val store = call.store
        call.postPage(store.posts.values.filter { post ->
            keyword.isNotEmpty() && post.isPublic() && !store.blocked(call.viewer, post.str("user_id")) &&
                (post.str("content").contains(keyword, true) ||
                    store.users[post.str("user_id")]?.str("nickname")?.contains(keyword, true) == true)
        })
    }
    get(APP + "space/getPostDetail") { call -> ok(call.postView(call.visiblePost(call.query("post_id")))) }
    post(APP + "space/likePost") { call ->
        val me = call.user()
        val post = call.visiblePost(call.body.str("post_id"))
        val id = post.str("id")
        val liked = (me to id) in call.store.postLikes
        when (call.body.str("is_like")) {
            "1" -> if (!liked) {
                call.store.postLikes += me to id
                call.store.posts[id] = post.counted("like_count", 1)
                call.leaveLikeNotice(me, post.str("user_id"), post, "", 1)
            }
            "0" -> if (liked) {
                call.store.postLikes -= me to id
                call.store.posts[id] = post.counted("like_count", -1)
            }
            else -> refuse(400, "is_like 只能是 0 或 1")
        }
        ok("")
    }
    get(APP + "space/queryPostCommentList") { call ->
        val post = call.visiblePost(call.query("post_id"))
        val all = call.store.comments.values.filter { it.str("post_id") == post.str("id") }
        // Comments newest first, each with its replies oldest first.
        ok(JsonArray(all.filter { it.str("parent_comment_id") == "0" }.newestFirst().map { top ->
            JsonObject(call.commentView(top) + ("second_level_comment" to JsonArray(
                all.filter { it.str("parent_comment_id") == top.str("id") }.newestFirst().reversed().map { call.commentView(it) }
            )))
        }))
    }
    post(APP + "space/commentPost") { call ->
        val me = call.user()
        val body = call.body
        val store = call.store
        val post = call.visiblePost(body.str("post_id"))
        if (body.str("comment").isBlank() && body.str("attached_img").isBlank()) refuse(400, "评论内容不能为空")
        val reply = body.str("reply_comment_id").ifEmpty { "0" }
        val parent = body.str("parent_comment_id").ifEmpty { "0" }
        val replied = store.comments[reply]
        // A reply names a comment of the same post; its thread is the top-level comment it sits under.
        if (reply != "0" && replied?.str("post_id") != post.str("id")) refuse(404, "回复的评论不存在")
        if (parent != "0" && store.comments[parent]?.let { it.str("post_id") == post.str("id") && it.str("parent_comment_id") == "0" } != true) {
            refuse(404, "评论不存在")
        }
        if ((reply == "0") != (parent == "0")) refuse(400, "回复必须同时给出所属评论")
        val id = store.newId()
        val comment = merge(store.templates.obj("post_comment"), JsonObject(mapOf(
            "id" to JsonPrimitive(id), "user_id" to JsonPrimitive(me), "post_id" to post["id"]!!,
            "ats" to (body["ats"] ?: JsonArray(emptyList())), "reply_comment_id" to JsonPrimitive(reply),
            "parent_comment_id" to JsonPrimitive(parent), "comment" to JsonPrimitive(body.str("comment")),
            "attached_img" to JsonPrimitive(body.str("attached_img")), "created_at" to JsonPrimitive(now()),
            "publish_ip" to JsonPrimitive(call.header("remote-addr")),
            "publish_ip_description" to JsonPrimitive(store.users[me]?.str("active_ip_location").orEmpty()),
        )))
        store.comments[id] = comment
        // The post's author hears of every comment but their own; the author of the comment replied to, of the reply.
        val writer = store.users[me]!!
        val fields = mapOf(
            "from_user_id" to JsonPrimitive(me), "post_id" to post["id"]!!, "comment_id" to JsonPrimitive(id),
            "reply_comment_id" to JsonPrimitive(reply), "post_url" to JsonPrimitive(call.absoluteUrl(post.cover())),
            "comment_content" to JsonPrimitive(body.str("comment")),
            "reply_comment_content" to JsonPrimitive(replied?.str("comment").orEmpty()),
            "from_user_nickname" to writer["nickname"]!!, "from_user_avatar" to JsonPrimitive(call.absoluteUrl(writer.str("avatar"))),
            "comment_by_post_author" to JsonPrimitive(me == post.str("user_id")),
        )
        listOfNotNull(post.str("user_id"), replied?.str("user_id")).distinct().filter { it != me }
            .forEach { store.notice("comment", it, fields) }
        ok(call.commentView(comment))
    }
    post(APP + "space/likePostComment") { call ->
        val me = call.user()
        val store = call.store
        val comment = store.comments[call.body.str("comment_id")] ?: refuse(404, "评论不存在")
        val post = call.visiblePost(comment.str("post_id"))
        val id = comment.str("id")
        val liked = (me to id) in store.commentLikes
        when (call.body.str("is_like")) {
            "1" -> if (!liked) {
                store.commentLikes += me to id
                store.comments[id] = comment.counted("total_like", 1)
                call.leaveLikeNotice(me, comment.str("user_id"), post, comment.str("comment"), 2, id)
            }
            "0" -> if (liked) {
                store.commentLikes -= me to id
                store.comments[id] = comment.counted("total_like", -1)
            }
            else -> refuse(400, "is_like 只能是 0 或 1")
        }
        ok("")
    }
    post(APP + "space/deletePostComment") { call ->
        val me = call.user()
        val store = call.store
        val comment = store.comments[call.body.str("comment_id")] ?: refuse(404, "评论不存在")
        val post = store.posts[comment.str("post_id")]
        // Its writer or the post's author may delete a comment; its replies and the replies to it go with it.
        if (comment.str("user_id") != me && post?.str("user_id") != me) refuse(403, "无权删除该评论")
        val id = comment.str("id")
        store.comments.values.removeAll { it.str("id") == id || it.str("parent_comment_id") == id || it.str("reply_comment_id") == id }
        store.commentLikes.removeAll { it.second !in store.comments }
        ok("")
    }
    post(APP + "space/deletePost") { call ->
        val me = call.user()
        val post = call.visiblePost(call.body.str("post_id"))
        if (post.str("user_id") != me) refuse(403, "只能删除自己的帖子")
        call.store.posts[post.str("id")] = JsonObject(post + mapOf(
            "post_status" to JsonPrimitive("Deleted"), "updated_at" to JsonPrimitive(now()),
        ))
        ok("")
    }
    get(APP + "space/getNtrpShareCard") { call ->
        val post = call.visiblePost(call.query("post_id"))
        val detail = post.obj("post_video_result").obj("ntrp_detail")
        val score = detail["ntrp_score"]?.jsonPrimitive?.double ?: 0.0
        if (post.str("post_type") != "Video" || score < 1.0) refuse(400, "该帖子没有 NTRP 评分")
        // The share of other rated players whose NTRP is below this score.
        val others = call.store.users.values.filter { it.str("id") != post.str("user_id") }
            .map { it["ntrp_score"]?.jsonPrimitive?.double ?: 0.0 }.filter { it >= 1.0 }
        val percentile = if (others.isEmpty()) 0.0 else others.count { it < score } * 100.0 / others.size
        ok(buildJsonObject {
            put("post_id", post.str("id"))
            put("ntrp_score", score)
            listOf("power_score", "stability_score", "positioning_score", "technique_score").forEach {
                put(it, detail[it]?.jsonPrimitive?.double ?: 0.0)
            }
            put("certified_at", post.str("created_at").take(10))
            put("rank_percentile", percentile)
        })
    }
}

/** Published to the community: in the feed, search and others' profiles. */
private fun JsonObject.isPublic() = str("post_status") == "Published" && this["sync_to_community"]?.jsonPrimitive?.content == "true"

private fun Call.canSee(post: JsonObject) =
    post.str("post_status") != "Deleted" && (post.isPublic() || post.str("user_id") == viewer)

/** A post that the caller may see, or a refusal. */
private fun Call.visiblePost(id: String): JsonObject {
    val post = store.posts[id]?.takeIf { it.str("post_status") != "Deleted" } ?: refuse(404, "帖子不存在或已删除")
    if (!canSee(post)) refuse(403, "作者设置了仅自己可见")
    return post
}

private fun Store.blocked(viewer: String?, other: String) = (viewer to other) in blacks || (other to viewer) in blacks

private fun JsonObject.counted(key: String, by: Int) =
    JsonObject(this + (key to JsonPrimitive(((this[key]?.jsonPrimitive?.content?.toIntOrNull() ?: 0) + by).coerceAtLeast(0))))

private fun List<JsonObject>.newestFirst() = sortedWith(compareByDescending<JsonObject> { it.time() }.thenByDescending { it.str("id").toLong() })

private fun JsonObject.time(): OffsetDateTime =
    runCatching { OffsetDateTime.parse(str("created_at")) }.getOrDefault(OffsetDateTime.MIN)

private fun JsonObject.cover(): String = when (str("post_type")) {
    "Image" -> obj("post_image_result").str("cover")
    "Comparison" -> obj("post_comparison_result").str("cover")
    else -> obj("post_video_result").obj("original_video_meta").str("cover")
}

/** The author's keys of a Post or PostComment, from the user. */
private fun Call.author(id: String): JsonObject {
    val user = store.users[id]
    return JsonObject(mapOf(
        "user_id" to JsonPrimitive(id), "name" to JsonPrimitive(user?.str("nickname").orEmpty()),
        "avatar" to JsonPrimitive(absoluteUrl(user?.str("avatar").orEmpty())),
        "ntrp_detail" to (user?.get("ntrp_detail") ?: store.templates.obj("user").obj("ntrp_detail")),
    ))
}

/** A post as the caller sees it: its author's keys, whether the caller likes it, and its media URLs. */
fun Call.postView(post: JsonObject): JsonElement = absolute(JsonObject(post + mapOf(
    "post_author" to author(post.str("user_id")),
    "is_like" to JsonPrimitive((viewer to post.str("id")) in store.postLikes),
)))

private fun Call.commentView(comment: JsonObject) = absolute(JsonObject(comment + mapOf(
    "author" to author(comment.str("user_id")),
    "is_like" to JsonPrimitive((viewer to comment.str("id")) in store.commentLikes),
))).let { it as JsonObject }

private fun Call.postPage(posts: Collection<JsonObject>) =
    ok(page(posts.toList().newestFirst().map { postView(it) }, int("page_num", 1), int("page_size", 20)))

private fun Call.leaveLikeNotice(from: String, to: String, post: JsonObject, comment: String, type: Int, commentId: String = "") {
    if (from == to) return
    val user = store.users[from]!!
    store.notice("like", to, mapOf(
        "from_user_id" to JsonPrimitive(from), "post_id" to post["id"]!!, "comment_id" to JsonPrimitive(commentId),
        "notice_type" to JsonPrimitive(type), "post_url" to JsonPrimitive(absoluteUrl(post.cover())),
        "comment_content" to JsonPrimitive(comment), "from_user_nickname" to user["nickname"]!!,
        "from_user_avatar" to JsonPrimitive(absoluteUrl(user.str("avatar"))), "is_focus" to JsonPrimitive(to to from in store.follows),
    ))
}

/** [url] made absolute when it is a path of something this server keeps (seeded media, pages). */
fun Call.absoluteUrl(url: String): String = if (url.startsWith("/") && url.removePrefix("/") in store.objects) baseUrl + url else url

/** Every string of [element] that is such a path, made absolute. */
fun Call.absolute(element: JsonElement): JsonElement = when (element) {
    is JsonObject -> JsonObject(element.mapValues { absolute(it.value) })
    is JsonArray -> JsonArray(element.map { absolute(it) })
    is JsonPrimitive -> if (element.isString) JsonPrimitive(absoluteUrl(element.content)) else element
    else -> element
}
