/*
 * Base activity that wraps its context with AppLocaleUtil.apply and draws edge to edge. It saves
 * the persisted language identifier in onCreate and recreates itself on resume if that identifier
 * has changed, which runs attachBaseContext again.
 */
package com.tordenix.netcasttennis.activities

import android.content.Context
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge

import com.tordenix.netcasttennis.utils.AppLocaleUtil

open class BaseActivity : ComponentActivity() {

    private var persistedLanguageIdAtCreate: String? = null

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppLocaleUtil.apply(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        persistedLanguageIdAtCreate = AppLocaleUtil.getPersistedIdentifier()
        enableEdgeToEdge()
    }

    override fun onPostResume() {
        super.onPostResume()
        // This is a plain != on nullable strings, so a change from null or to null also triggers
        // recreate.
        if (AppLocaleUtil.getPersistedIdentifier() != persistedLanguageIdAtCreate) {
            recreate()
        }
    }
}
