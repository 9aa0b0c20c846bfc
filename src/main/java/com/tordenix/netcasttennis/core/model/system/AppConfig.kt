/*
 * Holds the app's configuration as one immutable value decoded with kotlinx.serialization from
 * snake_case keys.
 */
package com.tordenix.netcasttennis.core.model.system

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The version, web URL and UI keys are required, while missing landing or analyze keys decode to
 * null.
 */
@Serializable
data class AppConfig(
    @SerialName("app_version")
    val appVersion: AppVersion,
    @SerialName("web_url_config")
    val webUrlConfig: WebUrlConfig,
    @SerialName("ui_config")
    val uiConfig: UiConfig,
    @SerialName("landing_config")
    val landingConfig: LandingConfig? = null,
    @SerialName("analyze_config")
    val analyzeConfig: AnalyzeConfig? = null
)
