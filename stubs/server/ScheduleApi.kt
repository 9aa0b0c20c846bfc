package stubs.server

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// ScheduleApi: activities (matches, lessons, training) and club contests (schedule/*). An activity is kept with its
// attenders as {id, user_id, role, attend_status, created_at}; their names, avatars and users are filled in when read.
// A club contest (ClubTournament) carries its "tournament" record; its club is the initiating club account.

fun Routes.scheduleApi() {
    get(TENNIS + "schedule/getActivityDetail") { call -> ok(call.activityView(call.activity(call.query("activity_id")))) }

    // The caller's own activities: those they started or attend, soonest first.
    get(TENNIS + "schedule/getActivityList") { call ->
        val me = call.user()
        val type = call.query("activity_type")
        val status = call.query("activity_status")
        call.activityPage(call.store.activities.values.filter {
            it.involves(me) && (type.isEmpty() || it.str("activity_type") == type) &&
                (status.isEmpty() || it.str("activity_status") == status)
        })
    }

    // Open activities the caller is not part of, for the Home activity list.
    get(TENNIS + "schedule/getActivitiesNotParticipated") { call ->
        val me = call.user()
        call.activityPage(call.store.activities.values.filter {
            !it.involves(me) && it.str("activity_status") in OPEN_STATUSES
        })
    }

    // The contests of one club; participation: participated, not_participated or all.
    get(TENNIS + "schedule/getClubTournamentList") { call ->
        val me = call.user()
        val club = call.query("club_user_id")
        val participation = call.query("participation").ifEmpty { "all" }
        call.activityPage(call.store.activities.values.filter {
            it.str("activity_type") == CLUB_TOURNAMENT && it.clubUserId() == club && when (participation) {
                "participated" -> it.attends(me)
                "not_participated" -> !it.attends(me)
                else -> true
            }
        })
    }

    post(TENNIS + "schedule/createActivity") { call ->
        val me = call.user()
        val store = call.store
        val body = call.body
        val type = body.str("activity_type")
        if (body.str("title").isBlank()) refuse(400, "活动名称不能为空")
        if (body.str("start_at").isBlank() || (body["duration_minutes"] as? JsonPrimitive)?.content?.toIntOrNull().let { it == null || it <= 0 }) {
            refuse(400, "请填写开始时间和时长")
        }
        val id = store.newId()
        val time = now()
        // A caddie, coach or instructor named as target attends too; the caller pays for their hours.
        val target = body.str("target_user_id").takeIf { it.isNotEmpty() && it != "0" }
            ?.let { store.users[it] ?: refuse(404, "服务人员不存在") }
        val price = target?.let { servicePrice(it, body.int("duration_minutes")) } ?: 0L
        val order = if (price > 0) newOrder(store, me, productFor(target!!), price, JsonObject(mapOf(
            "activity_id" to JsonPrimitive(id), SERVICE_KEYS[target.str("identity")]!! to JsonPrimitive(target.str("id")),
        ))) else null
        val attenders = listOfNotNull(attender(me, "initiator", "Confirmed", time), target?.let { attender(it.str("id"), "provider", "WaitConfirm", time) })
        val fields = mutableMapOf<String, JsonElement>(
            "id" to JsonPrimitive(id), "initiator_user_id" to JsonPrimitive(me),
            "title" to JsonPrimitive(body.str("title")), "description" to JsonPrimitive(body.str("description")),
            "activity_type" to JsonPrimitive(type), "start_at" to JsonPrimitive(wireTime(body.str("start_at"))),
            "duration_minutes" to body["duration_minutes"]!!, "address" to body.obj("address_context"),
            "activity_status" to JsonPrimitive(if (order != null) "WaitPayment" else "NotStart"),
            "relevant_order_id" to JsonPrimitive(order?.str("id").orEmpty()),
            "attenders" to JsonArray(if (type == CLUB_TOURNAMENT) emptyList() else attenders),
            "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time),
        )
        if (type == CLUB_TOURNAMENT) {
            if (store.users[me]?.str("identity") != "Club") refuse(403, "只有俱乐部可以发起比赛")
            fields["tournament"] = JsonObject(body.filterKeys { it in TOURNAMENT_KEYS } + mapOf(
                "registration_deadline" to JsonPrimitive(wireTime(body.str("registration_deadline"))),
                "id" to JsonPrimitive(store.newId()), "activity_id" to JsonPrimitive(id), "club_user_id" to JsonPrimitive(me),
                "registration_phase" to JsonPrimitive(body.str("club_tournament_registration_phase").ifEmpty { "Open" }),
                "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time),
            ))
        }
        store.activities[id] = merge(store.templates.obj("activity"), JsonObject(fields))
        store.openGroupChat(id)
        ok(buildJsonObject {
            put("activity_id", id)
            order?.let { put("order_price", it["order_price"]!!) }
        })
    }

    post(TENNIS + "schedule/updateActivity") { call ->
        val activity = call.ownActivity()
        val body = call.body
        if (body.str("title").isBlank()) refuse(400, "活动名称不能为空")
        var updated = JsonObject(activity + mapOf(
            "title" to JsonPrimitive(body.str("title")), "description" to JsonPrimitive(body.str("description")),
            "start_at" to JsonPrimitive(wireTime(body.str("start_at"))), "duration_minutes" to body["duration_minutes"]!!,
            "address" to body.obj("address_context"), "updated_at" to JsonPrimitive(now()),
        ))
        if (body.str("registration_deadline").isNotEmpty() && activity.str("activity_type") == CLUB_TOURNAMENT) {
            updated = updated.withTournament("registration_deadline" to JsonPrimitive(wireTime(body.str("registration_deadline"))))
        }
        call.store.activities[activity.str("id")] = updated
        ok("")
    }

    // Joins (a player), confirms a booking (the booked provider) or confirms a finished activity (its initiator).
    post(TENNIS + "schedule/confirmActivity") { call ->
        val me = call.user()
        val activity = call.activity(call.body.str("activity_id"))
        val id = activity.str("id")
        val status = activity.str("activity_status")
        val store = call.store
        store.activities[id] = when {
            me == activity.str("initiator_user_id") && status == "Finish" -> activity.with("activity_status" to "FinishConfirmed")
            activity.attends(me) && status == "WaitConfirm" -> JsonObject(activity.with("activity_status" to "WaitConfirmed") +
                ("attenders" to JsonArray(activity.list("attenders").map { if (it.str("user_id") == me) it.with("attend_status" to "Confirmed") else it })))
            activity.attends(me) -> refuse(400, "你已参加该活动")
            status !in OPEN_STATUSES -> refuse(400, "活动已结束或已取消")
            activity.isFull() -> refuse(400, "活动人数已满")
            activity.str("activity_type") == CLUB_TOURNAMENT -> {
                val tournament = activity.obj("tournament")
                if (tournament.str("registration_phase") == "Closed") refuse(400, "报名已截止")
                if (!call.isMember(me, activity.clubUserId())) refuse(403, "请先加入俱乐部")
                if ((tournament["registration_fee"] as? JsonPrimitive)?.content?.toLongOrNull()?.let { it > 0 } == true) {
                    refuse(400, "请先支付报名费")
                }
                activity.withAttender(attender(me, "player", "Confirmed", now()))
            }
            else -> activity.withAttender(attender(me, "player", "Confirmed", now()))
        }
        store.syncGroupChat(id)
        ok("")
    }

    // Without user_id the caller leaves; with one, the initiator (or the contest's club) removes that member.
    post(TENNIS + "schedule/removeMember") { call ->
        val me = call.user()
        val activity = call.activity(call.body.str("activity_id"))
        val who = call.body.str("user_id").ifEmpty { me }
        if (who != me && me != activity.str("initiator_user_id") && me != activity.clubUserId()) refuse(403, "只有发起人可以移除成员")
        if (who == activity.str("initiator_user_id")) refuse(400, "发起人不能退出，请取消活动")
        if (!activity.attends(who)) refuse(404, "该用户不在活动中")
        call.store.activities[activity.str("id")] = JsonObject(activity + mapOf(
            "attenders" to JsonArray(activity.list("attenders").filter { it.str("user_id") != who }),
            "updated_at" to JsonPrimitive(now()),
        ))
        call.store.syncGroupChat(activity.str("id"))
        ok("")
    }

    post(TENNIS + "schedule/cancelActivity") { call ->
        val activity = call.ownActivity()
        if (activity.str("activity_status") !in OPEN_STATUSES + "WaitPayment") refuse(400, "活动已结束或已取消")
        call.store.activities[activity.str("id")] = activity.with("activity_status" to "Cancel")
        ok("")
    }

    // A club contest's organizer ends its registration (EndRegistration) or the contest itself (EndActivity).
    post(TENNIS + "schedule/closeActivity") { call ->
        val activity = call.ownActivity()
        val id = activity.str("id")
        if (activity.str("activity_status") !in OPEN_STATUSES) refuse(400, "比赛已结束或已取消")
        call.store.activities[id] = when (call.body.str("action")) {
            "EndRegistration" -> activity.withTournament(
                "registration_phase" to JsonPrimitive("Closed"), "registration_close_type" to JsonPrimitive("Manual"),
                "registration_closed_at" to JsonPrimitive(now()),
            )
            "EndActivity" -> activity.with("activity_status" to "Finish")
            else -> refuse(400, "未知操作")
        }
        ok("")
    }
}

