package stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// ApplicationApi, its club part (application/club/*): applications to join a club, their review, leaving and removal,
// and the club search. An application is kept without its users; "user" and "club_user" are filled in when read. An
// approved application is what makes its user a member of the club.

fun Routes.applicationClubApi() {
    post(TENNIS + "application/club/submitApplication") { call ->
        val me = call.user()
        val store = call.store
        val serviceId = call.body.str("club_service_id")
        val club = store.users.values.firstOrNull { it.obj("relevant_club_service").str("id") == serviceId && it.str("identity") == "Club" }
            ?: refuse(404, "俱乐部不存在")
        if (call.body.str("reason").isBlank()) refuse(400, "请填写申请理由")
        if (store.clubApplications.values.any { it.str("user_id") == me && it.str("club_service_id") == serviceId && it.str("status") in setOf("Pending", "Approved") }) {
            refuse(400, "已申请或已加入该俱乐部")
        }
        val id = store.newId()
        val time = now()
        store.clubApplications[id] = merge(store.templates.obj("club_application"), JsonObject(mapOf(
            "id" to JsonPrimitive(id), "user_id" to JsonPrimitive(me), "club_user_id" to JsonPrimitive(club.str("id")),
            "club_service_id" to JsonPrimitive(serviceId), "reason" to JsonPrimitive(call.body.str("reason")),
            "photos" to (call.body["photos"] ?: JsonArray(emptyList())), "status" to JsonPrimitive("Pending"),
            "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time),
        )))
        store.notice("system", club.str("id"), mapOf(
            "title" to JsonPrimitive("入会申请"), "content" to JsonPrimitive("有新的入会申请待审核"),
            "title_en" to JsonPrimitive("Membership application"), "content_en" to JsonPrimitive("A new application to join your club is waiting for review"),
        ))
        ok(id)
    }

    // Filters by applicant, club service and status; an empty filter is no filter. Newest first.
    get(TENNIS + "application/club/applicationList") { call ->
        call.user()
        val userId = call.query("user_id")
        val serviceId = call.query("club_service_id")
        val status = call.query("status")
        ok(JsonArray(call.store.clubApplications.values.filter {
            (userId.isEmpty() || it.str("user_id") == userId) && (serviceId.isEmpty() || it.str("club_service_id") == serviceId) &&
                (status.isEmpty() || it.str("status") == status)
        }.sortedByDescending { it.str("updated_at") }.map { call.applicationView(it) }))
    }

    // The club approves or rejects (with a reason) a pending application.
    post(TENNIS + "application/club/handleApplication") { call ->
        val me = call.user()
        val application = call.store.clubApplications[call.body.str("application_id")] ?: refuse(404, "申请不存在")
        if (application.str("club_user_id") != me) refuse(403, "只有俱乐部可以审核")
        if (application.str("status") != "Pending") refuse(400, "该申请已处理")
        val status = call.body.str("status")
        if (status !in setOf("Approved", "Rejected")) refuse(400, "审核结果错误")
        if (status == "Rejected" && call.body.str("reject_reason").isBlank()) refuse(400, "请填写拒绝理由")
        call.store.clubApplications[application.str("id")] = application.reviewed(status, me, call.body.str("reject_reason"))
        ok("")
    }

    post(TENNIS + "application/club/cancelApplication") { call ->
        val me = call.user()
        val application = call.store.clubApplications[call.body.str("application_id")] ?: refuse(404, "申请不存在")
        if (application.str("user_id") != me) refuse(403, "只能取消自己的申请")
        if (application.str("status") != "Pending") refuse(400, "该申请已处理")
        call.store.clubApplications[application.str("id")] = application.reviewed("Cancelled", "", "")
        ok("")
    }

    // action "kick": the calling club removes member user_id; any other action: the caller leaves their club.
    post(TENNIS + "application/club/exitClub") { call ->
        val me = call.user()
        val store = call.store
        val kick = call.body.str("action") == "kick"
        val member = if (kick) call.body.str("user_id") else me
        val membership = store.clubApplications.values.firstOrNull {
            it.str("user_id") == member && it.str("status") == "Approved" && (!kick || it.str("club_user_id") == me)
        } ?: refuse(404, "不是俱乐部成员")
        store.clubApplications[membership.str("id")] =
            membership.reviewed(if (kick) "Kicked" else "Left", if (kick) me else membership.str("reviewer_id"), call.body.str("reason"))
        ok("")
    }

    get(TENNIS + "application/club/search") { call ->
        val keyword = call.query("keyword").trim()
        val clubs = call.store.users.values.filter { user ->
            val service = user.obj("relevant_club_service")
            user.str("identity") == "Club" && service.str("status") == "Approved" &&
                listOf(user.str("nickname"), service.str("service_name"), service.str("keyword"), service.str("region")).any { it.contains(keyword, true) }
        }
        ok(page(clubs.map { call.store.userView(it.str("id"), call.viewer) }, call.int("page_num", 1), call.int("page_size", 20)))
    }
}

private fun JsonObject.reviewed(status: String, reviewer: String, reason: String) = JsonObject(this + mapOf(
    "status" to JsonPrimitive(status), "reviewer_id" to JsonPrimitive(reviewer), "reject_reason" to JsonPrimitive(reason),
    "review_time" to JsonPrimitive(now()), "updated_at" to JsonPrimitive(now()),
))

private fun Call.applicationView(application: JsonObject) = JsonObject(application + mapOf(
    "user" to (store.users[application.str("user_id")]?.let { store.userView(it.str("id"), viewer) } ?: store.templates.obj("user")),
    "club_user" to (store.users[application.str("club_user_id")]?.let { store.userView(it.str("id"), viewer) } ?: store.templates.obj("user")),
))
