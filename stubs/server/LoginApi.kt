package stubs.server

import java.security.SecureRandom
import java.util.UUID
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// LoginApi: sign-in by a code sent to a phone or an e-mail address. The code is printed on the
// server's console, the plain stand-in for SMS and e-mail.

private val random = SecureRandom()

fun Routes.loginApi() {
    post(TENNIS + "validate/sendValidationCode") { call ->
        val identity = call.body.str("identity").trim()
        // identity_type: 0 phone, 1 e-mail (ValidationIdentityType)
        if (identity.isEmpty()) refuse(400, if (call.body.str("identity_type") == "1") "请输入邮箱" else "请输入手机号")
        val code = "%06d".format(random.nextInt(1_000_000))
        call.store.codes[identity] = code
        println("[server] sign-in code for $identity: $code")
        ok("")
    }
    post(TENNIS + "account/loginByPhoneAndCode") { call -> login(call, "phone", call.body.str("phone").trim()) }
    post(TENNIS + "account/loginByEmailAndCode") { call -> login(call, "email", call.body.str("email").trim()) }
}

/** Checks the code, makes the user on its first sign-in (is_new_user) and issues a token. */
private fun login(call: Call, kind: String, identity: String): Reply {
    val store = call.store
    val code = call.body.str("code").trim()
    if (identity.isEmpty() || code.isEmpty() || store.codes[identity] != code) refuse(400, "验证码错误")
    store.codes -= identity
    val existing = store.logins["$kind:$identity"]
    val id = existing ?: store.newId().also { id ->
        val time = now()
        store.users[id] = merge(store.templates.obj("user"), JsonObject(mapOf(
            "id" to JsonPrimitive(id), "phone" to JsonPrimitive(if (kind == "phone") identity else ""),
            "nickname" to JsonPrimitive("用户$id"), "serial_index" to JsonPrimitive(id),
            "created_at" to JsonPrimitive(time), "updated_at" to JsonPrimitive(time),
        )))
        store.logins["$kind:$identity"] = id
    }
    val token = UUID.randomUUID().toString().replace("-", "")
    store.tokens[token] = id
    return ok(buildJsonObject {
        put("token", token)
        put("user", store.userView(id, id))
        put("is_new_user", existing == null)
    })
}
