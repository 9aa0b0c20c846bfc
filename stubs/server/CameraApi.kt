/*
 * Stands in for the court cameras behind SpaceApi's camera, speed and hawk-eye endpoints (under space/) and for
 * the video comparison service (createVideoComparison, getVideoComparisonDetail). A court camera is a device and is
 * not rebuilt: each seeded camera id is a plain recorder that moves a video through recording (for the minutes the
 * request asks, or until stopped), processing and completed, charging the points the request's consume source says;
 * while the caller records, speed analysis pushes a hit now and then over the speed socket (each hit charged, its clip
 * ready on the next tick), and a hawk-eye call is analysing until the AI stand-in's time is up (Analysis.kt), then
 * In or Out. The footage, clips and covers it "records" are placeholder objects in the object store, not real video.
 * A comparison is finished by the same AI stand-in, its result filled from its request (participants, their videos,
 * mode and note), and leaves a system notice for its owner.
 */
package stubs.server

import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoWSD
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlin.concurrent.thread
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** How long a stopped recording is processing before it is completed. */
const val CAMERA_PROCESSING_MILLIS = 3_000L

/** Time between two ticks of a running speed analysis: a new hit, or the clip of the last one. */
const val SPEED_TICK_MILLIS = 1_000L

// CameraVideoStatus of the app.
private const val RECORDING = 1
private const val PROCESSING = 2
private const val COMPLETED = 3
private const val DELETED = 7

private const val POINTS_PER_HIT = 2
private const val POINTS_PER_HAWK_EYE = 20

/** What a comparison costs, by mode (the points the create screen tells the user). */
private val comparisonCost = mapOf("self_timeline" to 20, "self_vs_other" to 30, "multi_custom" to 35)

/**
 * The cameras' state, kept in [Store.cameras]: the wire objects of the app's models, plus keys starting with "_"
 * that only the stand-in reads (when a recording started or stopped, its minutes, the server's own address).
 */
class CameraState(private val store: Store, seed: JsonObject) {
    val templates = seed.obj("templates")
    /** camera id -> {id, name}. */
    val cameras = LinkedHashMap<String, JsonObject>()
    /** id -> CameraVideo. */
    val videos = LinkedHashMap<String, JsonObject>()
    /** CameraSpeedRecord, oldest first. */
    val speedRecords = ArrayList<JsonObject>()
    /** id -> CameraHawkEyeRecord. */
    val hawkEyes = LinkedHashMap<String, JsonObject>()
    /** camera id -> the video whose speed analysis runs. */
    val speedOn = HashMap<String, String>()
    /** id -> VideoComparisonTask. */
    val comparisons = LinkedHashMap<String, JsonObject>()

    init {
        seed.list("cameras").forEach { cameras[it.str("id")] = it }
        seed.list("videos").forEach { video ->
            videos[video.str("id")] = merge(templates.obj("camera_video"), video)
            if (video.str("video_oss_url").isNotEmpty()) footage(video.str("video_oss_url"), video.str("video_cover_oss_url"))
        }
        seed.list("comparisons").forEach { comparisons[it.str("id")] = merge(templates.obj("comparison"), it) }
    }

    /** Puts placeholder footage and a cover at these paths of the object store. */
    fun footage(videoPath: String, coverPath: String) {
        store.objects[videoPath.removePrefix("/")] =
            StoredObject("video/mp4", "placeholder footage of a court camera: $videoPath".encodeToByteArray())
        store.objects[coverPath.removePrefix("/")] = StoredObject("image/png", cover)
    }
}

