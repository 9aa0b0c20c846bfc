package stubs.server

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

// LeaderboardApi: the weekly NTRP board, computed from the users' NTRP scores. Only scored users (NTRP 1.0 or more)
// are ranked. Scope "global" ranks everyone, "friend" the caller and the users they follow; gender 1 or 2 keeps that
// gender. Metric "rating" ranks by NTRP, "progress" by the rise since last week (Store.lastWeekNtrp, seeded), risers
// only. The week's board is built when it is first asked for and takes BOARD_BUILD_MILLIS; until then the answer
// is the "generating" message the app waits on.

const val BOARD_BUILD_MILLIS = 1_500L

private const val GENERATING = "排行榜生成中"

fun Routes.leaderboardApi() {
    get(TENNIS + "leaderboard/getNtrpRankList") { call ->
        val me = call.user()
        val store = call.store
        val week = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toString()
        val built = store.leaderboardBuilt.getOrPut(week) { System.currentTimeMillis() + BOARD_BUILD_MILLIS }
        if (System.currentTimeMillis() < built) refuse(409, GENERATING)

        val scope = call.query("scope")
        val progress = call.query("metric") == "progress"
        val gender = call.int("gender", 0)
        val players = store.users.values.filter { user ->
            val id = user.str("id")
            (scope != "friend" || id == me || me to id in store.follows) && (gender == 0 || user.int("gender") == gender)
        }
        val lastWeek = store.lastWeekNtrp
        fun score(user: JsonObject) = user["ntrp_score"]?.jsonPrimitive?.double ?: 0.0
        fun delta(user: JsonObject) = lastWeek[user.str("id")]?.let { score(user) - it }
        // The value each board ranks by; null leaves the user off it.
        fun value(user: JsonObject): Double? = when {
            score(user) < 1.0 -> null
            progress -> delta(user)?.takeIf { it > 0.0 }
            else -> score(user)
        }
        val ranked = players.mapNotNull { user -> value(user)?.let { user to it } }.sortedByDescending { it.second }
        // Last week's board of the same scope and gender, by last week's NTRP, for the rank change.
        val lastPositions = players.mapNotNull { user -> lastWeek[user.str("id")]?.takeIf { it >= 1.0 }?.let { user.str("id") to it } }
            .sortedByDescending { it.second }.mapIndexed { index, (id, _) -> id to index + 1 }.toMap()

        val entries = ranked.mapIndexed { index, (user, value) ->
            val id = user.str("id")
            // Equal values share a rank; the position is the row.
            val rank = ranked.indexOfFirst { it.second == value } + 1
            buildJsonObject {
                put("rank_no", rank)
                put("position_no", index + 1)
                put("user_id", id)
                put("nickname", user.str("nickname"))
                put("avatar", user.str("avatar"))
                put("gender", user.int("gender"))
                put("ntrp_score", score(user))
                put("ntrp_delta", delta(user)?.let { JsonPrimitive(Math.round(it * 10) / 10.0) } ?: JsonNull)
                put("rank_change", lastPositions[id]?.let { JsonPrimitive(it - (index + 1)) } ?: JsonNull)
                put("is_self", id == me)
            }
        }
        val mine = entries.indexOfFirst { it.str("user_id") == me }
        val self = store.users[me]!!
        val selfSummary: JsonElement = if (mine >= 0) JsonObject(entries[mine] - "is_self") else buildJsonObject {
            put("user_id", me); put("nickname", self.str("nickname")); put("avatar", self.str("avatar"))
            put("gender", self.int("gender")); put("ntrp_score", score(self))
        }
        // A friend board names the one just above the caller, and how far ahead they are.
        val nextTarget: JsonElement = if (scope == "friend" && mine > 0) {
            val (above, aboveValue) = ranked[mine - 1]
            buildJsonObject {
                put("user_id", above.str("id")); put("nickname", above.str("nickname")); put("avatar", above.str("avatar"))
                put("gender", above.int("gender")); put("ntrp_score", score(above))
                put("score_gap", Math.round((aboveValue - ranked[mine].second) * 10) / 10.0)
            }
        } else JsonNull
        val pageOf = page(entries, call.int("page_num", 1), call.int("page_size", 50))
        ok(JsonObject(pageOf + mapOf(
            "week_start" to JsonPrimitive(week),
            "scope" to JsonPrimitive(scope),
            "metric" to JsonPrimitive(call.query("metric")),
            "gender" to JsonPrimitive(gender),
            "top_three" to JsonArray(entries.take(3)),
            "self_summary" to selfSummary,
            "next_target" to nextTarget,
        )))
    }
}

private fun JsonObject.int(key: String): Int = (this[key] as? JsonPrimitive)?.content?.toDoubleOrNull()?.toInt() ?: 0
