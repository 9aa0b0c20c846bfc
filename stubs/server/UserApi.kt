package stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// UserApi: profiles, settings, follows, blocks and user lists (account/*).

fun Routes.userApi() {
    get(APP + "account/queryUserInfo") { call ->
        // The app asks for "0" when it means the signed-in user.
        val id = call.query("user_id").takeIf { it.isNotEmpty() && it != "0" } ?: call.user()
        ok(call.store.userView(id, call.viewer))
    }
    get(APP + "account/searchUsers") { call ->
        val keyword = call.query("keyword").trim()
        ok(call.views(call.store.users.values.filter { it.str("nickname").contains(keyword, true) || it.str("serial_index") == keyword }))
    }
    post(APP + "account/updateUserInfo") { call ->
        val id = call.user()
        val store = call.store
        if (call.body.str("nickname").isBlank()) refuse(400, "昵称不能为空")
        val fields = call.body.filterKeys { it in listOf("nickname", "avatar", "gender", "city", "photos", "signature") }
        store.users[id] = JsonObject(store.users[id]!! + fields + ("updated_at" to JsonPrimitive(now())))
        ok(store.userView(id, id))
    }
    post(APP + "account/updateUserSetting") { call ->
        val id = call.user()
        val store = call.store
        store.users[id] = merge(store.users[id]!!, JsonObject(mapOf("user_setting" to call.body.obj("setting"))))
        ok("")
    }
    post(APP + "account/toggleUserFocus") { call ->
        val pair = call.user() to call.other("focus_user_id")
        if (call.body.str("is_focus") == "true" && pair !in call.store.follows) call.store.followNotice(pair.first, pair.second)
        if (call.body.str("is_focus") == "true") call.store.follows += pair else call.store.follows -= pair
        ok("")
    }
    post(APP + "account/toggleUserBlack") { call ->
        val pair = call.user() to call.other("black_user_id")
        if (call.body.str("is_black") == "true") call.store.blacks += pair else call.store.blacks -= pair
        ok("")
    }
    get(APP + "account/queryUserByPage") { call ->
        // Any one of the filters given matches; none given lists everyone.
        val phone = call.query("phone").trim()
        val nickname = call.query("nickname").trim()
        val index = call.query("user_index").trim()
        val found = call.store.users.values.filter {
            (phone.isEmpty() && nickname.isEmpty() && index.isEmpty()) ||
                (phone.isNotEmpty() && it.str("phone").contains(phone)) ||
                (nickname.isNotEmpty() && it.str("nickname").contains(nickname, true)) ||
                (index.isNotEmpty() && it.str("serial_index") == index)
        }
        call.pageOf(found)
    }
    get(APP + "account/getUserBlackList") { call ->
        val me = call.user()
        ok(call.views(call.store.blacks.filter { it.first == me }.mapNotNull { call.store.users[it.second] }.named(call)))
    }
    get(APP + "account/getUserFollowingListByPage") { call ->
        val id = call.query("user_id").ifEmpty { call.user() }
        call.pageOf(call.store.follows.filter { it.first == id }.mapNotNull { call.store.users[it.second] }.named(call))
    }
    get(APP + "account/getUserFollowerListByPage") { call ->
        val id = call.query("user_id").ifEmpty { call.user() }
        call.pageOf(call.store.follows.filter { it.second == id }.mapNotNull { call.store.users[it.first] }.named(call))
    }
    get(APP + "account/recommendCoachAndInstructorServices") { call ->
        val services = mapOf("Coach" to "relevant_coach_service", "Instructor" to "relevant_instructor_service")
        call.pageOf(call.store.users.values.filter { user ->
            user.str("id") != call.viewer &&
                services[user.str("identity")]?.let { user.obj(it).str("status") == "Approved" } == true
        })
    }
    post(APP + "account/deleteAccount") { call ->
        val id = call.user()
        val store = call.store
        store.users -= id
        store.logins.values.removeAll { it == id }
        store.tokens.values.removeAll { it == id }
        store.follows.removeAll { id in it.toList() }
        store.blacks.removeAll { id in it.toList() }
        ok("")
    }
    // WeChat's side stands in here: the auth code that WeChat handed the app names the account bound to it.
    post(APP + "account/wechatBind") { call ->
        val id = call.user()
        val code = call.body.str("code").trim()
        if (code.isEmpty()) refuse(400, "微信授权码为空")
        // Each distinct code gives a different openid here, because the id is only a hash of the
        // code; WeChat itself gives the same openid for a user and app whatever one-time code the
        // app sends.
        val openid = "wx-" + code.hashCode().toUInt().toString(16)
        if (call.store.users.values.any { it.str("wechat_openid") == openid && it.str("id") != id }) refuse(400, "该微信已绑定其他账号")
        call.store.users[id] = JsonObject(call.store.users[id]!! + ("wechat_openid" to JsonPrimitive(openid)))
        ok("")
    }
}

/** Another existing user named in the body, not the caller. */
private fun Call.other(key: String): String {
    val id = body.str(key)
    if (id !in store.users) refuse(404, "用户不存在")
    if (id == viewer) refuse(400, "不能对自己操作")
    return id
}

private fun List<JsonObject>.named(call: Call) = filter { it.str("nickname").contains(call.query("keyword").trim(), true) }

private fun Call.views(users: Collection<JsonObject>) = JsonArray(users.map { store.userView(it.str("id"), viewer) })

private fun Call.pageOf(users: List<JsonObject>) =
    ok(page(views(users), int("page_num", 1), int("page_size", 20)))
