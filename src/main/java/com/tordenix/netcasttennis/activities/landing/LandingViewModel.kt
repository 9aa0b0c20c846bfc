/*
 * Drives the landing screen. On creation it fetches the app config under a 4 s limit, saves it and
 * publishes it through a StateFlow of LandingUiState, setting configSettled to true on success,
 * failure or timeout. When there is no forced update, the state reports a login and the config
 * names a video URL, the video is cached under the app cache directory and its path is published.
 * A separate countdown lowers the state once per second and then runs a callback.
 */
package com.tordenix.netcasttennis.activities.landing

import android.os.Build
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.core.net.datasource.SystemDataSource
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.SystemUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.net.URL
import java.security.MessageDigest
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import android.content.Context

private const val MIN_SPLASH_MS = 1500L

private const val CONFIG_TIMEOUT_MS = 4000L

@HiltViewModel
class LandingViewModel @Inject constructor(
    private val systemDataSource: SystemDataSource,
    @ApplicationContext private val context: Context
) : ViewModel() {
    private val _uiState = MutableStateFlow(LandingUiState())
    val uiState: StateFlow<LandingUiState> = _uiState.asStateFlow()
    /**
     * Taken at construction, so the minimum splash time counts from when this view model is built.
     */
    private val splashStartedAt = SystemClock.elapsedRealtime()
    /**
     * Kept so a later countdown call can cancel the one still running.
     */
    private var countdownJob: Job? = null

    val token: String?
        get() = AccountUtil.getToken()

    fun remainingMinSplashDelayMs(): Long {
        val elapsed = SystemClock.elapsedRealtime() - splashStartedAt
        // For example, 600 ms after creation this returns 900; from 1500 ms on, coerceAtLeast
        // returns 0.
        return (MIN_SPLASH_MS - elapsed).coerceAtLeast(0L)
    }

    init {
        viewModelScope.launch {
            try {
                // Timeout throws TimeoutCancellationException, which is caught below so
                // configSettled still becomes true. Uncaught, it would only cancel this
                // coroutine and the flag would stay false.
                val result = withTimeout(CONFIG_TIMEOUT_MS) {
                    systemDataSource.getAppConfig(
                        "Android",
                        Build.MANUFACTURER,
                        SystemUtil.getCurrentAppVersion(),
                    )
                }
                result.onSuccess {
                    Log.d("Landing", "Loaded app config: $it")
                    SystemUtil.saveAppConfig(it)
                    // Only a forced update blocks the landing flow
                    val appVersion = SystemUtil.needDisplayNewAppVersion(it.appVersion)?.takeIf { version -> version.isForce }
                    _uiState.update { old ->
                        old.copy(appConfig = it, configSettled = true, forceUpdate = appVersion)
                    }
                    val remoteVideoUrl = it.landingConfig?.videoUrl.orEmpty()
                    // Reads the state after the update above; no video is cached while a forced
                    // update is pending.
                    if (appVersion == null && _uiState.value.isLoggedIn && remoteVideoUrl.isNotBlank()) {
                        ensureLandingVideoCache(remoteVideoUrl)
                    }
                }
                result.onFailure {
                    Log.e("Landing", "Failed to load app config", it)
                    _uiState.update { old -> old.copy(configSettled = true) }
                }
            } catch (e: TimeoutCancellationException) {
                Log.w("Landing", "Timed out loading app config", e)
                _uiState.update { old ->
                    old.copy(configSettled = true)
                }
            }
        }
    }

    /**
     * A value of 0 or less calls onFinish at once. Otherwise it ticks once per second: 3 shows 2,
     * 1, 0 and calls onFinish after 3 s. A new call, as when the screen is made anew, cancels the
     * countdown before it.
     */
    fun decreaseCountdown(value: Int, onFinish: () -> Unit) {
        countdownJob?.cancel()
        // The stored value, not the argument, is what the check below and each tick read.
        _uiState.update { it.copy(countdown = value) }
        countdownJob = viewModelScope.launch {
            if (_uiState.value.countdown <= 0) {
                onFinish()
                return@launch
            }

            delay(1000L)
            while (true) {
                // Inside run, countdown refers to the previous state's field, so each tick lowers
                // it by exactly one.
                _uiState.update { it.run { copy(countdown = countdown - 1) } }
                if (_uiState.value.countdown <= 0) break
                delay(1000L)
            }
            onFinish()
        }
    }

    /**
     * File work runs on the IO dispatcher. An existing non-empty file is reused without
     * downloading, and the path is published only when a usable file exists.
     */
    private fun ensureLandingVideoCache(remoteVideoUrl: String) {
        viewModelScope.launch {
            val cachedFile = withContext(Dispatchers.IO) {
                val file = landingVideoCacheFile(remoteVideoUrl) ?: return@withContext null
                if ((file.exists() && file.length() > 0L) || downloadLandingVideo(remoteVideoUrl, file)) {
                    file
                } else {
                    null
                }
            }
            cachedFile ?: return@launch
            _uiState.update { old ->
                old.copy(cachedLandingVideoPath = cachedFile.absolutePath)
            }
        }
    }

    // Cache file name is derived from the SHA-256 of the remote URL
    private fun landingVideoCacheFile(remoteVideoUrl: String): File? {
        if (remoteVideoUrl.isBlank()) return null
        // The hex digest is 64 characters, so each URL maps to one fixed name, landing_ plus the
        // digest plus .mp4, and a changed URL gets a new file.
        val hash = MessageDigest.getInstance("SHA-256")
            .digest(remoteVideoUrl.toByteArray())
            .joinToString("") { "%02x".format(it) }
        val dir = File(context.cacheDir, "LandingVideo")
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if it fails, the download's file writes throw
            // and are caught there.
            dir.mkdirs()
        }
        return File(dir, "landing_$hash.mp4")
    }

    private fun downloadLandingVideo(remoteVideoUrl: String, targetFile: File): Boolean {
        // Data goes to a .part file first, so a partial download never sits under the name that
        // the cache check treats as complete.
        val tempFile = File(targetFile.parentFile, targetFile.name + ".part")
        return try {
            if (targetFile.exists()) {
                targetFile.delete()
            }
            URL(remoteVideoUrl).openStream().use { input ->
                tempFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            // An empty download or a failed rename both report false, so no path is published.
            tempFile.length() > 0L && tempFile.renameTo(targetFile)
        } catch (e: Exception) {
            Log.e("Landing", "Failed to cache landing video", e)
            // Both files are removed so a failed attempt leaves nothing that the cache check could
            // take as a finished video.
            tempFile.delete()
            targetFile.delete()
            false
        }
    }
}