private const val CLUB_TOURNAMENT = "ClubTournament"
private val OPEN_STATUSES = setOf("WaitConfirm", "WaitConfirmed", "NotStart", "InProgress")
private val TOURNAMENT_KEYS = setOf("match_mode", "bracket_team_count", "ntrp_min", "ntrp_max", "tournament_format", "registration_fee", "registration_deadline")
/** Identity of a booked service user -> the key that names them in the order's product data. */
val SERVICE_KEYS = mapOf("Caddies" to "caddies_user_id", "Coach" to "coach_user_id", "Instructor" to "instructor_user_id")
private val SERVICES = mapOf("Caddies" to "relevant_caddies_service", "Coach" to "relevant_coach_service", "Instructor" to "relevant_instructor_service")

/** The product an order for [provider]'s hours is sold as. */
private fun productFor(provider: JsonObject) = when (provider.str("identity")) {
    "Coach" -> "ActivityTeaching"
    "Instructor" -> "ActivityTraining"
    "Caddies" -> "ActivityCaddies"
    else -> refuse(400, "该用户不提供服务")
}

/** The price in fen of [minutes] of [provider]'s service, whose price is in yuan an hour. */
fun servicePrice(provider: JsonObject, minutes: Int): Long =
    (provider.obj(SERVICES[provider.str("identity")] ?: return 0L)["price"] as? JsonPrimitive)?.content?.toLongOrNull()
        ?.let { it * 100 * minutes / 60 } ?: 0L

