/*
 * Hosts the screen where a user publishes a video post, built from a parcelable parameter that
 * travels in the launching intent. The activity checks the parameter, initializes the view model
 * with it, and renders PublishVideoPostScreen. The screen reads the view model's UI state for
 * content, address, cover, visibility and submit status, and sends edits back through its update
 * methods. When submit status becomes "finished" and the view model allows it, the screen calls
 * the activity back. The activity then sets RESULT_PUBLISH_SUCCESS and finishes, returning to main
 * first when the post came from a report.
 */
package com.tordenix.netcasttennis.activities.publishpost

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.main.returnToMainAfterReportPublished
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoActivityParameter
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.launchUploadVideoActivity
import com.tordenix.netcasttennis.activities.userinfoeditor.createCommonTextLineEditorIntent
import com.tordenix.netcasttennis.components.common.AddressPickScreen
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.publish.PublishBottomBar
import com.tordenix.netcasttennis.components.publish.PublishContentEditPanel
import com.tordenix.netcasttennis.components.publish.RankingEligibility
import com.tordenix.netcasttennis.components.publish.RankingEligibilityHint
import com.tordenix.netcasttennis.components.publish.RankingParticipationSheet
import com.tordenix.netcasttennis.components.space.PostNtrpScoreBlock
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth

@AndroidEntryPoint
class PublishVideoPostActivity : Hilt_PublishVideoPostActivity() {

	/**
	 * Both this property and the screen's default hiltViewModel() are scoped to this activity, so
	 * they resolve to the same view model instance.
	 */
	private val model: PublishVideoPostViewModel by viewModels()

	override fun finish() {
		// closePage runs before the platform finish, so every explicit finish through this
		// override tells the view model that the page is closing.
		model.closePage()
		super.finish()
	}

	override fun onDestroy() {
		// The isFinishing check skips closePage on configuration-change destroys, where the view
		// model outlives the activity.
		if (isFinishing) {
			model.closePage()
		}
		super.onDestroy()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The key must match the one written by createPublishVideoPostActivityIntent; IntentCompat
		// gives the typed lookup across API levels.
		val parameterValue = IntentCompat.getParcelableExtra(
			intent,
			"PAGE_PARAMETER",
			PublishVideoPostActivityParameter::class.java
		)

		// A usable parameter needs a report id or a non-blank video URL. For example, reportId
		// null with videoOssUrl "  " finishes at once, and the return keeps setContent from
		// running.
		if (parameterValue == null || (parameterValue.reportId == null && parameterValue.videoOssUrl.isBlank())) {
			finish()
			return
		}

		// The screen calls initWithParam again from its LaunchedEffect(param), so the view model
		// receives the same parameter twice on first launch.
		model.initWithParam(parameterValue)

		setContent {
			NetcastTennisTheme {
				PublishVideoPostScreen(
					param = parameterValue,
					onFinish = {
						finish()
					},
					onPublishFinish = {
						if (parameterValue.reportId != null) {
							// Only report-based publishes navigate back to main; other flows just
							// finish with the result code.
							returnToMainAfterReportPublished(this)
						}
						setResult(RESULT_PUBLISH_SUCCESS)
						finish()
					}
				)
			}
		}
	}
}

/**
 * These custom result codes differ from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so
 * callers can tell them apart.
 */
const val RESULT_PUBLISH_SUCCESS = 1001
const val RESULT_DISMISS_PUBLISH_FLOW = 1002

fun launchPublishVideoPostActivity(context: Context, param: PublishVideoPostActivityParameter) {
    // Starts the activity without a result callback; a caller that needs RESULT_PUBLISH_SUCCESS
    // must launch the intent from createPublishVideoPostActivityIntent for a result.
    context.startActivity(createPublishVideoPostActivityIntent(context, param))
}

fun createPublishVideoPostActivityIntent(context: Context, param: PublishVideoPostActivityParameter): Intent {
    return Intent(context, PublishVideoPostActivity::class.java).apply {
        putExtra("PAGE_PARAMETER", param)
    }
}

/**
 * Draws the publish form: the cover, the content editor, the NTRP and ranking section, and the
 * bottom bar. It also draws the ranking sheet and address picker as overlays controlled by local
 * visibility flags.
 */
