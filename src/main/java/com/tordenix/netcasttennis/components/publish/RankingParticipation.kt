/*
 * Builds the ranking-eligibility UI for publishing in Jetpack Compose: an inline hint card and a
 * bottom-sheet dialog that lists the conditions to meet. Both use RankingCopy, which turns a count
 * of failed conditions into a title and a description with the count highlighted, and
 * RankingAction, the pill button that the sheet rows also use. The sheet evaluates eligibility
 * from the user name, serial index, public flag and duration. It then shows one row per condition,
 * each with either a check icon or a button wired to a caller callback. Opening and closing share
 * one visible flag: it is set true after the first composition to run the enter animation, and
 * closing clears it, waits for the 300 ms exit animation, then calls onClose.
 */
package com.tordenix.netcasttennis.components.publish

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

import kotlin.math.roundToLong

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private val rankingPurple = Color(0xFF8148DE)
private val rankingText = Color(0xFF424242)
private val rankingSecondary = Color(0xFF948C9A)

/**
 * True when the trimmed name is exactly the literal prefix followed by serialIndex, so a name
 * still at its generated default counts as unset. For serialIndex "42", both "用户42" and " 用户42 "
 * match, while "用户042" does not. Only the name is trimmed, so any whitespace inside serialIndex
 * must also appear in the name.
 */
fun isDefaultRankingAuthorName(name: String, serialIndex: String): Boolean {
    return name.trim() == "用户$serialIndex"
}

/**
 * Decorative image with a null content description, so accessibility services skip it; callers set
 * size and padding through the modifier.
 */
@Composable
private fun RankingIcon(resId: Int, modifier: Modifier) {
    Image(
        painter = painterResource(id = resId),
        contentDescription = null,
        modifier = modifier
    )
}

/**
 * Renders the title and description for a failed-condition count; zero failures picks the eligible
 * texts, and any other value picks the ineligible texts. The gap between the two lines is 3 inside
 * the sheet, 5 for the eligible hint and 1 for the ineligible hint.
 */
@Composable
private fun RankingCopy(
    failedCount: Int,
    inSheet: Boolean,
    modifier: Modifier = Modifier
) {
    val eligible = failedCount == 0
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(
            getS(if (inSheet) 3 else if (eligible) 5 else 1)
        ),
        modifier = modifier
    ) {
        Text(
            text = stringResource(
                id = if (eligible) R.string.publish_rank_eligible_title
                else R.string.publish_rank_ineligible_title
            ),
            style = pingFangStyle(
                getFsp(15),
                fontWeight = FontWeight.Medium,
                color = rankingText
            )
        )
        // The count is formatted into the remaining-conditions string and then searched for again,
        // so it can be coloured purple inside the translated sentence.
        val countText = failedCount.toString()
        val description = if (eligible) {
            stringResource(R.string.publish_rank_eligible_description)
        } else {
            stringResource(
                if (inSheet) R.string.publish_rank_remaining_sheet
                else R.string.publish_rank_remaining_hint,
                countText
            )
        }
        // indexOf finds the first place the count's digits appear; for failedCount 2 in a sentence
        // with one "2", the span covers that single character.
        val countStart = description.indexOf(countText)
        Text(
            text = buildAnnotatedString {
                append(description)
                // The highlight is skipped when eligible or when the digits are not in the text
                // (indexOf returns -1), which would otherwise give an invalid span range.
                if (!eligible && countStart >= 0) {
                    addStyle(
                        SpanStyle(color = rankingPurple),
                        countStart,
                        countStart + countText.length
                    )
                }
            },
            style = pingFangStyle(
                getFsp(if (inSheet) 12 else 13),
                lineHeight = getFsp(if (inSheet) 17 else 19),
                color = rankingSecondary
            ),
            modifier = if (inSheet || eligible) Modifier else Modifier.width(getS(188))
        )
    }
}

/**
 * Pill button with a trailing arrow; selected means purple fill with white text and arrow,
 * otherwise white fill with a light border. Its widths of 105 and 85 must match the trailing box
 * widths in RankingRow, which reserves the same space.
 */
@Composable
private fun RankingAction(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(getS(6), Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .width(getS(if (selected) 105 else 85))
            .height(getS(36))
            .clip(RoundedCornerShape(getS(18)))
            .background(if (selected) rankingPurple else Color.White)
            .border(
                getS(1),
                if (selected) Color.Transparent else Color(0xFFD8D0E8),
                RoundedCornerShape(getS(18))
            )
            .clickable(onClick = onClick)
    ) {
        Text(
            text = text,
            style = pingFangStyle(
                getFsp(13),
                fontWeight = FontWeight.Medium,
                color = if (selected) Color.White else rankingText
            )
        )
        Image(
            painter = painterResource(R.drawable.publish_rank_arrow_setting),
            contentDescription = null,
            colorFilter = if (selected) ColorFilter.tint(Color.White) else null,
            modifier = Modifier
                .width(getS(6))
                .height(getS(10))
        )
    }
}

