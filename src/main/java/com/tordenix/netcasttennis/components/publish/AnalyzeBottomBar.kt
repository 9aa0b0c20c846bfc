/*
 * Renders the bottom bar of the publish flow in three states: ready, with a resend link beside a
 * continue button; in progress, with a status label on an inactive button; and failed, with a
 * single reupload button. All three share the same container: a fixed height, a soft shadow, a
 * white background and navigation bar padding. They also use the same gradient brush for their
 * button. No state is kept here; the caller picks which bar to show and supplies the callbacks.
 */
package com.tordenix.netcasttennis.components.publish

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * Shared by all three bars, so the action button keeps one look in every state; as a top-level
 * value it is built once, not on each recomposition.
 */
private val analyzeButtonGradient = Brush.horizontalGradient(
    listOf(Color(0xFF8047DD), Color(0xFF6126C0))
)

/**
 * Ready state: the resend link always calls onResendClick, while the continue button receives
 * enabled, which defaults to false, so callers must pass true explicitly.
 */
@Composable
fun AnalyzeBottomBar(
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    onButtonClick: () -> Unit,
    onResendClick: () -> Unit
) {
    val btnWidthDp = getS(240)
    val btnHeightDp = getS(48)
    // The bar height is the button height, plus a margin above and below, plus room for the
    // navigation bar; the other two bars repeat this sum, so change all three together or the bar
    // will jump in height when the screen swaps them.
    val totalHeight = btnHeightDp + sectionMargin + sectionMargin + bottomNavBarHeight

    val resendWidthDp = getS(93)
    val resendHeightDp = getS(20)
    val gapDp = getS(28)

    val resendText = stringResource(R.string.publish_reupload)
    val analyzeText = stringResource(R.string.publish_continue)

    // Modifier order matters: the height is fixed first, the shadow is drawn behind the white
    // fill, and navigationBarsPadding then insets the content within that fixed height, so the
    // white reaches under the navigation bar while the row sits above it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(totalHeight)
            .shadow(elevation = getS(10), ambientColor = Color(0xFFECE8F1).copy(alpha = 0.3f), spotColor = Color(0xFFECE8F1).copy(alpha = 0.3f))
            .background(Color.White)
            .navigationBarsPadding()
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(getS(18)))
            // The whole fixed-size box is the tap target, not just the text glyphs, which gives
            // the small label a steadier hit area.
            Box(
                modifier = Modifier
                    .width(resendWidthDp)
                    .height(resendHeightDp)
                    .clickable(onClick = onResendClick),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = resendText,
                    style = sansCNStyle(getFsp(13), fontWeight = FontWeight.Medium, color = Color(0xFF4B4141))
                )
            }
            Spacer(modifier = Modifier.width(gapDp))
            BottomButton(
                text = analyzeText,
                width = btnWidthDp,
                height = btnHeightDp,
                style = sansCNStyle(getFsp(16), color = Color.White),
                onClick = onButtonClick,
                brush = analyzeButtonGradient,
                enabled = enabled
            )
            // Absorbs whatever width remains after the fixed-width children, so extra screen width
            // collects on the right instead of shifting or stretching the link and button.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * In-progress state: the caller's text sits centred on the same gradient button at sectionWidth,
 * keeping the bar's height and look identical to the other states.
 */
@Composable
fun AnalyzeStatusBottomBar(text: String, modifier: Modifier = Modifier) {
    val btnHeightDp = getS(48)
    val totalHeight = btnHeightDp + sectionMargin + sectionMargin + bottomNavBarHeight

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(totalHeight)
            .shadow(elevation = getS(10), ambientColor = Color(0xFFECE8F1).copy(alpha = 0.3f), spotColor = Color(0xFFECE8F1).copy(alpha = 0.3f))
            .background(Color.White)
            .navigationBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        // Status only: the button is disabled and its click does nothing
        BottomButton(
            text = text,
            width = sectionWidth,
            height = btnHeightDp,
            style = sansCNStyle(getFsp(16), fontWeight = FontWeight.Medium, color = Color.White),
            onClick = {},
            brush = analyzeButtonGradient,
            enabled = false
        )
    }
}

/**
 * Failed state: one centred, full-section-width button that is always enabled, reuses the resend
 * label and calls onReuploadClick.
 */
@Composable
fun AnalyzeFailedBottomBar(onReuploadClick: () -> Unit, modifier: Modifier = Modifier) {
    val btnHeightDp = getS(48)
    val totalHeight = btnHeightDp + sectionMargin + sectionMargin + bottomNavBarHeight

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(totalHeight)
            .shadow(elevation = getS(10), ambientColor = Color(0xFFECE8F1).copy(alpha = 0.3f), spotColor = Color(0xFFECE8F1).copy(alpha = 0.3f))
            .background(Color.White)
            .navigationBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        BottomButton(
            text = stringResource(R.string.publish_reupload),
            width = sectionWidth,
            height = btnHeightDp,
            style = sansCNStyle(getFsp(16), fontWeight = FontWeight.Medium, color = Color.White),
            onClick = onReuploadClick,
            brush = analyzeButtonGradient,
            enabled = true
        )
    }
}
