/*
 * Stands in for Tencent's MMKV (com.tencent:mmkv), a key-value store in native code that cannot
 * load on the JVM. Only the members the app calls. Values are kept in memory and written through
 * to <filesDir>/mmkv/mmkv.default (a properties file), so a new process reads them back.
 */
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

class MMKV private constructor(private val file: File) {
    private val values = Properties().apply {
        if (file.exists()) file.inputStream().use { load(it) }
    }

    @Synchronized
    fun decodeString(key: String, defaultValue: String?): String? =
        values.getProperty(key) ?: defaultValue

    /** As in MMKV, a null value removes the key. */
    @Synchronized
    fun encode(key: String, value: String?): Boolean {
        if (value == null) values.remove(key) else values.setProperty(key, value)
        return save()
    }

    @Synchronized
    fun removeValueForKey(key: String) {
        values.remove(key)
        save()
    }

    private fun save(): Boolean {
        file.parentFile?.mkdirs()
        val tmp = File(file.path + ".tmp")
        tmp.outputStream().use { values.store(it, null) }
        return tmp.renameTo(file)
    }

    companion object {
        private var rootDir: String? = null
        private var default: MMKV? = null

        /** Sets the root directory, <filesDir>/mmkv, and returns it. */
        @JvmStatic
        @Synchronized
        fun initialize(context: Context): String {
            val dir = context.filesDir.absolutePath + "/mmkv"
            if (dir != rootDir) {
                rootDir = dir
                default = null
            }
            return dir
        }

        @JvmStatic
        @Synchronized
        fun defaultMMKV(): MMKV {
            val dir = checkNotNull(rootDir) { "You should call MMKV.initialize() first." }
            return default ?: MMKV(File(dir, "mmkv.default")).also { default = it }
        }
    }
}
