/*
 * Stores a language identifier chosen by the user in MMKV and applies it to Android
 * configurations. Without a stored choice, the UI identifier follows the system locale.
 * outputLanguage and the list separator are derived from that identifier. setLanguage persists the
 * choice and then calls apply. apply updates the Application's resources in place and, for any
 * other context, returns a new context built from the adjusted configuration. Every configuration
 * built here forces fontScale to 1.0.
 */
package com.tordenix.netcasttennis.utils

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import android.util.Log

import java.util.Locale

object AppLocaleUtil {
    private const val KEY_APP_LANGUAGE_IDENTIFIER = "app_language_identifier"

    const val LANG_ZH_HANS = "zh-Hans"
    const val LANG_EN = "en"

    const val OUTPUT_LANGUAGE_ZH = "zh"
    const val OUTPUT_LANGUAGE_EN = "en"

    fun outputLanguage(): String {
        val id = getCurrentLanguageIdentifierForUi()
        return if (id == LANG_ZH_HANS) OUTPUT_LANGUAGE_ZH else OUTPUT_LANGUAGE_EN
    }

    fun isEnglishOutput(): Boolean =
        outputLanguage() == OUTPUT_LANGUAGE_EN

    fun listJoinSeparator(): String =
        if (isEnglishOutput()) ", " else "\uff0c"

    fun getPersistedIdentifier(): String? {
        val value = MMKVUtil.getString(KEY_APP_LANGUAGE_IDENTIFIER, "")
        Log.d("language",value)
        // An empty stored value counts as no choice, so callers fall back to the system locale.
        return if (value.isNotEmpty()) value else null
    }

    fun getCurrentLanguageIdentifierForUi(): String {
        getPersistedIdentifier()?.let { return it }
        val primary = Locale.getDefault().language
        // Only the language subtag is checked, so any zh system locale, whatever its region or
        // script, maps to zh-Hans; every other language maps to en.
        return if (primary.startsWith("zh")) LANG_ZH_HANS else LANG_EN
    }

    @get:JvmName("currentLanguageIdentifierForUi")
    val currentLanguageIdentifierForUi: String get() = getCurrentLanguageIdentifierForUi()

    fun localeFromIdentifier(identifier: String): Locale = when (identifier) {
        LANG_ZH_HANS -> Locale.forLanguageTag(LANG_ZH_HANS)
        LANG_EN -> Locale.forLanguageTag(LANG_EN)
        else -> Locale.forLanguageTag(identifier)
    }

    fun setLanguage(context: Context, identifier: String) {
        MMKVUtil.put(KEY_APP_LANGUAGE_IDENTIFIER, identifier)
        apply(context)
    }

    fun apply(context: Context): Context {
        applyToApplication(context)
        // The Application was already updated in place by applyToApplication, so it is returned
        // unchanged.
        if (context is Application) return context
        val config = configurationWithAppLocale(context.resources.configuration)
        return context.createConfigurationContext(config)
    }

    private fun applyToApplication(context: Context) {
        val app = when (context) {
            is Application -> context
            else -> context.applicationContext ?: return
        }
        val config = configurationWithAppLocale(app.resources.configuration)
        app.resources.updateConfiguration(config, app.resources.displayMetrics)
    }

    private fun configurationWithAppLocale(base: Configuration): Configuration {
        val config = Configuration(base)
        config.fontScale = 1.0f
        // With no stored choice, the base locale is kept, but the font scale is still reset.
        getPersistedIdentifier()?.let { id ->
            val locale = localeFromIdentifier(id)
            // Also changes the process-wide default Locale, so locale-sensitive formatting
            // elsewhere follows the chosen language.
            Locale.setDefault(locale)
            config.setLocales(LocaleList(locale))
        }
        return config
    }
}
