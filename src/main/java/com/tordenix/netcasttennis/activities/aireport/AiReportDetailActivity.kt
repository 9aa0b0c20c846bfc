/*
 * Shows one AI report by id: the activity reads the id from its intent and hosts
 * AiReportDetailRoute, which ties the view model's state to the current account id from
 * AccountUtil and wires save, share and publish to AiReportDetailScreen. Report loading runs
 * through collectAccountReport while the screen is at least started, and it restarts on retry.
 * ReportDetailBody draws the video or comparison result both on screen and for the off-screen
 * image that export saves or shares. detailMessage picks the text shown when no readable result is
 * available.
 */
package com.tordenix.netcasttennis.activities.aireport

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.publishpost.PublishVideoPostActivityParameter
import com.tordenix.netcasttennis.activities.publishpost.createPublishVideoPostActivityIntent
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.ComparisonReportContent
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.ComparisonResultTabs
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.ReportResultBottomBar
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.comparisonTitle
import com.tordenix.netcasttennis.components.space.PostVideoResultReport
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.aireport.ComparisonCoverData
import com.tordenix.netcasttennis.core.model.aireport.ReportDetail
import com.tordenix.netcasttennis.core.net.resp.ReportErrorCodes
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.WechatUtil
import com.tordenix.netcasttennis.utils.renderComposeBitmap
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AiReportDetailActivity : Hilt_AiReportDetailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the same literal keys that EXTRA_REPORT_ID and EXTRA_SHOW_ANALYSIS hold; an intent
        // with a missing or blank id closes the screen before any content is set.
        val reportId = intent.getStringExtra("report_id").orEmpty()
        if (reportId.isBlank()) {
            finish()
            return
        }
        val showAnalysis = intent.getBooleanExtra("show_analysis", false)

        setContent {
            NetcastTennisTheme {
                AiReportDetailRoute(
                    reportId = reportId,
                    onBack = ::finish,
                    showAnalysis = showAnalysis
                )
            }
        }
    }
}

private const val EXTRA_REPORT_ID = "report_id"

private const val EXTRA_SHOW_ANALYSIS = "show_analysis"

/**
 * Opens without the analysis flag, so the processing screen is never shown and the report view
 * comes up directly.
 */
fun launchAiReportDetailActivity(context: Context, reportId: String) {
    context.startActivity(createAiReportDetailIntent(context, reportId))
}

fun createAiReportDetailIntent(context: Context, reportId: String): Intent {
    return Intent(context, AiReportDetailActivity::class.java)
        .putExtra(EXTRA_REPORT_ID, reportId)
}

/**
 * Same intent as the detail one, plus the flag that lets the route show the processing screen
 * while analysis runs.
 */
fun createAiReportAnalysisIntent(context: Context, reportId: String): Intent {
    return createAiReportDetailIntent(context, reportId).putExtra(EXTRA_SHOW_ANALYSIS, true)
}

