/*
 * Serves the report and publishing routes from the shared Store, where each report is one
 * JsonObject that is replaced whole on every change. myReports and myReport copy comparison tasks
 * into reports first. Only the detail route starts a video report's timer, and finishReport fills
 * the report once that time is up. Unlike a service that analyses, this code never reads the
 * video: a finished report's scores come from the owner's stored NTRP rating, so every video of
 * the same user gets the same scores.
 */
package stubs.server

import java.time.OffsetDateTime
import java.time.YearMonth
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

// AiReportApi: the signed-in user's AI reports (ai-report/*) and their publication to the community (community/*).
// A report is kept in Store.aiReports in the keys of ReportDetail, plus its task's keys: user_id, request_id,
// single_instruction, original_video_url, analysis_started (epoch millis). A new video analysis is the AI
// analysis stand-in's task (Analysis.kt): processing for ANALYSIS_MILLIS from when the app first asks how it is doing
// (ai-report/detail, which the waiting screen and the report list poll; the screens of a test start slowly), then
// finished with a result filled from its request (video, instruction, language, duration; the rating is the user's
// own, as nothing is analysed), and a system notice for its owner. A video comparison (CameraApi.kt) is a comparison
// report too: its task's report is kept here once the user's reports are read.

/** Points one analysis costs: the app asks for them before it offers the analysis. */
const val ANALYSIS_POINTS = 20

