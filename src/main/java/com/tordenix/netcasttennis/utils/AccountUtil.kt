/*
 * Keeps the signed-in account's token and user record in MMKV storage, with the user stored as a
 * JSON string under its own key. getUser decodes that string and falls back to User.empty when the
 * key is missing, empty or undecodable. saveUser and accountLogout write to storage and then push
 * the resulting user id into a StateFlow, so accountId observers see logins and account switches.
 * Logout clears the per-user pending stores before removing the keys, while the outgoing id can
 * still be read.
 */
package com.tordenix.netcasttennis.utils

import android.util.Log

import com.tordenix.netcasttennis.core.model.user.User

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

private const val KEY_TOKEN = "TOKEN"
private const val KEY_USER = "USER"

object AccountUtil {
    /**
     * Lazy, so the flow is seeded from the stored user on first access, whether that comes from
     * accountId, saveUser or accountLogout.
     */
    private val accountIdState by lazy {
        MutableStateFlow(getUser().id)
    }

    val accountId: StateFlow<String>
        get() = accountIdState.asStateFlow()

    fun getToken(): String =
        MMKVUtil.getString(KEY_TOKEN)

    @get:JvmName("token")
    val token: String get() = getToken()

    @get:JvmName("user")
    val user: User get() = getUser()


    @Synchronized
    fun saveToken(token: String) {
        MMKVUtil.put(KEY_TOKEN, token)
    }

    fun getUser(): User {
        val jsonStr = MMKVUtil.mmkv.decodeString(KEY_USER, "")
        var user: User? = null
        if (!jsonStr.isNullOrEmpty()) {
            try {
                user = json.decodeFromString(User.serializer(), jsonStr)
            } catch (e: Exception) {
                Log.e("MMKVUtil", "Fail to decode from JsonStr")
            }
        }
        return user ?: User.empty
    }

    @Synchronized
    fun saveUser(user: User) {
        try {
            val jsonStr = json.encodeToString(User.serializer(), user)
            MMKVUtil.mmkv.encode(KEY_USER, jsonStr)
        } catch (e: Exception) {
            Log.e("MMKVUtil", "Fail to encode to JsonStr")
        }
        // The new id is published even when encoding failed, so collectors of accountId react to
        // every save.
        accountIdState.value = user.id
    }

    @Synchronized
    fun accountLogout() {
        // Read before the keys are removed, because both pending stores key their data by this id.
        val userIdBeforeLogout = getUser().id
        AnalyzePendingPostStore.clear(userIdBeforeLogout)
        VideoComparisonPendingStore.clear(userIdBeforeLogout)

        MMKVUtil.removeKey(KEY_TOKEN)
        MMKVUtil.removeKey(KEY_USER)

        // Re-read after removal instead of using a fixed value, so the emitted id matches the
        // fallback that getUser now returns.
        accountIdState.value = getUser().id
    }
}
