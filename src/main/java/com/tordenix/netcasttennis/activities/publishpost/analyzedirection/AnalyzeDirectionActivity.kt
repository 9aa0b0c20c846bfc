/*
 * Shows a screen where the user picks how a video should be analysed: one of two recommendations
 * from the view model, or a free-text custom instruction. The activity reads its parcelable
 * parameter from the intent and passes the video URL and camera id into the composable. The
 * composable observes the view model's state, and every card and button calls back into the view
 * model. Once the view model reports a submission, the activity sets RESULT_DISMISS_PUBLISH_FLOW,
 * opens the intent built by createAiReportAnalysisIntent with the report id, and finishes.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzedirection

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.aireport.createAiReportAnalysisIntent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.currentStateAsState
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.activities.publishpost.RESULT_DISMISS_PUBLISH_FLOW

/**
 * The Hilt entry point lets hiltViewModel() inside AnalyzeDirectionScreen get its injected view
 * model; the class extends the generated Hilt_ base.
 */
@AndroidEntryPoint
class AnalyzeDirectionActivity : Hilt_AnalyzeDirectionActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one written by createAnalyzeDirectionActivityIntent. If the extra
        // is missing, the activity finishes at once, and `return finish()` means setContent is
        // never reached.
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            AnalyzeDirectionActivityParameter::class.java,
        ) ?: return finish()
        setContent {
            NetcastTennisTheme {
                AnalyzeDirectionScreen(
                    videoOssUrl = parameter.videoOssUrl,
                    cameraVideoId = parameter.cameraVideoId,
                    onFinish = { finish() },
                    onSubmitted = { reportId ->
                        setResult(RESULT_DISMISS_PUBLISH_FLOW)
                        startActivity(createAiReportAnalysisIntent(this@AnalyzeDirectionActivity, reportId))
                        finish()
                    },
                )
            }
        }
    }
}

/**
 * Launches with plain startActivity, so the caller receives no activity result from this screen.
 */
fun launchAnalyzeDirectionActivity(context: Context, parameter: AnalyzeDirectionActivityParameter) {
    context.startActivity(createAnalyzeDirectionActivityIntent(context, parameter))
}

/**
 * Stores the parameter under "PAGE_PARAMETER", the same key onCreate reads back; the parameter
 * must be Parcelable to travel in the extra.
 */
fun createAnalyzeDirectionActivityIntent(
    context: Context,
    parameter: AnalyzeDirectionActivityParameter
): Intent {
    return Intent(context, AnalyzeDirectionActivity::class.java).apply {
        putExtra("PAGE_PARAMETER", parameter)
    }
}

/**
 * viewModel comes first and has a default, so callers pass the remaining arguments by name.
 */