fun Routes.aiReportApi() {
    get(TENNIS + "ai-report/summary") { call ->
        val mine = call.myReports()
        val month = YearMonth.now()
        val finished = mine.filter { it.str("analysis_status") == "AnalyzeSuccess" }
        ok(buildJsonObject {
            put("total_count", mine.size)
            put("month_new_count", mine.count { YearMonth.from(OffsetDateTime.parse(it.str("created_at"))) == month })
            put("highest_ntrp", finished.mapNotNull { it.num("ntrp_score") }.maxOrNull()?.let(::JsonPrimitive) ?: JsonNull)
        })
    }
    get(TENNIS + "ai-report/list") { call ->
        val type = call.query("report_type").ifEmpty { "all" }
        val mine = call.myReports().filter { type == "all" || it.str("report_type") == type }
        val key: (JsonObject) -> Double = if (call.query("sort_by") == "duration") {
            { it.num("duration_seconds") ?: 0.0 }
        } else {
            { OffsetDateTime.parse(it.str("created_at")).toInstant().toEpochMilli().toDouble() }
        }
        val ascending = compareBy<JsonObject>(key).thenBy { it.str("report_id").toLong() }
        val sorted = mine.sortedWith(if (call.query("sort_order") == "asc") ascending else ascending.reversed())
        val store = call.store
        ok(JsonObject(page(sorted.map { store.reportView(it, "ai_report_item") }, call.int("page_num", 1), call.int("page_size", 20)) +
            ("server_time" to JsonPrimitive(now()))))
    }
    get(TENNIS + "ai-report/detail") { call ->
        ok(call.store.reportView(call.myReport(call.query("report_id"), start = true), "ai_report"))
    }
    post(TENNIS + "ai-report/deleteReport") { call ->
        val report = call.myReport(call.body.str("report_id"))
        if (report.str("analysis_status") == "AnalyzeProcessing") refuse(400, "报告分析中，暂不能删除")
        val time = now()
        call.store.aiReports[report.str("report_id")] = JsonObject(report + mapOf(
            "status" to JsonPrimitive("Deleted"), "can_delete" to JsonPrimitive(false), "updated_at" to JsonPrimitive(time),
        ))
        ok(buildJsonObject { put("report_id", report.str("report_id")); put("status", "Deleted"); put("deleted_at", time) })
    }
    get(TENNIS + "ai-report/ntrpShareCard") { call ->
        val report = call.myReport(call.query("report_id"))
        if (report.str("report_type") != "video" || report.str("analysis_status") != "AnalyzeSuccess") {
            refuse(400, "该报告没有评分")
        }
        val ntrp = call.store.videoResult(report).obj("ntrp_detail")
        val score = ntrp.num("ntrp_score") ?: 0.0
        val users = call.store.users.values
        ok(buildJsonObject {
            put("report_id", report.str("report_id"))
            listOf("ntrp_score", "power_score", "stability_score", "positioning_score", "technique_score").forEach { put(it, ntrp.num(it) ?: 0.0) }
            put("certified_at", report.str("updated_at"))
            // The share of users rated below this score.
            put("rank_percentile", users.count { (it.num("ntrp_score") ?: 0.0) < score } * 100.0 / users.size.coerceAtLeast(1))
        })
    }
    post(TENNIS + "ai-report/createVideoAnalysis") { call ->
        val user = call.user()
        val store = call.store
        val body = call.body
        val requestId = body.str("request_id")
        // A request sent again (after a lost reply) gets the task it already started.
        val replayed = store.aiReports.values.firstOrNull { it.str("user_id") == user && requestId.isNotEmpty() && it.str("request_id") == requestId }
        val report = replayed ?: run {
            if (body.str("original_video_url").isBlank()) refuse(400, "视频地址不能为空")
            store.spendAnalysisPoints(user)
            val english = body.str("output_language").startsWith("en")
            val seconds = body.num("duration_seconds")
            val time = now()
            val id = store.newId()
            JsonObject(store.templates.obj("ai_report") + mapOf(
                "report_id" to JsonPrimitive(id), "report_type" to JsonPrimitive("video"), "status" to JsonPrimitive("Active"),
                "analysis_status" to JsonPrimitive("AnalyzeProcessing"), "can_delete" to JsonPrimitive(true),
                "title" to JsonPrimitive(body.str("single_instruction").ifBlank { if (english) "Video analysis" else "视频分析报告" }),
                "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time),
                "duration_seconds" to (seconds?.let(::JsonPrimitive) ?: JsonNull),
                "duration_ms" to (seconds?.let { JsonPrimitive((it * 1000).toLong()) } ?: JsonNull),
                "output_language" to JsonPrimitive(body.str("output_language")),
                "estimated_duration_seconds" to JsonPrimitive(ANALYSIS_MILLIS / 1000),
                "user_id" to JsonPrimitive(user), "request_id" to JsonPrimitive(requestId),
                "single_instruction" to JsonPrimitive(body.str("single_instruction")),
                "original_video_url" to JsonPrimitive(body.str("original_video_url")),
            )).also { store.aiReports[id] = it }
        }
        println("[server] analysis ${report.str("report_id")} for $user${if (replayed != null) " (replayed)" else ""}")
        ok(buildJsonObject {
            put("report_id", report.str("report_id"))
            put("analysis_status", store.aiReports[report.str("report_id")]!!.str("analysis_status"))
            put("status", report.str("status"))
        })
    }
    post(TENNIS_COMMUNITY + "publishReport") { call ->
        val user = call.user()
        val store = call.store
        val body = call.body
        val report = call.myReport(body.str("report_id"))
        if (report.str("analysis_status") != "AnalyzeSuccess") refuse(400, "报告尚未生成，不能发布")
        val requestId = body.str("request_id")
        val replayed = store.posts.values.firstOrNull { it.str("user_id") == user && requestId.isNotEmpty() && it.str("request_id") == requestId }
        val post = replayed ?: run {
            val id = store.newId()
            val time = now()
            val video = report.str("report_type") == "video"
            val videoResult = if (video) store.videoResult(report) else null
            val cover = body.str("cover_url").ifBlank { report.str("cover_url") }
            merge(store.templates.obj("post"), JsonObject(mapOf(
                "id" to JsonPrimitive(id), "user_id" to JsonPrimitive(user), "content" to JsonPrimitive(body.str("content")),
                "post_type" to JsonPrimitive(if (video) "Video" else "Comparison"),
                "original_video_url" to JsonPrimitive(videoResult?.str("original_video_url").orEmpty()),
                "post_video_result" to (videoResult ?: store.templates.obj("post").obj("post_video_result")),
                "post_comparison_result" to JsonObject(mapOf("cover" to JsonPrimitive(cover))),
                "address_valid" to (body["address_valid"] ?: JsonPrimitive(false)), "address" to body.obj("address"),
                "post_status" to JsonPrimitive("Published"),
                "sync_to_community" to (body["sync_to_community"] ?: JsonPrimitive(true)),
                "sync_report_detail" to (body["sync_report_detail"] ?: JsonPrimitive(true)),
                "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time),
                "report_id" to JsonPrimitive(report.str("report_id")), "request_id" to JsonPrimitive(requestId),
            ))).also { post ->
                store.posts[id] = post
                store.aiReports[report.str("report_id")] = JsonObject(report + mapOf(
                    "published_post_count" to JsonPrimitive((report.num("published_post_count") ?: 0.0).toLong() + 1),
                    "has_public_post" to JsonPrimitive(report.flag("has_public_post") || post.flag("sync_to_community")),
                ))
            }
        }
        println("[server] report ${report.str("report_id")} published as post ${post.str("id")}")
        ok(buildJsonObject {
            put("post_id", post.str("id")); put("report_id", report.str("report_id")); put("post_status", post.str("post_status"))
            put("reward_points", 0); put("replayed", replayed != null)
        })
    }
    get(TENNIS_COMMUNITY + "getPostReport") { call ->
        val store = call.store
        val post = store.posts[call.query("post_id")]?.takeIf { it.str("post_status") != "Deleted" } ?: refuse(404, "动态不存在")
        val report = store.aiReports[post.str("report_id")]?.takeIf { it.str("status") == "Active" }
            ?: refuse(404, "该动态没有关联报告")
        if (!post.flag("sync_report_detail") && post.str("user_id") != call.viewer) refuse(403, "作者未公开报告详情")
        val view = store.reportView(report, "ai_report")
        ok(buildJsonObject {
            put("post_id", post.str("id"))
            put("report", buildJsonObject {
                listOf("report_id", "report_type", "comparison_mode", "created_at", "duration_ms", "ntrp_score").forEach { put(it, view[it] ?: JsonNull) }
            })
            put("output_language", report.str("output_language"))
            put("video", view["video_result"] ?: JsonNull)
            put("comparison", view["comparison_result"] ?: JsonNull)
        })
    }
}