/**
 * One condition row: icon, title and subtitle taking the remaining width, then a fixed-width
 * trailing slot. The slot shows a check icon when completed, and the action button otherwise.
 */
@Composable
private fun RankingRow(
    iconRes: Int,
    title: String,
    subtitle: String,
    completed: Boolean,
    actionText: String,
    actionSelected: Boolean = false,
    onAction: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = getS(95))
            .padding(getS(15))
    ) {
        RankingIcon(iconRes, Modifier.requiredSize(getS(42)))
        Column(
            verticalArrangement = Arrangement.spacedBy(getS(3)),
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = getS(12))
        ) {
            Text(
                text = title,
                style = pingFangStyle(
                    getFsp(15),
                    fontWeight = FontWeight.Medium,
                    color = rankingText
                )
            )
            Text(
                text = subtitle,
                style = pingFangStyle(
                    getFsp(12),
                    lineHeight = getFsp(17),
                    color = rankingSecondary
                )
            )
        }
        // requiredWidth picks 30 for the check icon, or 105 and 85 to match RankingAction, so the
        // text column's weight leaves the same room in every state.
        Box(
            contentAlignment = Alignment.CenterEnd,
            modifier = Modifier.requiredWidth(
                getS(if (completed) 30 else if (actionSelected) 105 else 85)
            )
        ) {
            if (completed) {
                RankingIcon(R.drawable.publish_rank_success, Modifier.requiredSize(getS(30)))
            } else {
                RankingAction(
                    text = actionText,
                    selected = actionSelected,
                    onClick = onAction
                )
            }
        }
    }
}

/**
 * Inline card that summarises eligibility; tapping anywhere on it, or on its settings button,
 * calls the same onClick. With zero failures it uses the shorter minimum height 71 and shows no
 * button, and with failures it uses 90 and shows the button.
 */
@Composable
fun RankingEligibilityHint(
    failedCount: Int,
    onClick: () -> Unit
) {
    val eligible = failedCount == 0
    Row(
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = getS(if (eligible) 71 else 90))
            .shadow(
                elevation = getS(10),
                shape = RoundedCornerShape(getS(16)),
                ambientColor = rankingPurple.copy(alpha = 0.14f),
                spotColor = rankingPurple.copy(alpha = 0.14f)
            )
            .clip(RoundedCornerShape(getS(16)))
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(bottom = getS(13))
    ) {
        RankingIcon(
            if (eligible) R.drawable.publish_rank_meet
            else R.drawable.publish_rank_hint,
            Modifier
                .padding(start = getS(15), top = getS(13))
                .size(getS(32))
        )
        RankingCopy(
            failedCount = failedCount,
            inSheet = false,
            modifier = Modifier
                .padding(start = getS(11), top = getS(13))
                .weight(1f)
        )
        if (!eligible) {
            RankingAction(
                text = stringResource(R.string.publish_rank_settings),
                selected = false,
                modifier = Modifier.padding(top = getS(13), end = getS(16)),
                onClick = onClick
            )
        }
    }
}

/**
 * Bottom sheet that lists the three ranking conditions with a button to fix each one. Every close
 * path goes through close so the exit animation plays before onClose.
 */