@Composable
fun PublishVideoPostScreen(
    param: PublishVideoPostActivityParameter,
    onFinish: () -> Unit,
    onPublishFinish: () -> Unit,
    viewModel: PublishVideoPostViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val scrollState = androidx.compose.foundation.rememberScrollState()
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    var rankingSheetVisible by remember { mutableStateOf(false) }

    val nicknameLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only an OK result carrying a "result_text" extra updates the nickname; cancels and
            // missing extras change nothing.
            val value = result.data?.getStringExtra("result_text")
            if (value != null) viewModel.updateNickname(value)
        }
    }

    // Comparison posts show no NTRP score block
    val displayNtrpDetail = if (param.comparisonCover != null) null else param.reportNtrpDetail
        ?: param.analyzePendingPost?.takeIf { param.useAnalyzePendingPost }?.postVideoResult?.ntrpDetail
    // Report flows use reportDuration. Other flows use the pending post's original video duration
    // when useAnalyzePendingPost is true, and 0.0 otherwise.
    val displayDuration = if (param.reportId != null) param.reportDuration else (param.analyzePendingPost?.takeIf { param.useAnalyzePendingPost }?.postVideoResult?.originalVideoMeta?.duration ?: 0.0)

    // An empty nickname in state falls back to the pending post author's name, and to "" when
    // there is none.
    val displayNickname = uiState.nickname.ifEmpty {
        param.analyzePendingPost?.takeIf { param.useAnalyzePendingPost }?.postAuthor?.name ?: ""
    }
    var addressPickScreenVisible by remember { mutableStateOf(false) }
    var contentEditFocused by remember { mutableStateOf(false) }
    val publishPostTitle = stringResource(R.string.publish_post_title)
    val publishMoodPlaceholder = stringResource(R.string.publish_mood_placeholder)
    val userinfoEditNicknameTitle = stringResource(R.string.userinfo_edit_nickname_title)
    val userinfoNicknameHint = stringResource(R.string.userinfo_nickname_hint)
    // The lifecycle owner is needed so that the publish completion below waits until the screen is
    // resumed.
    val lifecycleOwner = LocalLifecycleOwner.current

    // While the address picker or ranking sheet is shown, this handler is disabled, so back does
    // not finish the page.
    BackHandler(enabled = !addressPickScreenVisible && !rankingSheetVisible, onBack = onFinish)
    val submitStatus = uiState.submitStatus
    // Restarts whenever submitStatus changes and exits unless it is "finished". It then rechecks
    // canFinishPublication on every entry into RESUMED, so a publish that completes in the
    // background finishes the page only once the user returns.
    LaunchedEffect(submitStatus, lifecycleOwner) {
        if (uiState.submitStatus != "finished") return@LaunchedEffect
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            if (viewModel.canFinishPublication()) onPublishFinish()
        }
    }
    // Re-runs initWithParam only when param changes.
    LaunchedEffect(param) {
        viewModel.initWithParam(param)
    }
    LaunchedEffect(contentEditFocused) {
        // Scrolling to maxValue brings the edit panel into view when it gains focus.
        if (contentEditFocused) scrollState.animateScrollTo(scrollState.maxValue)
    }

    // Tapping any empty area clears focus, which dismisses the keyboard.
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF5F4F5)).clickable { focusManager.clearFocus() }) {
        AppTextBar(text = publishPostTitle, showLeftIcon = true, backgroundColor = Color(0xFFF5F4F5), onLeftClick = onFinish)
        // weight(1f) gives the scroll area all the height left above the bottom bar; imePadding
        // keeps content above the keyboard.
        Column(modifier = Modifier.weight(1f).verticalScroll(scrollState).fillMaxWidth().padding(horizontal = sectionMargin).imePadding(), horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(modifier = Modifier.height(getS(16)))
            // Comparison posts show the generated cover box. Otherwise the video cover appears
            // only when its URL is non-blank, and neither is drawn if both checks fail.
            if (param.comparisonCover != null) {
                Box(modifier = Modifier.width(sectionWidth).height(getS(220)).clip(RoundedCornerShape(getS(16))).background(Color(0xFFF8F5FF)), contentAlignment = Alignment.Center) {
                    // Branch order sets priority: a local bitmap first, then an uploaded URL, then
                    // a retry button after failure, and otherwise a spinner while the cover is
                    // prepared.
                    when {
                        uiState.comparisonCoverBitmap != null -> {
                            Image(
                                bitmap = uiState.comparisonCoverBitmap!!.asImageBitmap(),
                                contentDescription = stringResource(R.string.comparison_publish_cover),
                                modifier = Modifier.width(getS(190.81)).height(getS(210)),
                                contentScale = ContentScale.Fit
                            )
                        }
                        !uiState.uploadedCoverUrl.isNullOrBlank() -> {
                            AsyncImage(
                                model = uiState.uploadedCoverUrl,
                                contentDescription = stringResource(R.string.comparison_publish_cover),
                                modifier = Modifier.width(getS(190.81)).height(getS(210)),
                                contentScale = ContentScale.Fit
                            )
                        }
                        uiState.coverFailed -> TextButton(onClick = viewModel::prepareComparisonCover) { Text(stringResource(R.string.comparison_cover_retry), color = MaterialTheme.colorScheme.primary) }
                        else -> CircularProgressIndicator(color = Color(0xFF8148DE))
                    }
                }
            } else if (param.videoCoverOssUrl.isNotBlank()) {
                AsyncImage(model = param.videoCoverOssUrl, contentDescription = null, modifier = Modifier.width(sectionWidth).height(getS(203)).clip(RoundedCornerShape(getS(16))))
                Spacer(modifier = Modifier.height(getS(16)))
            }
            // Content is capped at 200 characters and becomes read-only while editLocked is set.
            // Clearing focus before opening the address picker hides the keyboard.
            PublishContentEditPanel(
                content = uiState.content,
                onContentChange = { viewModel.updateContent(it) },
                placeholder = publishMoodPlaceholder,
                maxLength = 200,
                address = uiState.address,
                onAddressBlockClick = { focusManager.clearFocus(); addressPickScreenVisible = true },
                onFocusChange = { contentEditFocused = it },
                readOnly = uiState.editLocked
            )
            Spacer(modifier = Modifier.height(getS(16)))
            // The NTRP score block and ranking hint appear only when there is NTRP detail, which
            // comparison posts never have.
            if (displayNtrpDetail != null) {
                PostNtrpScoreBlock(ntrpDetail = displayNtrpDetail)
                Spacer(modifier = Modifier.height(getS(10)))
                // Eligibility depends on nickname, serial index, public visibility (the inverse of
                // onlySelfAvailable) and duration; failedCount drives the hint, and tapping the
                // hint opens the ranking sheet.
                val eligibility = RankingEligibility.evaluate(
                    displayNickname,
                    uiState.serialIndex,
                    !uiState.onlySelfAvailable,
                    displayDuration
                )
                RankingEligibilityHint(failedCount = eligibility.failedCount, onClick = {
                    focusManager.clearFocus()
                    rankingSheetVisible = true
                })
                Spacer(modifier = Modifier.height(getS(16)))
            }
            Spacer(modifier = Modifier.height(getS(80)))
        }
        PublishBottomBar(
            buttonText = uiState.buttonText,
            buttonEnabled = uiState.submitStatus == "waiting" && (param.comparisonCover == null || uiState.comparisonCoverBitmap != null || !uiState.uploadedCoverUrl.isNullOrBlank()),
            onButtonClick = {
                focusManager.clearFocus()
                viewModel.triggerSubmit()
            },
            agreementUnchecked = uiState.onlySelfAvailable,
            onOnlySelfAvailableClick = { viewModel.toggleOnlySelfAvailable() },
            agreementClickEnabled = !uiState.editLocked,
        )
    }
    // The sheet shares the NTRP-detail condition. Setting a name closes the sheet and opens a 2 to
    // 16 character line editor seeded with the stored nickname. Reanalyze closes the page and
    // starts the upload flow with an empty parameter.
    if (rankingSheetVisible && displayNtrpDetail != null) {
        RankingParticipationSheet(
            userName = displayNickname,
            serialIndex = uiState.serialIndex,
            isPublic = !uiState.onlySelfAvailable,
            duration = displayDuration,
            onClose = { rankingSheetVisible = false },
            onSetName = {
                rankingSheetVisible = false
                nicknameLauncher.launch(
                    createCommonTextLineEditorIntent(
                        context = context,
                        initText = uiState.nickname,
                        title = userinfoEditNicknameTitle,
                        maxLength = 16,
                        minLength = 2,
                        hint = userinfoNicknameHint
                    )
                )
            },
            onEnablePublic = {
                viewModel.enablePublic()
                rankingSheetVisible = false
            },
            onReanalyze = {
                rankingSheetVisible = false
                onFinish()
                launchUploadVideoActivity(context, UploadVideoActivityParameter(""))
            }
        )
    }
    // The picker is drawn after the main column so it appears above it, and picking an address
    // both saves it and closes the picker.
    if (addressPickScreenVisible) {
        AddressPickScreen(onClose = { addressPickScreenVisible = false }, onPickAddress = { viewModel.updateAddress(it); addressPickScreenVisible = false })
    }
}
