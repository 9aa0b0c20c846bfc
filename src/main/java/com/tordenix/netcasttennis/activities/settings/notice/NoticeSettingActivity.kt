/*
 * Shows a settings screen with two notification switches, one for system notices and one for
 * private messages, each backed by NoticeSettingViewModel. NoticeSettingActivity only hosts the
 * themed content, and launchNoticeSettingActivity starts it with no extras. The content collects
 * the view model's two boolean flows and renders the switches from them. A toggle sends the
 * requested value to the matching update method, and a switch changes only when its flow emits
 * that value.
 */
package com.tordenix.netcasttennis.activities.settings.notice

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.settings.SettingHorizontalDivider
import com.tordenix.netcasttennis.components.settings.SwitchItem
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sectionWidth

/**
 * Annotated for Hilt so that hiltViewModel inside the content can supply NoticeSettingViewModel.
 */
@AndroidEntryPoint
class NoticeSettingActivity : Hilt_NoticeSettingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                NoticeSettingContent()
            }
        }
    }
}

/**
 * Uses a plain explicit intent with no extras, since the screen takes no input.
 */
fun launchNoticeSettingActivity(context: Context) {
    val intent = Intent(context, NoticeSettingActivity::class.java)
    context.startActivity(intent)
}

@Composable
private fun NoticeSettingContent() {
    val context = LocalContext.current
    val viewModel = hiltViewModel<NoticeSettingViewModel>()
    // Collection pauses while the lifecycle is below started, so the switches pick up the latest
    // values again when the screen returns.
    val systemNoticeEnabled by viewModel.isSystemNoticeAvailable.collectAsStateWithLifecycle()
    val userMessageNoticeEnabled by viewModel.isUserMessageNoticeAvailable.collectAsStateWithLifecycle()
    val title = stringResource(R.string.settings_notification)
    val systemNoticeTitle = stringResource(R.string.settings_system_notice)
    val privateMessageTitle = stringResource(R.string.settings_private_message)
    val bgColor = Color(0xFFF5F4F5)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bgColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Back navigation casts the composition context to Activity, which holds because this
        // private content is set only from NoticeSettingActivity.
        AppTextBar(
            text = title,
            showLeftIcon = true,
            onLeftClick = { (context as Activity).finish() }
        )

        Spacer(modifier = Modifier.height(16.s))

        // A white rounded card of section width groups both switches, with a divider drawn between
        // them.
        Column(
            modifier = Modifier
                .width(sectionWidth)
                .clip(shape = RoundedCornerShape(8.s))
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // checked is not held locally, so a toggle shows only after the view model's flow
            // reflects the new value.
            SwitchItem(
                title = systemNoticeTitle,
                checked = systemNoticeEnabled,
                onCheckedChange = { viewModel.updateSystemNoticeSetting(it) }
            )
            SettingHorizontalDivider()
            SwitchItem(
                title = privateMessageTitle,
                checked = userMessageNoticeEnabled,
                onCheckedChange = { viewModel.updateUserMessageNoticeSetting(it) }
            )
        }
    }
}