private fun attender(userId: String, role: String, status: String, time: String) = JsonObject(mapOf(
    "id" to JsonPrimitive("$userId-$time"), "user_id" to JsonPrimitive(userId), "role" to JsonPrimitive(role),
    "attend_status" to JsonPrimitive(status), "created_at" to JsonPrimitive(time),
))

/** The initiator (a contest's club) and the attenders of an activity: the members of its group chat. */
private fun JsonObject.memberIds() = (listOf(str("initiator_user_id")) + list("attenders").map { it.str("user_id") }).distinct()

/**
 * Opens the group chat of activity [id] (ChatApi.kt), titled as the activity, with its members as participants: under
 * the activity's related_session_id (the seed names those of its activities that have one), else under a new id that
 * the activity then names.
 */
fun Store.openGroupChat(id: String) {
    val activity = activities[id]!!
    val named = activity.str("related_session_id").takeIf { it.isNotEmpty() && it != "0" }
    if (named != null && named in chatSessions) return syncGroupChat(id)
    val session = openChatSession("group", activity.str("initiator_user_id"), activity.memberIds(), activity.str("title"), id,
        id = named ?: newId(), time = activity.str("created_at").ifEmpty { now() })
    activities[id] = JsonObject(activity + ("related_session_id" to JsonPrimitive(session.str("id"))))
}

/** Keeps activity [id]'s group chat, if it has one, to its members: who joins is in it, who leaves or is removed has left. */
private fun Store.syncGroupChat(id: String) = activities[id]!!.let { setChatMembers(it.str("related_session_id"), it.memberIds()) }

private fun JsonObject.attends(userId: String?) = list("attenders").any { it.str("user_id") == userId }

private fun JsonObject.involves(userId: String) = str("initiator_user_id") == userId || attends(userId)

private fun JsonObject.clubUserId() = obj("tournament").str("club_user_id").ifEmpty { str("initiator_user_id") }

private fun JsonObject.with(vararg pairs: Pair<String, String>) =
    JsonObject(this + pairs.associate { it.first to JsonPrimitive(it.second) } + ("updated_at" to JsonPrimitive(now())))

private fun JsonObject.withAttender(attender: JsonObject) =
    JsonObject(this + ("attenders" to JsonArray(list("attenders") + attender)) + ("updated_at" to JsonPrimitive(now())))

