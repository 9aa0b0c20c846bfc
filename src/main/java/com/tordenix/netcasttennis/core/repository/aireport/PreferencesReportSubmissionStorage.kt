/*
 * Stores one string per user in a private SharedPreferences file, under the key "account_"
 * followed by the user id, to back ReportSubmissionStorage.
 */
package com.tordenix.netcasttennis.core.repository.aireport

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PreferencesReportSubmissionStorage @Inject constructor(
    @ApplicationContext context: Context,
) : ReportSubmissionStorage {
    private val preferences: SharedPreferences = context.getSharedPreferences(
        "report_pending_submissions_v1",
        Context.MODE_PRIVATE,
    )

    /**
     * Returns null when nothing has been written for this user.
     */
    override fun read(userId: String): String? = preferences.getString("account_$userId", null)

    override fun write(userId: String, value: String) {
        // commit() writes synchronously and returns false on failure; throwing IOException here
        // means a returning write really was persisted.
        if (!preferences.edit().putString("account_$userId", value).commit()) {
            throw IOException("Unable to save report submission")
        }
    }
}
