package com.tordenix.netcasttennis.utils

import com.tencent.mmkv.MMKV

/**
 * The app's key-value store, MMKV's default instance; MMKV.initialize must have run first.
 */
object MMKVUtil {
    val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    fun getString(key: String, default: String = ""): String =
        mmkv.decodeString(key, default) ?: default

    /** A null value removes the key. */
    fun put(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    fun removeKey(key: String) {
        mmkv.removeValueForKey(key)
    }
}
