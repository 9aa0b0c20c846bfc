package com.tordenix.netcasttennis.activities.main

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * Both flags stay true until MainScreen calls its consumed callback, which resets them to
     * false.
     */
    private var reportPublished by mutableStateOf(false)
    private var cameraDeleted by mutableStateOf(false)

    // 监听 Intent 的变化
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A missing extra resets that flag to false, so each new intent replaces both events.
        cameraDeleted = intent.getBooleanExtra("camera_material_deleted", false)
        reportPublished = intent.getBooleanExtra("report_published", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state wins over the launch intent, so a flag the screen already consumed stays
        // cleared after recreation.
        cameraDeleted = savedInstanceState?.getBoolean("camera_material_deleted") ?: intent.getBooleanExtra("camera_material_deleted", false)
        // Removed once read so this launch intent cannot raise the event again.
        intent.removeExtra("camera_material_deleted")

        reportPublished = savedInstanceState?.getBoolean("report_published") ?: intent.getBooleanExtra("report_published", false)
        intent.removeExtra("report_published")

        setContent {
            NetcastTennisTheme {
                MainScreen(
                    cameraDeleted = cameraDeleted,
                    onCameraDeletedConsumed = { cameraDeleted = false },
                    reportPublished = reportPublished,
                    onReportPublishedConsumed = { reportPublished = false }
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so an event not yet consumed survives activity recreation.
        outState.putBoolean("report_published", reportPublished)
        outState.putBoolean("camera_material_deleted", cameraDeleted)
        super.onSaveInstanceState(outState)
    }
}
