/*
 * Keeps app-wide settings in MMKV. The server app config is stored as JSON under one key, with a
 * built-in default whenever it is missing or unreadable. The last camera recording id is stored
 * together with the id of the camera it came from. The update check compares a given or cached
 * server version against the hard-coded current version.
 */
package com.tordenix.netcasttennis.utils

import android.util.Log

import com.tordenix.netcasttennis.core.model.system.AppConfig
import com.tordenix.netcasttennis.core.model.system.AppVersion
import com.tordenix.netcasttennis.core.model.system.UiConfig
import com.tordenix.netcasttennis.core.model.system.WebUrlConfig

private const val APP_CURRENT_VERSION = "1.5.8"

private const val KEY_APP_CONFIG = "APP_CONFIG"

private const val KEY_LAST_CAMERA_VIDEO_ID = "LAST_CAMERA_VIDEO_ID"

private const val KEY_LAST_CAMERA_RECORDING_CAMERA_ID = "LAST_CAMERA_RECORDING_CAMERA_ID"

object SystemUtil {

    /**
     * Builds a new object on each call. The version number is the current version rather than
     * empty, so for a default config the version comparison decides the result, not the empty
     * check.
     */
    fun getEmptyAppConfig(): AppConfig {
        return AppConfig(
            appVersion = AppVersion(
                platform = "",
                id = "",
                versionNumber = APP_CURRENT_VERSION,
                downloadUrl = "",
                isForce = false,
                updateText = "",
                createdAt = "",
            ),
            webUrlConfig = WebUrlConfig(
                userAgreementPageUrl = "https://www.app-docs.example/docs/useragreement",
                privacyPolicyPageUrl = "https://www.app-docs.example/docs/privacypolicy",
                membershipAgreementPageUrl = "",
                licensePageUrl = "https://www.app-docs.example/docs/license",
                contactPageUrl = "https://www.app-docs.example/docs/contact",
            ),
            uiConfig = UiConfig(
                downgradeMembershipPage = false,
                downgradeCommunityPage = false,
            )
        )
    }

    fun getCurrentAppVersion(): String = APP_CURRENT_VERSION

    /**
     * These JvmName getters give Java callers plain currentAppVersion() and appConfig() accessors.
     */
    @get:JvmName("currentAppVersion")
    val currentAppVersion: String get() = getCurrentAppVersion()

    @get:JvmName("appConfig")
    val appConfig: AppConfig get() = getAppConfig()

    /**
     * An empty stored string and a failed decode both fall back to the default, so callers always
     * get a non-null AppConfig.
     */
    fun getAppConfig(): AppConfig {
        val jsonStr = MMKVUtil.mmkv.decodeString(KEY_APP_CONFIG, "")
        var config: AppConfig? = null
        if (!jsonStr.isNullOrEmpty()) {
            try {
                config = json.decodeFromString(AppConfig.serializer(), jsonStr)
            } catch (e: Exception) {
                Log.e("MMKVUtil", "Fail to decode from JsonStr")
            }
        }
        return config ?: getEmptyAppConfig()
    }

    /**
     * On an encode failure the error is only logged, and whatever was stored before stays in
     * place.
     */
    fun saveAppConfig(appConfig: AppConfig) {
        try {
            val jsonStr = json.encodeToString(AppConfig.serializer(), appConfig)
            MMKVUtil.mmkv.encode(KEY_APP_CONFIG, jsonStr)
        } catch (e: Exception) {
            Log.e("MMKVUtil", "Fail to encode to JsonStr")
        }
    }

    /** 同时记录录像 id 与所属机位 */
    fun saveLastCameraVideoId(cameraVideoId: String, cameraId: String) {
        // Both values are written together or not at all, so a blank id never breaks the pairing.
        if (cameraVideoId.isBlank() || cameraId.isBlank()) return
        MMKVUtil.put(KEY_LAST_CAMERA_VIDEO_ID, cameraVideoId)
        MMKVUtil.put(KEY_LAST_CAMERA_RECORDING_CAMERA_ID, cameraId)
    }

    fun getLastCameraVideoId(): String {
        return MMKVUtil.getString(KEY_LAST_CAMERA_VIDEO_ID, "")
    }

    /**
     * Returns the video id only when the stored camera id equals the given one; any other camera
     * gets "".
     */
    fun getLastCameraVideoId(cameraId: String): String {
        val lastCameraId = MMKVUtil.getString(KEY_LAST_CAMERA_RECORDING_CAMERA_ID, "")
        return if (lastCameraId == cameraId) getLastCameraVideoId() else ""
    }

    fun clearLastCameraVideoId() {
        MMKVUtil.removeKey(KEY_LAST_CAMERA_VIDEO_ID)
        MMKVUtil.removeKey(KEY_LAST_CAMERA_RECORDING_CAMERA_ID)
    }

    fun clearLastCameraVideoIdIfMatched(cameraVideoId: String?) {
        // A null or blank argument never clears anything, even when nothing is stored.
        if (!cameraVideoId.isNullOrBlank() && cameraVideoId == getLastCameraVideoId()) {
            clearLastCameraVideoId()
        }
    }

    fun needDisplayNewAppVersion(
        serverVersion: AppVersion? = null,
    ): AppVersion? {
        // Without an explicit server version the cached config is used; a null result means no
        // update prompt.
        val version = serverVersion ?: getAppConfig().appVersion
        if (version.versionNumber.isEmpty()) return null
        if (version.isVersionEqualOrSmaller(getCurrentAppVersion())) {
            return null
        }
        return version
    }


    const val PAGE_INTENT_PARAMETER_KEY = "PAGE_PARAMETER"
    const val PAGE_RESULT_INTENT_PARAMETER_KEY = "PAGE_RESULT_PARAMETER"
}