private fun JsonObject.withTournament(vararg pairs: Pair<String, JsonElement>) =
    JsonObject(this + ("tournament" to JsonObject(obj("tournament") + pairs)) + ("updated_at" to JsonPrimitive(now())))

/** Singles take 2 players, doubles 4 (one more with a booked service); a contest its bracket. */
private fun JsonObject.isFull(): Boolean {
    val count = list("attenders").size
    val extra = if (str("relevant_order_id").let { it.isEmpty() || it == "0" }) 0 else 1
    return when (str("activity_type")) {
        "SingleMatch" -> count >= 2 + extra
        "GroupMatch" -> count >= 4 + extra
        CLUB_TOURNAMENT -> obj("tournament").let { t ->
            val teams = (t["bracket_team_count"] as? JsonPrimitive)?.content?.toIntOrNull() ?: 0
            val max = if (t.str("match_mode") == "Doubles") teams * 2 else teams
            max in 1..count
        }
        else -> count >= 2
    }
}

private fun Call.activity(id: String): JsonObject = store.activities[id] ?: refuse(404, "活动不存在")

/** The activity of the body's activity_id, when the caller started it. */
private fun Call.ownActivity(): JsonObject {
    val activity = activity(body.str("activity_id"))
    if (activity.str("initiator_user_id") != user()) refuse(403, "只有发起人可以操作")
    return activity
}

/** Whether [userId] is an approved member of the club [clubUserId] (ApplicationApi.kt keeps the applications). */
private fun Call.isMember(userId: String, clubUserId: String) =
    store.clubApplications.values.any { it.str("user_id") == userId && it.str("club_user_id") == clubUserId && it.str("status") == "Approved" }

/** An activity as the app reads it: attenders with their names and users, a contest with its counts and club. */
fun Call.activityView(activity: JsonObject): JsonObject {
    val templates = store.templates
    val attenders = activity.list("attenders").map { at ->
        val user = store.users[at.str("user_id")]
        merge(templates.obj("activity_attender"), JsonObject(at + mapOf(
            "activity_id" to JsonPrimitive(activity.str("id")), "activity_type" to JsonPrimitive(activity.str("activity_type")),
            "name" to JsonPrimitive(user?.str("nickname").orEmpty()), "avatar" to JsonPrimitive(user?.str("avatar").orEmpty()),
            "user_status" to JsonPrimitive(if (user == null) "deleted" else "normal"),
        ) + (user?.let { mapOf("user" to store.userView(it.str("id"), viewer)) } ?: emptyMap())))
    }
    val tournament = activity["tournament"]?.let {
        val club = store.users[activity.clubUserId()]
        val t = merge(templates.obj("tournament"), it as JsonObject)
        val teams = (t["bracket_team_count"] as? JsonPrimitive)?.content?.toIntOrNull() ?: 0
        mapOf("tournament" to JsonObject(t + mapOf(
            "activity_id" to JsonPrimitive(activity.str("id")),
            "registered_player_count" to JsonPrimitive(attenders.size),
            "max_player_count" to JsonPrimitive(if (t.str("match_mode") == "Doubles") teams * 2 else teams),
            "club_name" to JsonPrimitive(club?.obj("relevant_club_service")?.str("service_name")?.ifEmpty { null } ?: club?.str("nickname").orEmpty()),
        )))
    } ?: emptyMap()
    return JsonObject(activity + ("attenders" to JsonArray(attenders)) + tournament)
}

private fun Call.activityPage(activities: List<JsonObject>) = ok(page(
    // Coming ones first, soonest first; then past ones, latest first.
    activities.sortedWith(compareBy<JsonObject> { it.startAt() < OffsetDateTime.now() }
        .thenBy { it.startAt().toEpochSecond().let { time -> if (it.startAt() < OffsetDateTime.now()) -time else time } })
        .map { activityView(it) },
    int("page_num", 1), int("page_size", 20),
))

/** The app sends times as local "yyyy-MM-dd HH:mm:ss" (this machine's zone) and reads them with their offset. */
private fun wireTime(input: String): String = runCatching {
    LocalDateTime.parse(input, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).atZone(ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"))
}.getOrDefault(input)

private fun JsonObject.startAt(): OffsetDateTime = runCatching { OffsetDateTime.parse(str("start_at")) }.getOrDefault(OffsetDateTime.MAX)

private fun JsonObject.int(key: String): Int = (this[key] as? JsonPrimitive)?.content?.toIntOrNull() ?: 0
