package com.tordenix.netcasttennis.activities.userservice

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Marks this activity as a Hilt injection point for dependencies used from its content.
 */
@AndroidEntryPoint
class ServiceFormActivity : Hilt_ServiceFormActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is missing, onCreate returns before setContent, so no screen content is
        // set.
        val parameter: ServiceFormActivityParameter =
            IntentCompat.getParcelableExtra(
                intent,
                "PAGE_PARAMETER",
                ServiceFormActivityParameter::class.java,
            ) ?: return
        setContent {
            NetcastTennisTheme {
                ServiceFormScreen(
                    parameter = parameter,
                    onNavigateBack = {
                        finish()
                    },
                )
            }
        }
    }
}
