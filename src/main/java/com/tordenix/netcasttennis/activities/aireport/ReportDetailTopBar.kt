/*
 * Draws a white top bar of fixed height below the status bar, with a back button at the start, a
 * centered one-line title and an optional publish text at the end. All sizes go through getS and
 * font sizes through getFsp. The title's side padding follows showPublish, so it stays clear of
 * whichever end controls are drawn.
 */
package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * onPublish may be null while showPublish is true; the publish text then still shows but ignores
 * taps.
 */
@Composable
fun ReportDetailTopBar(
    title: String,
    onBack: () -> Unit,
    showPublish: Boolean = true,
    onPublish: (() -> Unit)? = null,
) {
    Box(
        modifier = Modifier.fillMaxWidth().background(Color.White)
            .statusBarsPadding().height(getS(52)),
        contentAlignment = Alignment.TopStart,
    ) {
        // A 48-unit box wraps the 25-unit arrow, giving the back action a larger touch area than
        // the icon alone.
        Box(
            modifier = Modifier.align(Alignment.CenterStart).size(getS(48))
                .clickable(role = Role.Button, onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.left_arrow_black_icon),
                contentDescription = stringResource(R.string.ai_report_detail_back),
                modifier = Modifier.size(getS(25)),
            )
        }
        // Padding reserves 96 units per side when publish shows (its text is capped at 92) and 48
        // otherwise (the back box width), so a long title ellipsizes instead of overlapping either
        // end.
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center)
                .padding(horizontal = getS(if (showPublish) 96 else 48)),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = sansCNStyle(
                fontSize = getFsp(18),
                fontWeight = FontWeight.SemiBold,
                color = Color(0xFF333333),
            ),
        )
        if (showPublish) {
            // widthIn comes before padding, so the 92-unit cap includes the 16-unit end padding;
            // clickable comes last, so that padding is not tappable.
            Text(
                text = stringResource(R.string.ai_report_publish_community),
                modifier = Modifier.align(Alignment.CenterEnd).widthIn(max = getS(92))
                    .padding(end = getS(16))
                    .clickable(
                        enabled = onPublish != null,
                        role = Role.Button,
                        onClick = { onPublish?.invoke() },
                    ),
                textAlign = TextAlign.End,
                style = sansCNStyle(
                    fontSize = getFsp(12),
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF8148DE),
                ),
            )
        }
    }
}