@Composable
fun AnalyzeDirectionScreen(
    viewModel: AnalyzeDirectionViewModel = hiltViewModel(),
    videoOssUrl: String,
    cameraVideoId: String? = null,
    onFinish: () -> Unit,
    onSubmitted: (reportId: String) -> Unit
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED and resumes
    // when it returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val title = stringResource(R.string.analyze_direction_title)
    val subtitle = stringResource(R.string.analyze_direction_subtitle)
    val customTitle = stringResource(R.string.analyze_direction_custom_title)
    val startText = stringResource(R.string.analyze_direction_start)
    val startingText = stringResource(R.string.analyze_direction_starting)
    val skipText = stringResource(R.string.analyze_direction_skip)
    val lifecycleOwner = LocalLifecycleOwner.current
    // The lifecycle state is observed so the navigation effect below runs again when the screen
    // comes back to the foreground.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateAsState()

    // The effect is keyed on both submitted and lifecycleState, so it reruns when either changes.
    // Navigation happens only while RESUMED. For example, if the submission finishes while the app
    // is in the background, the effect re-runs on resume and navigates then, instead of dropping
    // the event.
    LaunchedEffect(uiState.submitted, lifecycleState) {
        if (viewModel.canOpenReports() && lifecycleState.isAtLeast(Lifecycle.State.RESUMED)) {
            // The report id is read straight from the view model, not from uiState.
            onSubmitted(viewModel.submittedReportId)
        }
    }

    // The Box layers the full-screen background image under the content column.
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.upload_video_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Column(modifier = Modifier.fillMaxSize()) {
            AppTextBar(
                text = "",
                showLeftIcon = true,
                backgroundImage = R.drawable.upload_video_main,
                onLeftClick = onFinish
            )

            Spacer(modifier = Modifier.height(25.s))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.s),
                verticalArrangement = Arrangement.spacedBy(8.s)
            ) {
                Text(
                    text = title,
                    style = sansCNStyle(
                        fontSize = 32.fsp,
                        lineHeight = 38.fsp,
                        fontWeight = FontWeight.Bold,
                        color = Color.Black
                    )
                )
                Text(
                    text = subtitle,
                    style = sansCNStyle(
                        fontSize = 14.fsp,
                        lineHeight = 20.fsp,
                        color = Color(0xFF777777)
                    )
                )
            }

            Spacer(modifier = Modifier.height(50.s))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.s),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each of the first two cards shows the recommendation at its list position.
                // getOrNull plus orEmpty gives an empty title when the list is short: an empty
                // list renders two blank cards and does not throw.
                AnalyzeDirectionOption(
                    title = uiState.recommendations.getOrNull(0).orEmpty(),
                    iconRes = R.drawable.analyze_direction_ball_icon,
                    selected = uiState.selectedDirection.let {
                        // A card counts as selected only for a Recommendation with the same index;
                        // a Custom or any other selection gives false.
                        it is AnalyzeDirectionSelection.Recommendation && it.index == 0
                    },
                    expanded = false,
                    customInstruction = uiState.customInstruction,
                    onInstructionChange = viewModel::updateCustomInstruction,
                    onClick = { viewModel.selectDirection(AnalyzeDirectionSelection.Recommendation(0)) }
                )
                AnalyzeDirectionOption(
                    title = uiState.recommendations.getOrNull(1).orEmpty(),
                    iconRes = R.drawable.analyze_direction_emotion_icon,
                    selected = uiState.selectedDirection.let {
                        it is AnalyzeDirectionSelection.Recommendation && it.index == 1
                    },
                    expanded = false,
                    customInstruction = uiState.customInstruction,
                    onInstructionChange = viewModel::updateCustomInstruction,
                    onClick = { viewModel.selectDirection(AnalyzeDirectionSelection.Recommendation(1)) }
                )
                // The custom card is selected and expanded by the same check, so choosing it both
                // highlights it and opens the text field.
                AnalyzeDirectionOption(
                    title = customTitle,
                    iconRes = R.drawable.analyze_direction_custom_icon,
                    selected = uiState.selectedDirection is AnalyzeDirectionSelection.Custom,
                    expanded = uiState.selectedDirection is AnalyzeDirectionSelection.Custom,
                    customInstruction = uiState.customInstruction,
                    onInstructionChange = viewModel::updateCustomInstruction,
                    onClick = { viewModel.selectDirection(AnalyzeDirectionSelection.Custom) }
                )
            }

            // The weighted spacer takes all free height, pushing the buttons to the bottom of the
            // screen.
            Spacer(modifier = Modifier.weight(1f))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(bottom = sectionMargin),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The start button appears only when buttonVisible is true, fading and scaling
                // from 0.96 in and out.
                AnimatedVisibility(
                    visible = uiState.buttonVisible,
                    enter = fadeIn() + scaleIn(initialScale = 0.96f),
                    exit = fadeOut() + scaleOut(targetScale = 0.96f)
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        BottomButton(
                            text = if (uiState.isSubmitting) startingText else startText,
                            enabled = !uiState.isSubmitting && !uiState.submitted,
                            onClick = { viewModel.triggerAnalyze(videoOssUrl, cameraVideoId) }
                        )
                        Spacer(modifier = Modifier.height(12.s))
                    }
                }
                // Skipping still starts the analysis, just with an empty instruction
                SkipAnalyzeButton(
                    text = skipText,
                    enabled = !uiState.isSubmitting && !uiState.submitted,
                    onClick = { viewModel.triggerAnalyze(videoOssUrl, cameraVideoId, "") }
                )
            }
        }
    }
}

/**
 * Draws a fixed 345-wide card: 92 tall when compact, 200 when expanded. The header row is always
 * 92 tall, so expanding adds 108 below it for the text field and hint.
 */
