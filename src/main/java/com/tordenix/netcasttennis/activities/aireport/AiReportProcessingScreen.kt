/*
 * Shows a waiting view while a report is produced, estimating its progress from a clock that is
 * re-read every second. The ticking loop runs only while the host lifecycle is at least STARTED,
 * and each new time recomposes the screen and re-runs estimateReportProgress for the progress bar.
 * Back and the top bar's left icon only open a confirmation dialog, and onExit is called solely
 * from its confirm action.
 */
package com.tordenix.netcasttennis.activities.aireport

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.CustomAlertDialog
import com.tordenix.netcasttennis.components.publish.AnalyzeProcessingProgressBar
import com.tordenix.netcasttennis.components.publish.RollingAnalyzeTags
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.aireport.ReportDetail
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import kotlinx.coroutines.delay

/**
 * AI 报告生成中页面：进度条 + 循环标签，返回时弹窗确认退出。
 */
@Composable
fun AiReportProcessingScreen(
    detail: ReportDetail?,
    clock: ReportClock?,
    onExit: () -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on detail so the conversion reruns only for a new detail; a null detail gives a null
    // item, and then progress is null too.
    val item = remember(detail) { detail?.toListItem() }

    // 驱动进度计算的当前时间流
    var now by remember(clock) { mutableStateOf(clock?.nowMillis()) }

    // Restarts, cancelling the old loop, when the lifecycle owner or clock changes; with a null
    // clock no loop starts and now stays null.
    LaunchedEffect(lifecycleOwner, clock) {
        if (clock == null) return@LaunchedEffect
        // The block is cancelled when the lifecycle drops below STARTED and relaunched on return,
        // so the endless loop does not run while hidden.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // 每秒刷新一次当前时间
            while (true) {
                now = clock.nowMillis()
                delay(1000)
            }
        }
    }


    // Not remembered, so it is recalculated on every recomposition, including each one the
    // one-second tick causes.
    val progress = item?.let { estimateReportProgress(it, now) }


    // Saveable so the dialog stays open across configuration changes such as rotation.
    var showExitDialog by rememberSaveable { mutableStateOf(false) }
    BackHandler { showExitDialog = true }

    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.analyze_pending_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppTextBar(
                text = stringResource(R.string.analyze_video_processing_title),
                showLeftIcon = true,
                backgroundImage = R.drawable.analyze_pending_main,
                onLeftClick = { showExitDialog = true }
            )
            Spacer(modifier = Modifier.height(getS(32)))

            RollingAnalyzeTags(
                modifier = Modifier.width(sectionWidth),
                tags = stringArrayResource(R.array.analyze_video_pending_tags).toList()
            )
            // Takes the leftover column height, pushing the progress bar to the bottom.
            Spacer(modifier = Modifier.weight(1f))

            AnalyzeProcessingProgressBar(progress = progress?.percent)
        }
    }

    if (showExitDialog) {
        // Confirm hides the dialog before calling onExit; dismiss only hides it.
        CustomAlertDialog(
            title = stringResource(R.string.ai_report_exit_processing_title),
            confirmText = stringResource(R.string.common_confirm),
            cancelText = stringResource(R.string.settings_cancel),
            confirmTextColor = Color(0xFFFF3B30),
            onConfirm = {
                showExitDialog = false
                onExit()
            },
            onDismiss = {
                showExitDialog = false
            }
        )
    }
}