/** A plain 160x90 cover image. */
private val cover: ByteArray by lazy {
    val image = BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply { color = Color(0x2E, 0x7D, 0x4F); fillRect(0, 0, 160, 90); dispose() }
    ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

/** Runs the stand-in's later steps (a recording's end, processing, an analysis finishing). */
private val clock = Executors.newSingleThreadScheduledExecutor { Thread(it, "camera-stand-in").apply { isDaemon = true } }

private fun Store.later(millis: Long, step: () -> Unit) {
    clock.schedule({ synchronized(this) { step() } }, millis, TimeUnit.MILLISECONDS)
}

fun Routes.cameraApi() {
    get(APP + "space/getCameraLivePlayUrl") { call ->
        val camera = call.camera(call.query("camera_id"))
        val recording = call.store.cameras.videos.values.firstOrNull { it.str("camera_id") == camera && it.status == RECORDING }
        ok(buildJsonObject {
            put("hls_url", if (recording != null) "${call.baseUrl}/camera-live/$camera/${recording.str("id")}.m3u8" else "")
            put("is_live", recording != null)
        })
    }
    get(APP + "space/queryCameraVideoList") { call ->
        val camera = call.camera(call.query("camera_id"))
        ok(JsonArray(call.store.cameras.videos.values
            .filter { it.str("camera_id") == camera && it.status != DELETED }
            .sortedByDescending { it.str("created_at") }
            .map { call.wire(it) }))
    }
    get(APP + "space/queryCameraVideoById") { call ->
        call.user()
        val video = call.store.cameras.videos[call.query("camera_video_id")] ?: refuse(404, "视频不存在")
        ok(call.wire(video))
    }
    post(APP + "space/deleteCameraVideo") { call ->
        val user = call.user()
        val state = call.store.cameras
        val video = state.videos[call.body.str("camera_video_id")]?.takeIf { it.status != DELETED } ?: refuse(404, "视频不存在")
        if (video.str("user_id") != user) refuse(403, "只能删除自己的视频")
        if (video.status == RECORDING || video.status == PROCESSING) refuse(400, "视频录制或处理中，暂不能删除")
        listOf("video_oss_url", "video_cover_oss_url").forEach { call.store.objects -= video.str(it).removePrefix("/") }
        state.videos[video.str("id")] = video.with("status" to JsonPrimitive(DELETED))
        ok("")
    }
    post(APP + "space/startCameraRecording") { call ->
        val user = call.user()
        val store = call.store
        val camera = call.camera(call.body.str("camera_id"))
        val minutes = call.body.str("duration_minutes").toIntOrNull()?.takeIf { it in listOf(20, 30, 60) }
            ?: refuse(400, "录制时长无效")
        if (store.cameras.videos.values.any { it.str("camera_id") == camera && it.status in listOf(RECORDING, PROCESSING) }) {
            refuse(400, "该摄像头正在使用中")
        }
        // Members pay 16 points for a recording, others 20; a 60-minute recording costs twice that.
        val base = when (call.body.str("consume_source")) {
            "membership" -> if (store.isMember(user)) 16 else refuse(400, "请先开通会员")
            "purchase" -> 20
            else -> refuse(400, "消费方式无效")
        }
        store.spend(user, if (minutes == 60) base * 2 else base, "点数不足，无法开始录制")
        val id = store.newId()
        val time = now()
        val video = merge(store.cameras.templates.obj("camera_video"), JsonObject(mapOf(
            "id" to JsonPrimitive(id), "user_id" to JsonPrimitive(user), "camera_id" to JsonPrimitive(camera),
            "status" to JsonPrimitive(RECORDING), "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time),
            "_minutes" to JsonPrimitive(minutes), "_started" to JsonPrimitive(System.currentTimeMillis()),
        )))
        store.cameras.videos[id] = video
        // The camera stops by itself when the minutes are up.
        store.later(minutes * 60_000L) { store.stopRecording(id) }
        ok(call.wire(video))
    }
    post(APP + "space/stopCameraRecording") { call ->
        val user = call.user()
        val camera = call.camera(call.body.str("camera_id"))
        val video = call.store.recordingOf(user, camera) ?: refuse(404, "当前没有你的录制")
        ok(call.wire(call.store.stopRecording(video.str("id"))))
    }
    post(APP + "space/startSpeedAnalysis") { call ->
        val user = call.user()
        val store = call.store
        val camera = call.camera(call.body.str("camera_id"))
        val video = store.recordingOf(user, camera) ?: refuse(400, "请先开始录制")
        if (store.points(user) < POINTS_PER_HIT) refuse(400, "积分不足，无法开启测速")
        store.cameras.speedOn[camera] = video.str("id")
        ok(buildJsonObject {
            put("camera_video_id", video.str("id"))
            put("points_per_hit", POINTS_PER_HIT)
            put("current_balance", store.points(user))
        })
    }
    post(APP + "space/stopSpeedAnalysis") { call ->
        val user = call.user()
        val store = call.store
        val camera = call.camera(call.body.str("camera_id"))
        if (store.cameras.speedOn[camera]?.let { store.cameras.videos[it]?.str("user_id") } == user) store.cameras.speedOn -= camera
        ok("")
    }
    get(APP + "space/querySpeedRecordList") { call ->
        call.user()
        val records = call.store.cameras.speedRecords.filter { it.str("camera_video_id") == call.query("camera_video_id") }.reversed()
        ok(page(records.map { call.wire(it) }, call.int("page_num", 1), call.int("page_size", 20)))
    }
    post(APP + "space/triggerHawkEye") { call ->
        val user = call.user()
        val store = call.store
        val camera = call.camera(call.body.str("camera_id"))
        val video = store.recordingOf(user, camera) ?: refuse(400, "请先开始录制")
        store.spend(user, POINTS_PER_HAWK_EYE, "积分不足，无法发起鹰眼挑战")
        val id = store.newId()
        val time = now()
        val record = merge(store.cameras.templates.obj("hawk_eye_record"), JsonObject(mapOf(
            "id" to JsonPrimitive(id), "user_id" to JsonPrimitive(user), "camera_id" to JsonPrimitive(camera),
            "camera_video_id" to video["id"]!!, "consume_record_id" to JsonPrimitive(store.newId()),
            "status" to JsonPrimitive("Uploading"), "decision" to JsonPrimitive("Pending"),
            "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time),
            "_started" to JsonPrimitive(System.currentTimeMillis()),
            "_language" to JsonPrimitive(call.body.str("output_language")),
        )))
        store.cameras.hawkEyes[id] = record
        ok(call.wire(record))
    }
    get(APP + "space/queryHawkEyeResult") { call ->
        call.user()
        val id = call.query("hawk_eye_record_id")
        if (id !in call.store.cameras.hawkEyes) refuse(404, "鹰眼记录不存在")
        ok(call.wire(call.store.advanceHawkEye(id)))
    }
    get(APP + "space/queryHawkEyeRecordList") { call ->
        call.user()
        val store = call.store
        val records = store.cameras.hawkEyes.values.filter { it.str("camera_video_id") == call.query("camera_video_id") }
            .map { store.advanceHawkEye(it.str("id")) }.reversed()
        ok(page(records.map { call.wire(it) }, call.int("page_num", 1), call.int("page_size", 20)))
    }
    post(APP + "space/createVideoComparison") { call ->
        val user = call.user()
        val store = call.store
        val body = call.body
        val requestId = body.str("request_id")
        // A retried request (same request_id) gets the task it made the first time.
        store.cameras.comparisons.values.firstOrNull { it.str("user_id") == user && requestId.isNotEmpty() && it.str("request_id") == requestId }
            ?.let { return@post ok(JsonObject(mapOf("id" to it["id"]!!, "report_id" to it["report_id"]!!))) }
        val mode = body.str("comparison_mode")
        val cost = comparisonCost[mode] ?: refuse(400, "对比模式无效")
        val participants = body.list("participants")
        if (participants.size !in (if (mode == "multi_custom") 2..3 else 2..2)) refuse(400, "对比视频数量不正确")
        if (participants.any { it.str("original_video_url").isBlank() }) refuse(400, "请先上传视频")
        store.spend(user, cost, "积分不足，无法生成对比报告")
        val id = store.newId()
        val time = now()
        val videoResult = store.templates.obj("post").obj("post_video_result")
        val task = merge(store.cameras.templates.obj("comparison"), JsonObject(mapOf(
            "id" to JsonPrimitive(id), "user_id" to JsonPrimitive(user), "request_id" to JsonPrimitive(requestId),
            "comparison_mode" to JsonPrimitive(mode), "custom_analysis_note" to JsonPrimitive(body.str("custom_analysis_note")),
            "task_status" to JsonPrimitive("AnalyzeProcessing"), "points_cost" to JsonPrimitive(cost),
            "consume_record_id" to JsonPrimitive(store.newId()),
            "participants" to JsonArray(participants.map { p ->
                buildJsonObject {
                    put("participant_id", store.newId())
                    put("role", p.str("role"))
                    put("display_name", p.str("display_name"))
                    put("original_video_url", p.str("original_video_url"))
                    put("original_video_md5", JsonNull)
                    put("post_video_result", merge(videoResult, JsonObject(mapOf("original_video_url" to p["original_video_url"]!!))))
                }
            }),
            "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time), "report_id" to JsonPrimitive(store.newId()),
            "_started" to JsonPrimitive(System.currentTimeMillis()), "_language" to JsonPrimitive(body.str("output_language")),
        )))
        store.cameras.comparisons[id] = task
        store.later(ANALYSIS_MILLIS) { store.advanceComparison(id) }
        ok(JsonObject(mapOf("id" to task["id"]!!, "report_id" to task["report_id"]!!)))
    }
    get(APP + "space/getVideoComparisonDetail") { call ->
        val user = call.user()
        val task = call.store.cameras.comparisons[call.query("task_id")]?.takeIf { it.str("user_id") == user }
            ?: refuse(404, "对比任务不存在")
        ok(call.wire(call.store.advanceComparison(task.str("id"))))
    }
    sockets[TENNIS + "space/speedSocket"] = { call -> SpeedSocket(call) }
}

/**
 * The speed push socket of one camera for the signed-in caller: while the caller's speed analysis runs on it, each
 * tick either makes the clip of the last hit ready (speed_clip_ready) or detects a new hit (speed_hit), charging its
 * points; when they run out, speed_balance_exhausted, and the analysis stops.
 */
private class SpeedSocket(call: Call) : NanoWSD.WebSocket(call.session) {
    private val store = call.store
    private val user = call.viewer
    private val camera = call.query("camera_id")
    private val base = call.baseUrl

    override fun onOpen() {
        thread(isDaemon = true, name = "speed-socket") {
            while (isOpen) {
                Thread.sleep(SPEED_TICK_MILLIS)
                val event = synchronized(store) { tick() } ?: continue
                try { send(event.toString()) } catch (e: IOException) { break }
            }
        }
    }

    private fun tick(): JsonObject? {
        val state = store.cameras
        val videoId = state.speedOn[camera] ?: return null
        val video = state.videos[videoId]?.takeIf { it.str("user_id") == user && it.status == RECORDING } ?: return null
        val waiting = state.speedRecords.lastOrNull { it.str("camera_video_id") == videoId && it.str("clip_status") == "WaitClip" }
        if (waiting != null) {
            val path = "/camera-clips/$camera/${waiting.str("id")}.mp4"
            val coverPath = "/camera-clips/$camera/${waiting.str("id")}.png"
            state.footage(path, coverPath)
            val ready = waiting.with("clip_oss_url" to JsonPrimitive(path), "clip_cover_oss_url" to JsonPrimitive(coverPath),
                "clip_status" to JsonPrimitive("Complete"), "updated_at" to JsonPrimitive(now()))
            state.speedRecords[state.speedRecords.indexOf(waiting)] = ready
            return event("speed_clip_ready", buildJsonObject {
                put("id", ready.str("id"))
                put("clip_oss_url", base + path)
                put("clip_cover_oss_url", base + coverPath)
                put("clip_status", "Complete")
            })
        }
        if (store.points(user!!) < POINTS_PER_HIT) {
            state.speedOn -= camera
            return event("speed_balance_exhausted", buildJsonObject { put("camera_id", camera) })
        }
        store.spend(user, POINTS_PER_HIT, "")
        // The n-th hit of this video: every fourth a serve (hit type 1), the others strokes (2), at a speed that varies.
        val n = state.speedRecords.count { it.str("camera_video_id") == videoId }
        val id = store.newId()
        val time = now()
        val started = video["_started"]!!.jsonPrimitive.content.toLong()
        val record = merge(state.templates.obj("speed_record"), JsonObject(mapOf(
            "id" to JsonPrimitive(id), "user_id" to JsonPrimitive(user), "camera_id" to JsonPrimitive(camera),
            "camera_video_id" to JsonPrimitive(videoId), "consume_record_id" to JsonPrimitive(store.newId()),
            "hit_id" to JsonPrimitive(store.newId()), "hit_type" to JsonPrimitive(if (n % 4 == 0) 1 else 2),
            "speed" to JsonPrimitive(if (n % 4 == 0) 150.0 + n * 7 % 40 else 90.0 + n * 13 % 50),
            "clip_status" to JsonPrimitive("WaitClip"),
            "trigger_offset_sec" to JsonPrimitive((System.currentTimeMillis() - started) / 1000.0),
            "trigger_time" to JsonPrimitive(time), "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time),
        )))
        state.speedRecords += record
        return event("speed_hit", buildJsonObject {
            listOf("id", "camera_video_id", "hit_type", "speed", "clip_oss_url", "clip_cover_oss_url", "trigger_time").forEach { put(it, record[it]!!) }
        })
    }

    private fun event(type: String, data: JsonObject) = buildJsonObject { put("type", type); put("data", data) }

    override fun onClose(code: NanoWSD.WebSocketFrame.CloseCode?, reason: String?, initiatedByRemote: Boolean) = Unit
    override fun onMessage(message: NanoWSD.WebSocketFrame?) = Unit
    override fun onPong(pong: NanoWSD.WebSocketFrame?) = Unit
    override fun onException(exception: IOException?) = Unit
}

/** A seeded camera's id, or a 404 refusal. */
private fun Call.camera(id: String): String = id.takeIf { it in store.cameras.cameras } ?: refuse(404, "摄像头不存在")

/** The object as the app reads it: model keys only, object-store paths made into this server's URLs. */
private fun Call.wire(obj: JsonObject): JsonObject = JsonObject(obj.filterKeys { !it.startsWith("_") }.mapValues { (key, value) ->
    val path = (value as? JsonPrimitive)?.takeIf { it.isString }?.content
    if (key.endsWith("_url") && path != null && path.startsWith("/")) JsonPrimitive(baseUrl + path) else value
})

private val JsonObject.status: Int get() = this["status"]!!.jsonPrimitive.int

private fun JsonObject.with(vararg fields: Pair<String, JsonElement>) = JsonObject(this + fields)

private fun Store.recordingOf(user: String, camera: String) =
    cameras.videos.values.firstOrNull { it.str("camera_id") == camera && it.str("user_id") == user && it.status == RECORDING }

/** Ends a recording (if it still records): processing now, completed with its footage a little later. */
private fun Store.stopRecording(id: String): JsonObject {
    val video = cameras.videos[id]!!
    if (video.status != RECORDING) return video
    cameras.speedOn.values.remove(id)
    val stopped = video.with("status" to JsonPrimitive(PROCESSING), "updated_at" to JsonPrimitive(now()))
    cameras.videos[id] = stopped
    later(CAMERA_PROCESSING_MILLIS) {
        val path = "/camera-videos/${video.str("camera_id")}/$id.mp4"
        val coverPath = "/camera-videos/${video.str("camera_id")}/$id.png"
        cameras.footage(path, coverPath)
        cameras.videos[id] = cameras.videos[id]!!.with("status" to JsonPrimitive(COMPLETED), "video_oss_url" to JsonPrimitive(path),
            "video_cover_oss_url" to JsonPrimitive(coverPath), "updated_at" to JsonPrimitive(now()))
        notice("system", video.str("user_id"), mapOf(
            "notice_type" to JsonPrimitive("camera_video_record_success"),
            "dedupe_key" to JsonPrimitive("camera_video_record_success:$id"),
            "title" to JsonPrimitive("录制完成"), "title_en" to JsonPrimitive("Recording ready"),
            "content" to JsonPrimitive("摄像头 ${video.str("camera_id")} 的录像已处理完成，可以下载或发布。"),
            "content_en" to JsonPrimitive("Your recording on camera ${video.str("camera_id")} is ready to download or publish."),
        ))
    }
    return stopped
}

/** A hawk-eye call is uploading for the first 30% of the AI stand-in's time, then analysing, then In or Out. */
private fun Store.advanceHawkEye(id: String): JsonObject {
    val record = cameras.hawkEyes[id]!!
    if (record.str("status") == "Completed") return record
    val progress = analysisProgress(record["_started"]!!.jsonPrimitive.content.toLong())
    val next = when {
        progress < 30 -> record
        progress < 100 -> record.with("status" to JsonPrimitive("AiAnalyzing"))
        else -> {
            // The stand-in's call: odd record ids land in, even ones out.
            val decision = if (id.toLong() % 2 == 1L) "In" else "Out"
            val english = record.str("_language").startsWith("en")
            val path = "/camera-hawk-eye/${record.str("camera_id")}/$id.mp4"
            val coverPath = "/camera-hawk-eye/${record.str("camera_id")}/$id.png"
            cameras.footage(path, coverPath)
            record.with(
                "status" to JsonPrimitive("Completed"), "decision" to JsonPrimitive(decision),
                "video_oss_url" to JsonPrimitive(path), "video_cover_oss_url" to JsonPrimitive(coverPath),
                "hawk_eye_result" to buildJsonObject {
                    put("decision", decision)
                    put("confidence", 0.9)
                    put("bounce_time_stamp_seconds", 1.5)
                    put("reasoning", when {
                        english && decision == "In" -> "The ball bounced inside the line."
                        english -> "The ball bounced outside the line."
                        decision == "In" -> "球的落点在线内。"
                        else -> "球的落点在线外。"
                    })
                },
            )
        }
    }.with("updated_at" to JsonPrimitive(now()))
    cameras.hawkEyes[id] = next
    return next
}

/** A comparison is analysing until the AI stand-in's time is up; then finished, with a system notice for its owner. */
private fun Store.advanceComparison(id: String): JsonObject {
    val task = cameras.comparisons[id]!!
    if (task.str("task_status") != "AnalyzeProcessing" || !analysisFinished(task["_started"]!!.jsonPrimitive.content.toLong())) return task
    val finished = task.with(
        "task_status" to JsonPrimitive("AnalyzeSuccess"), "updated_at" to JsonPrimitive(now()), *comparisonResult(task),
    )
    cameras.comparisons[id] = finished
    notice("system", task.str("user_id"), mapOf(
        "notice_type" to JsonPrimitive("video_comparison_analyze_success"),
        "dedupe_key" to JsonPrimitive("video_comparison_analyze_success:$id"),
        "title" to JsonPrimitive("对比分析完成"), "title_en" to JsonPrimitive("Comparison ready"),
        "content" to JsonPrimitive("你的视频对比报告已生成，点击查看。"),
        "content_en" to JsonPrimitive("Your video comparison report is ready. Tap to view it."),
    ))
    return finished
}

/**
 * The finished participants and result of comparison [task], filled from its request as a finished AI report is
 * (Analysis.kt); nothing is analysed. The overview and AI report of its mode name the participants, show their videos
 * (each rated with the owner's own NTRP, so no side is ahead and nothing has changed) and carry the note.
 */
private fun Store.comparisonResult(task: JsonObject): Array<Pair<String, JsonElement>> {
    val english = task.str("_language").startsWith("en")
    val ntrp = users[task.str("user_id")]!!.obj("ntrp_detail").str("ntrp_score").toDoubleOrNull()?.takeIf { it > 0 } ?: 2.5
    val people = task.list("participants").map { p ->
        val video = p.obj("post_video_result")
        p.with("post_video_result" to video.with("ntrp_detail" to video.obj("ntrp_detail").with(
            "ntrp_score" to JsonPrimitive(ntrp), "ntrp_summary" to JsonPrimitive(p.str("display_name")))))
    }
    val names = people.map { it.str("display_name") }
    val note = task.str("custom_analysis_note")
    val videos = people.map { it.obj("post_video_result") }
    val none = JsonArray(emptyList())
    val description = JsonArray(listOf(note).filter { it.isNotBlank() }.map(::JsonPrimitive))
    val coach = buildJsonObject {
        put("headline", note.ifBlank { if (english) "Video comparison" else "视频对比" })
        put("body", (if (english) "Compared: " else "参与对比：") + names.joinToString(if (english) ", " else "、"))
    }
    fun side(i: Int) = buildJsonObject {
        put("display_name", names[i]); put("video_meta", videos[i].obj("original_video_meta")); put("round_count", 0); put("action_count", 0)
    }
    fun axis(key: String, label: String) = buildJsonObject { put("key", key); put("label", label) }
    val (overview, aiReport) = when (task.str("comparison_mode")) {
        "self_timeline" -> buildJsonObject {
            put("level_progress", buildJsonObject {
                put("past_ntrp", ntrp); put("present_ntrp", ntrp); put("delta", 0.0); put("upgraded", false)
                put("next_level_progress", 0.0); put("summary_text", names.joinToString(" → "))
            })
            put("coach_summary", coach)
            put("landing_depth_comparison", buildJsonObject { put("past", JsonObject(emptyMap())); put("present", JsonObject(emptyMap())) })
            put("metric_comparison", none); put("dimension_highlights", none)
        } to buildJsonObject {
            put("performance_summary", buildJsonObject {
                put("video_meta", videos[1].obj("original_video_meta")); put("ntrp_summary", names.joinToString(" → "))
                put("next_stage_advice", note); put("round_count", 0); put("action_count", 0)
            })
            put("comprehensive_description", description)
            put("present_video_snapshot", videos[1]); put("past_video_snapshot", videos[0])
        }
        "self_vs_other" -> buildJsonObject {
            put("dimension_battle_summary", buildJsonObject { put("self_wins", 0); put("opponent_wins", 0); put("ties", 0) })
            put("dimension_winners", none); put("metric_comparison", none); put("dimension_gaps", none)
            put("landing_depth_comparison", buildJsonObject {
                put("me", JsonObject(emptyMap())); put("opponent", JsonObject(emptyMap())); put("attribution", "")
            })
            put("coach_summary", coach)
        } to buildJsonObject {
            put("video_overview", buildJsonObject { put("me", side(0)); put("opponent", side(1)); put("comparison_insight", note) })
            put("comprehensive_description", description)
            put("self_video_snapshot", videos[0]); put("opponent_video_snapshot", videos[1])
        }
        else -> buildJsonObject {
            put("overall_ranking", JsonArray(people.map { p ->
                buildJsonObject {
                    put("rank", 1); put("participant_id", p["participant_id"]!!); put("role", p["role"]!!)
                    put("display_name", p["display_name"]!!); put("score", ntrp)
                }
            }))
            put("coach_summary", coach)
            put("ability_quadrant", buildJsonObject {
                put("axis_x", axis("power_score", if (english) "Power" else "力量"))
                put("axis_y", axis("technique_score", if (english) "Technique" else "技术"))
                put("points", JsonArray(people.map { p ->
                    buildJsonObject {
                        put("participant_id", p["participant_id"]!!); put("role", p["role"]!!)
                        put("x", ntrp); put("y", ntrp); put("display_name", p["display_name"]!!)
                    }
                }))
            })
            put("participant_snapshots", JsonArray(people.map { p ->
                buildJsonObject { put("participant_id", p["participant_id"]!!); put("style_tag", ""); put("highlight_stat", "") }
            }))
        } to buildJsonObject {
            put("participant_video_snapshots", JsonArray(people.map { p ->
                buildJsonObject {
                    listOf("participant_id", "role", "display_name", "post_video_result").forEach { put(it, p[it]!!) }
                    put("style_tag", ""); put("round_count", 0); put("action_count", 0)
                }
            }))
            put("comprehensive_description", description)
        }
    }
    return arrayOf("participants" to JsonArray(people), "result" to buildJsonObject {
        put("comparison_mode", task.str("comparison_mode")); put("generated_at", now()); put("analysis_version", "stand-in")
        put("overview", overview); put("ai_report", aiReport)
    })
}

private fun Store.isMember(user: String): Boolean =
    users[user]!!.obj("membership_info").str("member_level").let { it.isNotEmpty() && it != "MemberNormal" }

/** The user's points: the first current balance of the membership, as the app reads it. */
private fun Store.points(user: String): Int =
    users[user]!!.obj("membership_info").list("current_balance_list").firstOrNull()?.get("balance")?.jsonPrimitive?.int ?: 0

/** Takes [points] from the user's current balance, or refuses with [message] when it is short. */
private fun Store.spend(user: String, points: Int, message: String) {
    val have = points(user)
    if (have < points) refuse(400, message)
    val membership = users[user]!!.obj("membership_info")
    val balances = membership.list("current_balance_list")
    val first = balances.first().with("balance" to JsonPrimitive(have - points))
    users[user] = merge(users[user]!!, JsonObject(mapOf("membership_info" to
        membership.with("current_balance_list" to JsonArray(listOf(first) + balances.drop(1))))))
}
