/*
 * Renders an action clip's evaluation as a vertical report: a heading, then one row for each
 * strength, weakness and tip string in an ActionClipResult, each with its category icon.
 * ActionClipReport walks the three lists in that fixed order and passes each string to
 * ActionClipReportItem. It works out showDivider so that a line separates each row from the one
 * before it, but never sits above the first row of the whole report.
 */
package com.tordenix.netcasttennis.components.space

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.space.ActionClipResult
import com.tordenix.netcasttennis.ui.theme.borderWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

@Composable
fun ActionClipReportItem(
    modifier: Modifier = Modifier,
    text: String,
    iconRes: Int,
    showDivider: Boolean,
) {
    // One width is shared by the column, the divider and the row, so their edges line up across
    // items.
    val width = getS(320)
    val iconSize = getS(18)
    Column(
        modifier = modifier.width(width),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Divider line above the item, visible only when showDivider is true
        Box(
            Modifier.width(width)
                .height(borderWidth)
                .background(Color.White.copy(alpha = if (showDivider) 0.3f else 0f))
        )
        // The divider strip keeps its borderWidth height even when transparent, so every item has
        // the same vertical spacing whether or not its line shows.
        Spacer(modifier = Modifier.height(getS(9)))
        Row(
            Modifier.width(width),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The text gets a fixed 270 of the 320 width and wraps inside it, leaving the rest for
            // the icon.
            Text(
                text = text,
                modifier = Modifier.width(getS(270)),
                color = Color.White,
                lineHeight = getFsp(13).times(1.5),
                style = sansCNStyle(
                    fontSize = getFsp(13),
                    color = Color.White,
                ),
            )
            // The weighted spacer takes whatever width is left, which pushes the icon to the row's
            // right edge.
            Spacer(modifier = Modifier.weight(1f))
            // The icon is decorative (no content description), and its padding is applied inside
            // the fixed size, so the drawn image is 3 smaller on the top and end.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(iconSize)
                    .padding(
                        start = 0.dp,
                        top = getS(3),
                        end = getS(3),
                        bottom = 0.dp,
                    ),
            )
        }
        Spacer(modifier = Modifier.height(getS(15)))
    }
}

@Composable
fun ActionClipReport(
    modifier: Modifier = Modifier,
    actionClipResult: ActionClipResult,
) {
    val width = getS(320)
    val actionEvaluationText = stringResource(R.string.space_action_evaluation)
    // spacedBy adds an 8 gap between the heading and each item, on top of each item's own 9 and 15
    // spacers.
    Column(
        modifier = modifier.width(width),
        verticalArrangement = Arrangement.spacedBy(getS(8)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.width(width),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = actionEvaluationText,
                color = Color.White,
                style = sansCNStyle(
                    fontSize = getFsp(19.49),
                    fontWeight = FontWeight.SemiBold,
                    color = Color.White,
                ),
            )
        }
        // Every item except the very first one in the report shows a divider
        actionClipResult.actionStrengths.forEachIndexed { idx, it ->
            ActionClipReportItem(
                text = it,
                showDivider = idx != 0,
                iconRes = R.drawable.action_strength_icon
            )
        }
        // A weakness shows a divider if any strength was drawn above it. For example, with no
        // strengths, only the second and later weaknesses get one.
        actionClipResult.actionWeaknesses.forEachIndexed { idx, it ->
            ActionClipReportItem(
                text = it,
                showDivider = actionClipResult.actionStrengths.isNotEmpty() || idx != 0,
                iconRes = R.drawable.action_weakness_icon
            )
        }
        // A tip shows a divider unless it is the first row overall. With empty strengths and
        // weaknesses, the first tip has none.
        actionClipResult.actionTips.forEachIndexed { idx, it ->
            ActionClipReportItem(
                text = it,
                showDivider = actionClipResult.actionStrengths.isNotEmpty() || actionClipResult.actionWeaknesses.isNotEmpty() || idx != 0,
                iconRes = R.drawable.action_tip_icon
            )
        }
    }
}