/** The AiReportApi interface names both services on one host: ai-report and community. */
private const val TENNIS_COMMUNITY = TENNIS + "community/"

/** Takes [ANALYSIS_POINTS] from [user]'s analysis points, or refuses as the service does when they are short. */
fun Store.spendAnalysisPoints(user: String) {
    val record = users[user] ?: refuse(404, "用户不存在")
    val membership = record.obj("membership_info")
    val balances = membership["current_balance_list"]?.jsonArray?.map { it as JsonObject }.orEmpty()
    val left = balances.firstOrNull()?.get("balance")?.jsonPrimitive?.intOrNull ?: 0
    if (left < ANALYSIS_POINTS) refuse(400, "点数不足，请开通会员或购买点数")
    val spent = listOf(JsonObject(balances.first() + ("balance" to JsonPrimitive(left - ANALYSIS_POINTS)))) + balances.drop(1)
    users[user] = JsonObject(record + ("membership_info" to JsonObject(membership + ("current_balance_list" to JsonArray(spent)))))
}

/** The caller's reports that are not deleted. */
private fun Call.myReports(): List<JsonObject> {
    val me = user()
    store.keepComparisonReports()
    return store.aiReports.values.filter { it.str("user_id") == me && it.str("status") == "Active" }
}

/** One report of the caller; a deleted one and someone else's are refused with the service's codes. */
private fun Call.myReport(id: String, start: Boolean = false): JsonObject {
    val me = user()
    store.keepComparisonReports()
    val report = store.aiReports[id]?.takeIf { it.str("user_id") == me } ?: refuse(-400411, "报告不存在")
    if (report.str("status") == "Deleted") refuse(-400412, "报告已删除")
    if (start) store.startAnalysis(id)
    return store.aiReports[id]!!
}

/** Each video comparison's report (CameraApi.kt), as its task stands: its participants, and its result once finished. */
private fun Store.keepComparisonReports() {
    cameras.comparisons.values.forEach { task ->
        val id = task.str("report_id")
        val known = aiReports[id]
        if (known != null && known.str("analysis_status") != "AnalyzeProcessing") return@forEach
        val status = task.str("task_status").takeIf { it != "AnalyzeProcessing" }
            ?: if (analysisFinished(task["_started"]!!.jsonPrimitive.content.toLong())) "AnalyzeSuccess" else "AnalyzeProcessing"
        val english = task.str("_language").startsWith("en")
        aiReports[id] = JsonObject((known ?: templates.obj("ai_report")) + mapOf(
            "report_id" to JsonPrimitive(id), "report_type" to JsonPrimitive("comparison"),
            "comparison_mode" to task["comparison_mode"]!!, "analysis_status" to JsonPrimitive(status),
            "title" to JsonPrimitive(task.str("custom_analysis_note").ifBlank { if (english) "Video comparison" else "视频对比" }),
            "created_at" to task["created_at"]!!, "updated_at" to JsonPrimitive(if (status == "AnalyzeProcessing") task.str("updated_at") else now()),
            "output_language" to JsonPrimitive(task.str("_language")),
            "estimated_duration_seconds" to if (status == "AnalyzeProcessing") JsonPrimitive(ANALYSIS_MILLIS / 1000) else JsonNull,
            "comparison_result" to JsonObject(mapOf(
                "participants" to task["participants"]!!,
                "result" to ((task["result"] as? JsonObject)?.takeIf { status != "AnalyzeProcessing" && it.str("comparison_mode").isNotEmpty() }
                    ?: JsonObject(mapOf("comparison_mode" to task["comparison_mode"]!!))),
            )),
            "user_id" to task["user_id"]!!, "comparison_task_id" to task["id"]!!,
        ))
    }
}

