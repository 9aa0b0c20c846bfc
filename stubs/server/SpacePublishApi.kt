package stubs.server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// SpaceApi, its publishing half (the reads of posts are SpaceApi.kt): space/publishPost, createVideoPost,
// confirmPublish. A post is kept in Store.posts in the keys of Post, plus request_id and camera_video_id; the feed and
// the author's posts read it from there. A video post made for analysis (createVideoPost) is the AI analysis
// stand-in's task (Analysis.kt): AnalyzeProcessing for ANALYSIS_MILLIS, then AnalyzeSuccess with a result filled from
// its request, and a system notice for its author; confirmPublish then publishes it.

fun Routes.spacePublishApi() {
    post(APP + "space/publishPost") { call ->
        val user = call.user()
        val store = call.store
        val body = call.body
        val requestId = body.str("request_id")
        // A request sent again (after a lost reply) gets the post it already made.
        val post = store.posts.values.firstOrNull { it.str("user_id") == user && requestId.isNotEmpty() && it.str("request_id") == requestId }
            ?: run {
                val type = body.str("post_type")
                when {
                    type == "Image" && body.obj("post_image_result").str("cover").isBlank() -> refuse(400, "请选择封面图片")
                    type == "Video" && body.str("original_video_url").isBlank() -> refuse(400, "视频地址不能为空")
                    type != "Image" && type != "Video" -> refuse(400, "不支持的动态类型")
                }
                val id = store.newId()
                val time = now()
                merge(store.templates.obj("post"), JsonObject(body.filterKeys { it in postKeys } + mapOf(
                    "id" to JsonPrimitive(id), "user_id" to JsonPrimitive(user), "post_status" to JsonPrimitive("Published"),
                    "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time),
                    "request_id" to JsonPrimitive(requestId), "camera_video_id" to JsonPrimitive(body.str("camera_video_id")),
                ))).also { store.posts[id] = it }
            }
        println("[server] post ${post.str("id")} published by $user")
        ok(call.postView(post))
    }
    post(APP + "space/createVideoPost") { call ->
        val user = call.user()
        val store = call.store
        val body = call.body
        if (body.str("original_video_url").isBlank()) refuse(400, "视频地址不能为空")
        store.spendAnalysisPoints(user)
        val id = store.newId()
        val time = now()
        val template = store.templates.obj("post")
        val post = merge(template, JsonObject(mapOf(
            "id" to JsonPrimitive(id), "user_id" to JsonPrimitive(user), "post_type" to JsonPrimitive("Video"),
            "original_video_url" to body["original_video_url"]!!,
            "post_video_result" to JsonObject(mapOf("original_video_url" to body["original_video_url"]!!)),
            "post_status" to JsonPrimitive("AnalyzeProcessing"), "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time),
            "camera_video_id" to JsonPrimitive(body.str("camera_video_id")),
            "single_instruction" to JsonPrimitive(body.str("single_instruction")),
            "output_language" to JsonPrimitive(body.str("output_language")),
        )))
        store.posts[id] = post
        whenAnalysed(store, System.currentTimeMillis()) { store.finishPostAnalysis(id) }
        println("[server] post $id analysing for $user")
        ok(call.postView(post))
    }
    post(APP + "space/confirmPublish") { call ->
        val user = call.user()
        val store = call.store
        val body = call.body
        val post = store.posts[body.str("post_id")]?.takeIf { it.str("user_id") == user } ?: refuse(404, "动态不存在")
        when (post.str("post_status")) {
            "AnalyzeProcessing" -> refuse(400, "视频分析中，请稍后发布")
            "AnalyzeFailed", "Deleted" -> refuse(400, "该动态不能发布")
        }
        val published = JsonObject(post + body.filterKeys { it in postKeys } + mapOf(
            "post_status" to JsonPrimitive("Published"), "updated_at" to JsonPrimitive(now()),
        ))
        store.posts[post.str("id")] = published
        println("[server] post ${post.str("id")} confirmed by $user")
        ok(call.postView(published))
    }
}

/** What a publishing request may set on a post. */
private val postKeys = setOf(
    "content", "post_type", "post_image_result", "original_video_url", "post_video_result", "address_valid", "address",
    "sync_to_community", "sync_report_detail",
)

/** The analysed post: its result filled from its request and its author's rating, and a system notice. */
private fun Store.finishPostAnalysis(id: String) {
    val post = posts[id]?.takeIf { it.str("post_status") == "AnalyzeProcessing" } ?: return
    val author = users[post.str("user_id")] ?: return
    val english = post.str("output_language").startsWith("en")
    val instruction = post.str("single_instruction")
    val ntrp = merge(templates.obj("user").obj("ntrp_detail"), author.obj("ntrp_detail"))
    val summary = when {
        instruction.isBlank() -> if (english) "Overall assessment of this video." else "本视频的整体评估。"
        english -> "Focus: $instruction"
        else -> "分析重点：$instruction"
    }
    posts[id] = merge(post, JsonObject(mapOf(
        "post_status" to JsonPrimitive("AnalyzeSuccess"), "updated_at" to JsonPrimitive(now()),
        "post_video_result" to JsonObject(mapOf("ntrp_detail" to JsonObject(ntrp + ("ntrp_summary" to JsonPrimitive(summary))))),
    )))
    notice("system", post.str("user_id"), mapOf(
        "notice_type" to JsonPrimitive("post_video_analyze_success"),
        "title" to JsonPrimitive("视频分析完成"), "title_en" to JsonPrimitive("Your video has been analysed"),
        "content" to JsonPrimitive("你上传的视频已分析完成，点击查看并发布。"),
        "content_en" to JsonPrimitive("Your uploaded video has been analysed. Tap to review and publish it."),
        "dedupe_key" to JsonPrimitive("post_video_analyze_success:$id"),
    ))
    println("[server] post $id analysed")
}
