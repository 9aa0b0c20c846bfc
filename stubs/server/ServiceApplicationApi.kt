package stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// ApplicationApi's service applications: a user applies to offer a coach, instructor, caddie or club service, or
// edits the one they have (application/<kind>/createOrUpdate). The service is kept on the user
// (relevant_<kind>_service) and is pending review after every submit; nobody reviews here, so it stays pending until
// the data file says otherwise. The approved instructors and caddies can be searched. (The club applications of
// ApplicationApi are in ApplicationApi.kt.)

private val kinds = listOf("coach", "instructor", "caddies", "club")

/** The keys each kind's request carries over into the service. */
private val fields = mapOf(
    "club" to listOf("service_name", "brief_intro", "keyword", "slogan", "region", "address", "activity_intro", "club_level", "photos", "identity"),
).withDefault { listOf("service_name", "brief_intro", "keyword", "price", "duration", "weight", "height", "photos", "identity") }

fun Routes.serviceApplicationApi() {
    kinds.forEach { kind ->
        post(TENNIS + "application/$kind/createOrUpdate") { call ->
            val me = call.user()
            val store = call.store
            val body = call.body
            if (body.str("service_name").isBlank()) refuse(400, "服务名称不能为空")
            if (body["photos"].let { it !is JsonArray || it.size < 3 }) refuse(400, "请至少上传3张照片")
            val key = "relevant_${kind}_service"
            val user = store.users[me]!!
            val old = user.obj(key)
            val time = now()
            val id = old.str("id").takeIf { it.isNotEmpty() && it != "0" } ?: store.newId()
            val service = JsonObject(old + body.filterKeys { it in fields.getValue(kind) } + mapOf(
                "id" to JsonPrimitive(id), "user_id" to JsonPrimitive(me), "status" to JsonPrimitive("Pending"),
                "reject_reason" to JsonPrimitive(""), "updated_at" to JsonPrimitive(time),
                "created_at" to JsonPrimitive(old.str("created_at").ifEmpty { time }),
            ))
            store.users[me] = JsonObject(user + (key to service))
            println("[server] $kind service $id of $me is pending review")
            ok(id)
        }
    }
    listOf("instructor", "caddies").forEach { kind ->
        get(TENNIS + "application/$kind/search") { call ->
            val keyword = call.query("keyword").trim()
            val found = call.store.users.values.filter { user ->
                val service = user.obj("relevant_${kind}_service")
                service.str("status") == "Approved" &&
                    listOf(service.str("service_name"), service.str("keyword"), user.str("nickname")).any { it.contains(keyword, true) }
            }
            ok(page(found.map { call.store.userView(it.str("id"), call.viewer) }, call.int("page_num", 1), call.int("page_size", 20)))
        }
    }
}
