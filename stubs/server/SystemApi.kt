package stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

// SystemApi: app config, place search, feedback and reports.

fun Routes.systemApi() {
    get(APP + "system/getAppConfig") { call ->
        val config = call.store.appConfig
        // The newest release of the caller's platform; the app compares it with its own version.
        val version = config.list("app_versions").lastOrNull { it.str("platform").equals(call.query("platform"), true) }
            ?: refuse(404, "没有该平台的版本信息")
        ok(buildJsonObject {
            put("app_version", call.urls(version, "download_url"))
            put("web_url_config", call.urls(config.obj("web_url_config"), *config.obj("web_url_config").keys.toTypedArray()))
            put("ui_config", config.obj("ui_config"))
            put("landing_config", call.urls(config.obj("landing_config"), "image_url", "video_url"))
            put("analyze_config", config.obj("analyze_config"))
        })
    }
    get(APP + "system/searchPoiByKeyword") { call ->
        val store = call.store
        val words = call.query("keyword").split(' ').filter { it.isNotBlank() }
        val longitude = call.query("longitude").toDoubleOrNull() ?: 0.0
        val latitude = call.query("latitude").toDoubleOrNull() ?: 0.0
        val fields = store.templates.obj("geo_address")
        val found = store.places
            .filter { place -> words.all { word -> fields.keys.any { place.str(it).contains(word, true) } } }
            .sortedBy { place ->
                val dx = place["longitude"]!!.jsonPrimitive.double - longitude
                val dy = place["latitude"]!!.jsonPrimitive.double - latitude
                dx * dx + dy * dy
            }
            // Only the keys of GeoAddress; the coordinates stay here.
            .map { place -> JsonObject(fields.mapValues { (key, empty) -> place[key] ?: empty }) }
        ok(page(found, call.int("page_num", 1), call.int("page_size", 20)))
    }
    post(APP + "system/submitOpinion") { call ->
        val user = call.user()
        val body = call.body
        if (body.str("content").isBlank()) refuse(400, "反馈内容不能为空")
        val id = call.store.newId()
        val time = now()
        call.store.opinions += buildJsonObject {
            put("id", id); put("user_id", user); put("content", body.str("content"))
            put("image_array", body["images"] ?: JsonArray(emptyList())); put("contact", body.str("contact"))
            put("dealt", 0); put("handler", ""); put("handle_result", ""); put("created_at", time); put("updated_at", time)
        }
        println("[server] opinion $id from $user: ${body.str("content")}")
        ok(id)
    }
    post(APP + "system/submitReport") { call ->
        val user = call.user()
        val body = call.body
        if (body.str("entity_id").isEmpty()) refuse(400, "举报对象不能为空")
        val id = call.store.newId()
        call.store.reports += JsonObject(body + mapOf(
            "id" to JsonPrimitive(id), "user_id" to JsonPrimitive(user), "created_at" to JsonPrimitive(now()),
        ))
        println("[server] report $id from $user on ${body.str("entity_type")} ${body.str("entity_id")}")
        ok(id)
    }
}

/** [obj] with the named URL fields made absolute when the data file gives them as paths on this server. */
private fun Call.urls(obj: JsonObject, vararg keys: String) = JsonObject(obj.mapValues { (key, value) ->
    if (key in keys && value.jsonPrimitive.content.startsWith("/")) JsonPrimitive(baseUrl + value.jsonPrimitive.content) else value
})
