package com.tordenix.netcasttennis.activities.settings.order

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Marked as a Hilt entry point so dependencies can be injected into this activity.
 */
@AndroidEntryPoint
class OrderListActivity : Hilt_OrderListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { NetcastTennisTheme { OrderListContent() } }
    }
}
