package com.tordenix.netcasttennis.activities.club

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.resolveClubTournamentStatusStyle
import com.tordenix.netcasttennis.ui.theme.pingFang
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

/**
 * Draws the contest status badge; nothing is drawn when the status has no style.
 */
@Composable
private fun ClubContestStatusBadge(activity: Activity) {
    // Returning early emits nothing, so a status with no style takes no space in the caller's
    // layout.
    val style = resolveClubTournamentStatusStyle(activity.activityStatus) ?: return

    // background comes before padding so the rounded fill also covers the padding, forming a pill
    // around the label; swapping them would colour only the text bounds.
    Text(
        text = stringResource(style.labelRes),
        modifier = Modifier
            .background(style.backgroundColor, RoundedCornerShape(getS(23)))
            .padding(horizontal = getS(8), vertical = getS(3)),
        color = style.textColor,
        fontSize = getFsp(12),
        fontWeight = FontWeight.SemiBold,
        fontFamily = pingFang
    )
}

/**
 * Draws one contest detail row led by an icon.
 */
@Composable
private fun ClubContestDetailInfoRow(
    iconRes: Int,
    text: String,
) {
    Row(
        modifier = Modifier.height(getS(20)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is decorative; the text beside it carries the meaning for accessibility.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(getS(16))
        )
        Spacer(modifier = Modifier.width(getS(8)))
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterVertically),

            style = pingFangStyle(
                fontSize = getFsp(12)
            ),
            maxLines = 1
        )
    }
}

/**
 * Draws a labelled text row followed by optional trailing content.
 */
@Composable
private fun ClubContestDetailTextInfoRow(
    label: String,
    value: String,
    height: Dp = getS(20),
    content: @Composable () -> Unit = {},
) {
    // fillMaxWidth gives the weighted value a fixed width to fill; without it the row would only
    // wrap its children and content() would follow the text directly.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(height),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.align(Alignment.CenterVertically),
            style = pingFangStyle(
                fontSize = getFsp(12),
                color = Color(0xFF9D9D9D)
            ),
            maxLines = 1
        )
        Spacer(modifier = Modifier.width(getS(8)))
        // weight(1f) gives the value whatever width the label and trailing content leave, so
        // content() stays at the row's end and a long value is cut to one line instead of pushing
        // it out.
        Text(
            text = value,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f),
            style = pingFangStyle(
                fontSize = getFsp(12)
            ),
            maxLines = 1
        )
        content()
    }
}