@Composable
internal fun AiReportDetailRoute(
    reportId: String,
    onBack: () -> Unit,
    showAnalysis: Boolean = false,
    model: AiReportDetailViewModel = hiltViewModel(),
) {
    // The State holder is kept as well as its delegated value because exportReport is handed the
    // holder itself.
    val accountState = AccountUtil.accountId.collectAsStateWithLifecycle()
    val account by accountState
    val state by model.state.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    // The retry button bumps this; as a LaunchedEffect key, each change cancels the report
    // collection and starts it again.
    var refreshKey by remember { mutableIntStateOf(0) }
    LaunchedEffect(model, lifecycleOwner, reportId, refreshKey, showAnalysis) {
        // Collection stops when the screen drops below STARTED, and collectAccountReport runs
        // again from the start each time the screen comes back.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collectAccountReport(showAnalysis, model, reportId)
        }
    }

    val context = LocalContext.current
    // Saveable so the in-flight flag survives a configuration change; the result callback clears
    // it whatever the publish activity returns.
    var publishing by rememberSaveable { mutableStateOf(false) }
    val publishLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { publishing = false },
    )
    val rootView = LocalView.current.rootView as? ViewGroup
    val scope = rememberCoroutineScope()
    // Both flags are keyed on account and reportId, so a new account or report gets fresh holders,
    // with exporting false and screenActive true.
    val exportingState = remember(account, reportId) { mutableStateOf(false) }
    var exporting by exportingState
    val screenActiveState = remember(account, reportId) { mutableStateOf(true) }
    val screenActive by screenActiveState
    // Keyed like the flags above, so the effect is disposed and rebuilt with the new holder when
    // the account or reportId changes.
    DisposableEffect(account, reportId) {
        ActiveDisposable(screenActiveState)
    }
    // State left from another account is never shown; until the view model reports for the current
    // account, a fresh ReportDetailState for that account is used instead.
    val detailState = state.takeIf { it.account == account } ?: ReportDetailState(account)
    val wechatInstallRequired = stringResource(R.string.common_wechat_install_required)
    val saveFailed = stringResource(R.string.comparison_report_save_failed)
    val saved = stringResource(R.string.comparison_report_saved)
    val report = detailState.report
    val shareText = stringResource(R.string.comparison_share_text, report?.title.orEmpty())

    // Renders the report off-screen, then saves it or shares it to WeChat.
    fun export(share: Boolean, tab: Int) {
        // Nothing is exported unless the report has a readable result, and a tap while an export
        // is already running is ignored.
        val readableReport = detailState.report?.takeIf { it.hasReadableResult() } ?: return
        if (exporting) return
        // The WeChat check applies only to sharing and runs before the flag is set, so a missing
        // app still leaves saving possible.
        if (share && !WechatUtil.initWXAPI(context)) {
            showToast(context, wechatInstallRequired)
            return
        }
        // Set before rendering starts, so the bottom bar, enabled only when not saving, is
        // disabled while the bitmap is produced.
        exporting = true
        // Renders the same ReportDetailBody and tab that are on screen, with the image height
        // capped at 8192 pixels.
        renderComposeBitmap(
            context,
            rootView,
            { ReportDetailBody(readableReport, tab) },
            maxHeightPx = 8192,
            backgroundColor = -1,
        ) { bitmap ->
            // Only continue while the screen is still shown for the same account.
            if (screenActive && AccountUtil.accountId.value == account &&
                lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            ) {
                scope.launch {
                    // Saving runs on this coroutine, and exportReport clears the flag whether or
                    // not a file came back.
                    exportReport(
                        lifecycleOwner, context, saveFailed, share, saved, readableReport,
                        shareText, bitmap, screenActiveState, accountState, exportingState,
                    )
                }
            } else {
                // When the result can no longer be used, the bitmap, which may be null, is
                // released here and the flag is reset so export can run again.
                bitmap?.recycle()
                exporting = false
            }
        }
    }

    // && binds tighter than ||, so the processing screen shows when showAnalysis is set, there is
    // no error, and the report is either still loading or Active with analysis in progress. For
    // example, a loaded report with status Active and analysisStatus AnalyzeProcessing shows it,
    // while status Deleted falls through to the detail screen.
    if (showAnalysis && detailState.error == null &&
        (detailState.loading || report?.status == "Active" &&
                report.analysisStatus == "AnalyzeProcessing")
    ) {
        AiReportProcessingScreen(report, detailState.clock, onBack)
    } else {
        // The publish callback checks again at tap time rather than relying on how the top bar was
        // built: no publish may be in flight, the report must be a readable video report with a
        // video result or a comparison report with cover data, the account must be unchanged, and
        // the screen must be at least RESUMED.
        AiReportDetailScreen(
            state = detailState,
            onBack = onBack,
            onRetry = { refreshKey += 1 },
            saving = exporting,
            onSave = { tab -> export(false, tab) },
            onShare = { tab -> export(true, tab) },
            onPublish = {
                val currentReport = detailState.report
                if (!publishing && currentReport != null && currentReport.hasReadableResult() &&
                    (currentReport.reportType == "video" && currentReport.videoResult != null ||
                            currentReport.reportType == "comparison" &&
                            ComparisonCoverData.from(currentReport.comparisonResult) != null) &&
                    AccountUtil.accountId.value == account &&
                    lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                ) {
                    // For a comparison report video is null, so the video URL becomes empty and
                    // the duration 0.0. The cover URL prefers the report's non-blank coverUrl,
                    // then the video cover, then an empty string.
                    val video = currentReport.videoResult
                    // Set before launching so rapid taps cannot start the publish activity twice.
                    publishing = true
                    publishLauncher.launch(
                        createPublishVideoPostActivityIntent(
                            context,
                            PublishVideoPostActivityParameter(
                                videoCoverOssUrl = currentReport.coverUrl?.takeIf(String::isNotBlank)
                                    ?: video?.originalVideoMeta?.cover.orEmpty(),
                                videoOssUrl = video?.originalVideoUrl.orEmpty(),
                                reportId = currentReport.reportId,
                                reportAccountId = account,
                                reportNtrpDetail = video?.ntrpDetail,
                                reportDuration = video?.originalVideoMeta?.duration ?: 0.0,
                                comparisonCover =
                                    ComparisonCoverData.from(currentReport.comparisonResult),
                            )
                        )
                    )
                }
            },
        )
    }
}