@Composable
private fun AnalyzeDirectionOption(
    title: String,
    iconRes: Int,
    selected: Boolean,
    expanded: Boolean,
    customInstruction: String,
    onInstructionChange: (String) -> Unit,
    onClick: () -> Unit
) {
    val width = 345.s
    val compactHeight = 92.s
    val expandedHeight = 200.s
    val shape = RoundedCornerShape(14.s)
    val background = if (selected) Color(0xFFF2EDFC) else Color.White
    // The border is applied after clip and background, so it is drawn on top of the filled shape.
    val borderModifier = if (selected) Modifier.border(2.s, Color(0xFF8148DE), shape) else Modifier
    Column(
        modifier = Modifier
            .width(width)
            .height(if (expanded) expandedHeight else compactHeight)
            .clip(shape)
            .background(background)
            .then(borderModifier)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(compactHeight)
                .padding(horizontal = 20.s),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(60.s)
            )
            Spacer(modifier = Modifier.width(21.s))
            // weight(1f) gives the title whatever width remains between the 60 icon and the dot;
            // longer titles are cut to two lines with an ellipsis.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                style = sansCNStyle(
                    fontSize = 16.fsp,
                    lineHeight = 20.fsp,
                    color = Color(0xFF111111)
                ),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.width(5.s))
            SelectionDot(selected = selected)
        }
        if (expanded) {
            // The field is 52 narrower than the card (345 − 52 = 293), which leaves 26 of margin
            // on each side.
            CustomInstructionField(
                value = customInstruction,
                width = width - 52.s,
                onValueChange = onInstructionChange
            )
            Spacer(modifier = Modifier.height(10.s))
            // The hint uses the same 293 width, so it lines up with the field above it.
            Text(
                text = stringResource(R.string.analyze_direction_custom_hint),
                modifier = Modifier.width(width - 52.s),
                style = sansCNStyle(
                    fontSize = 11.fsp,
                    lineHeight = 14.fsp,
                    color = Color(0xFF777777)
                )
            )
        }
    }
}

/**
 * A translucent white button at sectionWidth. When disabled, clickable ignores taps, but its look
 * does not change.
 */
@Composable
private fun SkipAnalyzeButton(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .width(sectionWidth)
            .height(56.s)
            .clip(RoundedCornerShape(16.s))
            .background(Color.White.copy(alpha = 0.48f))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            style = sansCNStyle(
                fontSize = 16.fsp,
                fontWeight = FontWeight.Medium,
                color = Color(0xFF777777)
            )
        )
    }
}

@Composable
private fun SelectionDot(selected: Boolean) {
    // RoundedCornerShape(50) means 50 percent corners, which turns the 26-square box into a
    // circle. When selected, the fill and border share the same purple.
    Box(
        modifier = Modifier
            .size(26.s)
            .clip(RoundedCornerShape(50))
            .background(if (selected) Color(0xFF8148DE) else Color(0xFFF2F2F2))
            .border(1.s, if (selected) Color(0xFF8148DE) else Color(0xFFD9D9D9), RoundedCornerShape(50)),
        contentAlignment = Alignment.Center
    ) {
        if (selected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(15.s),
                tint = Color.White
            )
        }
    }
}

/**
 * A single-line input inside a 56-tall bordered box, styled through decorationBox.
 */
@Composable
private fun CustomInstructionField(
    value: String,
    width: Dp,
    onValueChange: (String) -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    val hint = stringResource(R.string.analyze_direction_custom_placeholder)
    val shape = RoundedCornerShape(8.s)
    // Keyed on Unit, this runs once each time the field enters composition, which is every time
    // the custom card expands. It moves focus into the field. The request comes after composition,
    // so the focusRequester modifier is already attached.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .width(width)
            .height(56.s)
            .clip(shape)
            .background(Color.White)
            .border(1.s, Color(0xFF8148DE), shape)
            .focusRequester(focusRequester),
        textStyle = sansCNStyle(
            fontSize = 14.fsp,
            color = Color(0xFF111111)
        ),
        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
        singleLine = true,
        cursorBrush = SolidColor(Color(0xFF8148DE)),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.s),
                contentAlignment = Alignment.CenterStart
            ) {
                // The placeholder shows only while the value is empty. innerTextField is drawn
                // after it, so the cursor sits over the hint.
                if (value.isEmpty()) {
                    Text(
                        text = hint,
                        style = sansCNStyle(
                            fontSize = 14.fsp,
                            color = Color(0xFF8047DD).copy(alpha = 0.5f)
                        )
                    )
                }
                innerTextField()
            }
        }
    )
}