/** Starts report [id]'s task if it is processing and not started yet; the stand-in finishes it ANALYSIS_MILLIS later. */
private fun Store.startAnalysis(id: String) {
    val report = aiReports[id] ?: return
    if (report.str("analysis_status") != "AnalyzeProcessing" || report["analysis_started"] != null) return
    val started = System.currentTimeMillis()
    aiReports[id] = JsonObject(report + mapOf(
        "analysis_started" to JsonPrimitive(started), "estimated_duration_seconds" to JsonPrimitive(ANALYSIS_MILLIS / 1000),
    ))
    whenAnalysed(this, started) { finishReport(id) }
}

/** The finished report: its result filled from its request, and a system notice for its owner. */
private fun Store.finishReport(id: String) {
    val report = aiReports[id] ?: return
    if (report.str("analysis_status") != "AnalyzeProcessing") return
    val user = users[report.str("user_id")] ?: return
    val english = report.str("output_language").startsWith("en")
    val instruction = report.str("single_instruction")
    // A user with no positive rating is scored 2.5. Each of the four sub-scores that is missing or
    // not above zero takes the overall score, so a user with none of them set gets 2.5 throughout.
    val ntrp = merge(templates.obj("user").obj("ntrp_detail"), user.obj("ntrp_detail")).let { detail ->
        val score = (detail.num("ntrp_score") ?: 0.0).takeIf { it > 0 } ?: 2.5
        val focus = when {
            instruction.isBlank() -> if (english) "Overall assessment of this video." else "本视频的整体评估。"
            english -> "Focus: $instruction"
            else -> "分析重点：$instruction"
        }
        JsonObject(detail + mapOf("ntrp_score" to JsonPrimitive(score), "ntrp_summary" to JsonPrimitive(focus)) +
            listOf("power_score", "stability_score", "positioning_score", "technique_score")
                .associateWith { JsonPrimitive((detail.num(it) ?: 0.0).takeIf { s -> s > 0 } ?: score) })
    }
    val template = templates.obj("post").obj("post_video_result")
    val result = merge(template, JsonObject(mapOf(
        "ntrp_detail" to ntrp,
        "original_video_url" to JsonPrimitive(report.str("original_video_url")),
        "original_video_meta" to JsonObject(mapOf("cover" to JsonPrimitive(report.str("cover_url")),
            "duration" to JsonPrimitive(report.num("duration_seconds") ?: 0.0))),
    )))
    aiReports[id] = JsonObject(report + mapOf(
        "analysis_status" to JsonPrimitive("AnalyzeSuccess"), "updated_at" to JsonPrimitive(now()),
        "ntrp_score" to ntrp["ntrp_score"]!!, "video_result" to result, "estimated_duration_seconds" to JsonNull,
    ))
    notice("system", report.str("user_id"), mapOf(
        "notice_type" to JsonPrimitive("post_video_analyze_success"),
        "title" to JsonPrimitive("AI 分析报告已生成"), "title_en" to JsonPrimitive("Your AI report is ready"),
        "content" to JsonPrimitive("「${report.str("title")}」分析完成，点击查看报告。"),
        "content_en" to JsonPrimitive("\"${report.str("title")}\" has been analysed. Tap to read the report."),
        "dedupe_key" to JsonPrimitive("ai_report:$id"), "target_type" to JsonPrimitive("ai_report"),
        "report_id" to JsonPrimitive(id), "report_status" to JsonPrimitive("Active"),
    ))
    println("[server] analysis $id finished")
}

/** [report] in the keys of the model that [template] names, with the server's clock and full video results. */
private fun Store.reportView(report: JsonObject, template: String): JsonObject = JsonObject(templates.obj(template).mapValues { (key, empty) ->
    when (key) {
        "server_time" -> JsonPrimitive(now())
        "video_result" -> if (report["video_result"] is JsonObject) videoResult(report) else JsonNull
        "comparison_result" -> (report["comparison_result"] as? JsonObject)?.let { comparison ->
            JsonObject(comparison + ("participants" to JsonArray(comparison.list("participants").map {
                merge(templates.obj("comparison_participant"), it)
            })))
        } ?: JsonNull
        else -> report[key] ?: empty
    }
})

private fun Store.videoResult(report: JsonObject): JsonObject =
    merge(templates.obj("post").obj("post_video_result"), report.obj("video_result"))

private fun JsonObject.num(key: String): Double? = (this[key] as? JsonPrimitive)?.doubleOrNull

private fun JsonObject.flag(key: String): Boolean = (this[key] as? JsonPrimitive)?.booleanOrNull ?: false