@Composable
fun AiReportDetailScreen(
    state: ReportDetailState,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    saving: Boolean = false,
    onSave: (Int) -> Unit = {},
    onShare: (Int) -> Unit = {},
    onPublish: (() -> Unit)? = null,
) {
    val report = state.report
    // A report counts as readable only once loading has ended without error and the report itself
    // says it has a readable result.
    val hasReadableResult = !state.loading && state.error == null &&
            report != null && report.hasReadableResult()
    // Saved per account and report, so opening another report starts again on the first tab.
    var selectedTab by rememberSaveable(state.account, report?.reportId) { mutableIntStateOf(0) }
    val title = if (report?.reportType == "comparison") {
        comparisonTitle(report.comparisonMode.orEmpty())
    } else {
        stringResource(R.string.ai_report_detail_title)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // The publish button shows for any readable result, but it gets an action only for video
        // reports or comparison reports with cover data; otherwise it receives null.
        ReportDetailTopBar(
            title = title,
            onBack = onBack,
            showPublish = hasReadableResult,
            onPublish = if (hasReadableResult && (report?.reportType == "video" ||
                        report?.reportType == "comparison" &&
                        ComparisonCoverData.from(report?.comparisonResult) != null)
            ) {
                onPublish
            } else {
                null
            },
        )
        if (hasReadableResult && report != null) {
            // Only comparison reports show tabs; for video reports nothing here changes
            // selectedTab from 0.
            if (report.reportType == "comparison") {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    ComparisonResultTabs(selected = selectedTab, onSelect = { selectedTab = it })
                }
            }
            // Keying on report and tab gives each tab a new scroll state, so switching tabs starts
            // at the top.
            key(report.reportId, selectedTab) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    ReportDetailBody(report, selectedTab)
                }
            }
            // The selected tab is passed on so that save and share render the tab the user is
            // looking at.
            ReportResultBottomBar(
                modifier = Modifier.fillMaxWidth(),
                onSave = { onSave(selectedTab) },
                onShare = { onShare(selectedTab) },
                enabled = !saving,
            )
        } else {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(24.getS()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                // Without a readable result, a spinner shows while loading; otherwise a message
                // from detailMessage appears with a retry button.
                if (state.loading) {
                    CircularProgressIndicator(color = Color(0xFF8148DE))
                } else {
                    Text(
                        text = state.detailMessage(),
                        textAlign = TextAlign.Center,
                    )
                    TextButton(onClick = onRetry) {
                        Text(stringResource(R.string.ai_report_retry))
                    }
                }
            }
        }
    }
}

@Composable
fun ReportDetailBody(report: ReportDetail, selectedTab: Int) {
    when (report.reportType) {
        "comparison" -> report.comparisonResult?.let {
            ComparisonReportContent(
                result = it,
                tab = selectedTab,
            )
        }
        "video" -> report.videoResult?.let {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(vertical = 12.getS()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                PostVideoResultReport(
                    postVideoResult = it,
                    mode = "analyze",
                )
            }
        }
    }
}

/**
 * The checks run in order and the first match wins. Server error codes come before any other
 * error, and a report with status Deleted gets the deleted message even without an error; for
 * example, an UNAUTHORIZED error shows the login message even if the report is also deleted.
 */
@Composable
private fun ReportDetailState.detailMessage(): String = when {
    (error as? ResponseServerError)?.code == ReportErrorCodes.UNAUTHORIZED -> stringResource(R.string.ai_report_list_login)
    (error as? ResponseServerError)?.code == ReportErrorCodes.UNAVAILABLE -> stringResource(R.string.ai_report_list_unavailable)
    (error as? ResponseServerError)?.code == ReportErrorCodes.DELETED ||
            report?.status == "Deleted" -> stringResource(R.string.ai_report_detail_deleted)
    (error as? ResponseServerError)?.code == ReportErrorCodes.NOT_FOUND -> stringResource(R.string.ai_report_detail_not_found)
    // Any other error, including ones that are not server errors, gets the generic load failure
    // text before the analysis status is looked at.
    error != null -> stringResource(R.string.ai_report_detail_load_failed)
    report?.analysisStatus == "AnalyzeProcessing" -> stringResource(R.string.ai_report_processing)
    report?.analysisStatus == "AnalyzeFailed" -> stringResource(R.string.ai_report_analysis_failed)
    else -> stringResource(R.string.comparison_report_empty)
}
