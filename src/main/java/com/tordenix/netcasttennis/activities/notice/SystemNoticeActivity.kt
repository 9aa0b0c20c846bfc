/*
 * Hosts the system-notice screen in a Hilt activity. SystemNoticeScreen collects
 * SystemNoticeViewModel's paged notices into a refreshable card list. A card tap passes the notice
 * to model.openNotice together with four callbacks that decide which activity to start. The
 * analyze-result and video-comparison callbacks navigate only while the screen's lifecycle is at
 * least RESUMED, while the camera and report callbacks navigate without that check. The report
 * detail is started for a result, so the model hears when it closes. Back navigation sets
 * RESULT_OK before finishing, so a caller that started this activity for a result sees success.
 */
package com.tordenix.netcasttennis.activities.notice

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.aireport.createAiReportDetailIntent
import com.tordenix.netcasttennis.activities.publishpost.analyzevideo.AnalyzeVideoActivityParameter
import com.tordenix.netcasttennis.activities.publishpost.analyzevideo.createAnalyzeVideoActivityIntent
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.createUploadVideoActivityIntent
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.comparisonTitle
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.launchVideoComparisonResultActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.PagingListContent
import com.tordenix.netcasttennis.components.notice.SystemNoticeItemCard
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.space.PostStatus
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.utils.VideoComparisonPendingStore

@AndroidEntryPoint
class SystemNoticeActivity : Hilt_SystemNoticeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                SystemNoticeScreen(
                    onNavBackClick = {
                        setResult(Activity.RESULT_OK)
                        finish()
                    },
                )
            }
        }
    }
}

/**
 * Starts the screen directly. createSystemNoticeActivityIntent below instead returns the intent,
 * for callers that launch it themselves, for example for a result.
 */
fun launchSystemNoticeActivity(context: Context) {
    context.startActivity(Intent(context, SystemNoticeActivity::class.java))
}

fun createSystemNoticeActivityIntent(context: Context): Intent {
    return Intent(context, SystemNoticeActivity::class.java)
}

@Composable
fun SystemNoticeScreen(
    model: SystemNoticeViewModel = hiltViewModel(),
    onNavBackClick: () -> Unit
) {
    val context = LocalContext.current
    // The lifecycle is captured here so each callback can check the current state when it runs,
    // which may be after an async lookup in openNotice.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val noticeItems = model.systemNoticePagingData.collectAsLazyPagingItems()
    // Any return from the report detail, whatever its result code, calls model.onReportClosed.
    val reportLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            model.onReportClosed()
        }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F5F5))
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppTextBar(
            text = stringResource(R.string.settings_system_notice),
            showLeftIcon = true,
            backgroundColor = Color.White,
            onLeftClick = onNavBackClick
        )
        // emptyContent is empty, so a list with no notices shows just the bar and the grey
        // background.
        PagingListContent(
            pagingItems = noticeItems,
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            contentPadding = PaddingValues(horizontal = sectionMargin, vertical = 16.s),
            verticalArrangement = Arrangement.spacedBy(12.s),
            onRefresh = { noticeItems.refresh() },
            emptyContent = {}
        ) {
            // Keying items by notice id keeps each card's identity stable when pages load or
            // refresh and items shift position.
            items(
                count = noticeItems.itemCount,
                key = noticeItems.itemKey { it.id }
            ) { index ->
                val item = noticeItems[index] ?: return@items
                // The string is read here because stringResource is composable and cannot be
                // called inside the onClick lambda.
                val loadFailedMessage = stringResource(R.string.system_notice_analyze_result_load_failed)
                SystemNoticeItemCard(
                    notice = item,
                    onClick = {
                        model.openNotice(
                            notice = item,
                            onOpenAnalyzeResult = { post ->
                                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                    // Runs only if the screen is still resumed when the callback
                                    // arrives. A result that comes after the user has left is
                                    // dropped instead of starting an activity.
                                    context.startActivity(
                                        createAnalyzeVideoActivityIntent(
                                            context,
                                            AnalyzeVideoActivityParameter(post)
                                        )
                                    )
                                }
                            },
                            onOpenVideoComparison = { task ->
                                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                    // Only these comparison modes have a result page
                                    if (!setOf("self_timeline", "self_vs_other", "multi_custom")
                                            .contains(task.comparisonMode)
                                    ) {
                                        // Tasks whose comparisonMode is outside the three
                                        // supported modes have no result page and only get a
                                        // toast. For example, a mode of "other" lands here, while
                                        // "self_vs_other" goes on to the result page.
                                        showToast(context, loadFailedMessage)
                                    } else {
                                        // A task still in ANALYZE_PROCESSING has its id and mode
                                        // saved to VideoComparisonPendingStore before the page
                                        // opens. Tasks in any other status skip the save.
                                        if (task.taskStatus == PostStatus.ANALYZE_PROCESSING) {
                                            VideoComparisonPendingStore.save(task.id, task.comparisonMode)
                                        }
                                        // The task is passed as preloadedResult and its mode
                                        // selects the page title through comparisonTitle. For
                                        // example, a processing "self_vs_other" task is saved
                                        // first and then opened.
                                        launchVideoComparisonResultActivity(
                                            context = context,
                                            taskId = task.id,
                                            pageTitle = comparisonTitle(context, task.comparisonMode),
                                            preloadedResult = task
                                        )
                                    }
                                }
                            },
                            onOpenCameraVideo = { parameter ->
                                context.startActivity(
                                    createUploadVideoActivityIntent(
                                        context,
                                        parameter
                                    )
                                )
                            },
                            onOpenReport = { reportId ->
                                reportLauncher.launch(createAiReportDetailIntent(context, reportId))
                            }
                        )
                    }
                )
            }
        }
    }
}