@Composable
fun RankingParticipationSheet(
    userName: String,
    serialIndex: String,
    isPublic: Boolean,
    duration: Double,
    onClose: () -> Unit,
    onSetName: () -> Unit,
    onEnablePublic: () -> Unit,
    onReanalyze: () -> Unit
) {
    // The result gives the failed count and the name and duration checks; the public row below
    // reads isPublic directly.
    val eligibility = RankingEligibility.evaluate(userName, serialIndex, isPublic, duration)
    // Starts false so AnimatedVisibility has a hidden state to animate from when the
    // LaunchedEffect flips it to true.
    val visible = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Remembered per scope and onClose, so taps keep a stable lambda while a new onClose from the
    // caller is still picked up.
    val close: () -> Unit = remember(scope, onClose) {
        {
            scope.launch {
                visible.value = false
                // Let the exit animation finish before closing
                delay(300)
                onClose()
            }
        }
    }
    LaunchedEffect(Unit) { visible.value = true }
    // Platform default width is turned off so the sheet spans the screen, and
    // decorFitsSystemWindows is off so content draws under the system bars; navigationBarsPadding
    // below makes up for this.
    Dialog(
        onDismissRequest = close,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // 去除系统 Dialog 默认的全屏暗化，遮罩透明度完全由 Compose 层控制
        val view = LocalView.current
        // The dialog window is reached through the view's parent; if the parent is not a
        // DialogWindowProvider, the dim setting is left as it is. Nothing is restored on dispose.
        DisposableEffect(view) {
            val window = (view.parent as? DialogWindowProvider)?.window
            window?.setDimAmount(0f)
            onDispose { }
        }
        Box(modifier = Modifier.fillMaxSize()) {
            AnimatedVisibility(
                visible = visible.value,
                enter = fadeIn(animationSpec = tween(300)),
                exit = fadeOut(animationSpec = tween(300))
            ) {
                // Translucent scrim that fades on its own, separately from the sheet; tapping it
                // closes the sheet with animation, like a back press.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.35f))
                        .clickable(onClick = close)
                )
            }
            // An offset of the full height slides the sheet in from below the screen and back out,
            // combined with a fade, all over 300 ms.
            AnimatedVisibility(
                visible = visible.value,
                enter = slideInVertically(
                    animationSpec = tween(300),
                    initialOffsetY = { it }
                ) + fadeIn(animationSpec = tween(300)),
                exit = slideOutVertically(
                    animationSpec = tween(300),
                    targetOffsetY = { it }
                ) + fadeOut(animationSpec = tween(300)),
                modifier = Modifier.align(Alignment.BottomCenter)
            ) {
        // The empty clickable without a ripple gives the sheet its own click handler, so taps on
        // its background are handled here instead of falling through to the scrim and closing it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(getS(16)))
                .background(Color(0xFFF0EAFD))
                .clickable(
                    interactionSource = remember {
                        MutableInteractionSource()
                    },
                    indication = null,
                    onClick = {}
                )
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = getS(15), top = getS(15), end = getS(15))
            ) {
                Text(
                    text = stringResource(R.string.publish_rank_sheet_title),
                    style = pingFangStyle(
                        getFsp(20),
                        fontWeight = FontWeight.Medium,
                        color = rankingText
                    )
                )
                // The weighted spacer pushes the close icon to the far end of the header row.
                Spacer(Modifier.weight(1f))
                Image(
                    painter = painterResource(R.drawable.publish_rank_delete),
                    contentDescription = stringResource(R.string.publish_rank_close),
                    modifier = Modifier
                        .size(getS(32))
                        .clickable(onClick = close)
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(getS(12)),
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .padding(start = getS(17), top = getS(14), end = getS(17))
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(getS(14)))
                    .background(Color.White)
                    .heightIn(min = getS(70))
                    .padding(getS(15))
            ) {
                // The same icon choice as the inline hint: zero failures shows the met icon, and
                // anything else shows the hint icon.
                RankingIcon(
                    if (eligibility.failedCount == 0) R.drawable.publish_rank_meet
                    else R.drawable.publish_rank_hint,
                    Modifier.size(getS(32))
                )
                RankingCopy(
                    failedCount = eligibility.failedCount,
                    inSheet = true,
                    modifier = Modifier.weight(1f)
                )
            }
            Column(
                modifier = Modifier
                    .padding(start = getS(17), top = getS(14), end = getS(17))
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(getS(14)))
                    .background(Color.White)
            ) {
                RankingRow(
                    iconRes = R.drawable.publish_rank_user,
                    title = stringResource(R.string.publish_rank_name_title),
                    subtitle = stringResource(R.string.publish_rank_name_description),
                    completed = eligibility.nameValid,
                    actionText = stringResource(R.string.publish_rank_settings),
                    onAction = onSetName
                )
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(getS(1))
                        .background(Color(0xFFF0EEF0))
                )
                // actionSelected is true here, so this row's button is the purple 105-wide
                // variant.
                RankingRow(
                    iconRes = R.drawable.publish_rank_public,
                    title = stringResource(R.string.publish_rank_public_title),
                    subtitle = stringResource(R.string.publish_rank_public_description),
                    completed = isPublic,
                    actionText = stringResource(R.string.publish_rank_enable_public),
                    actionSelected = true,
                    onAction = onEnablePublic
                )
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(getS(1))
                        .background(Color(0xFFF0EEF0))
                )
                // The duration is rounded to whole units for the subtitle, for example 12.4 to 12
                // and 12.5 to 13; roundToLong throws on NaN.
                RankingRow(
                    iconRes = R.drawable.publish_rank_video,
                    title = stringResource(R.string.publish_rank_duration_title),
                    subtitle = stringResource(
                        R.string.publish_rank_duration_description,
                        duration.roundToLong()
                    ),
                    completed = eligibility.durationValid,
                    actionText = stringResource(R.string.publish_rank_reanalyze),
                    onAction = onReanalyze
                )
            }
            // The acknowledge button only closes the sheet and changes nothing, the same as the
            // close icon or the scrim.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .padding(horizontal = getS(17), vertical = getS(14))
                    .fillMaxWidth()
                    .height(getS(54))
                    .clip(RoundedCornerShape(getS(16)))
                    .background(rankingPurple)
                    .clickable(onClick = close)
            ) {
                Text(
                    text = stringResource(R.string.publish_rank_acknowledge),
                    style = pingFangStyle(
                        getFsp(17),
                        fontWeight = FontWeight.Medium,
                        color = Color.White
                    )
                )
            }
        }
            }
        }
    }
}
