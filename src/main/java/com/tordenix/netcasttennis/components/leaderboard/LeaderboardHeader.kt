/*
 * Builds two leaderboard screen pieces in Compose: a top bar with a back arrow, title, update-hint
 * pill and share icon, and a row of scope tabs. Neither holds state of its own; the caller passes
 * the selected scope and receives every click through the callbacks, so it must feed a new
 * selection back in for the highlight to move. Colors and sizes are fixed here, with spacing taken
 * from getS, getFsp and the theme values.
 */
package com.tordenix.netcasttennis.components.leaderboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardScope
import com.tordenix.netcasttennis.ui.theme.appTextBarHeight
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.topBarHeight

@Composable
fun LeaderboardTopBar(
    onBackClick: () -> Unit,
    onShareClick: () -> Unit,
) {
    // The white background spans both the top spacer and the bar row, so the gap of topBarHeight
    // above the row is white too.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        Spacer(modifier = Modifier.height(topBarHeight))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(appTextBarHeight),
            contentAlignment = Alignment.TopStart
        ) {
            // The arrow, title row and share icon are stacked in one Box and placed by alignment,
            // not laid out side by side, so each one positions itself.
            Image(
                painter = painterResource(R.drawable.left_arrow_black_icon),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = sectionMargin)
                    .size(getS(25.15))
                    .clickable(onClick = onBackClick)
            )

            // The title row shares CenterStart with the back arrow and is pushed right by getS(58)
            // alone; if sectionMargin or the arrow size grows, this start padding must grow with
            // it or the title will sit on the arrow.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = getS(58)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.leaderboard_title),
                    style = pingFangStyle(
                        fontSize = getFsp(18),
                        fontWeight = FontWeight.Bold,
                        color = Color(0xFF424242)
                    )
                )
                Spacer(modifier = Modifier.width(getS(15)))
                // A corner radius of getS(99) is larger than half the pill's height, and the
                // corner sizes are clamped, so the ends come out fully round. The clip comes
                // before the background and the padding after it, so the lavender fill is rounded
                // and surrounds the icon and text.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(getS(99)))
                        .background(Color(0xFFEDE9FE))
                        .padding(horizontal = getS(8), vertical = getS(4)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.leaderboard_info),
                        contentDescription = null,
                        modifier = Modifier.size(getS(15))
                    )
                    Spacer(modifier = Modifier.width(getS(4)))
                    Text(
                        text = stringResource(R.string.leaderboard_update_hint),
                        style = pingFangStyle(
                            fontSize = getFsp(11),
                            color = Color(0xFF7C3AED)
                        )
                    )
                }
            }

            // Aligned to CenterEnd with the same margin and size as the back arrow, so the bar
            // looks symmetric.
            Image(
                painter = painterResource(R.drawable.leaderboard_share),
                contentDescription = stringResource(R.string.leaderboard_share),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = sectionMargin)
                    .size(getS(25.15))
                    .clickable(onClick = onShareClick)
            )
        }
    }
}

@Composable
fun LeaderboardScopeTabs(
    selected: LeaderboardScope,
    onSelect: (LeaderboardScope) -> Unit,
) {
    // Top alignment keeps the tab labels on one line even if their heights differ.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = getS(16), vertical = getS(11)),
        verticalAlignment = Alignment.Top
    ) {
        // One tab per enum entry, in declaration order, each given weight 1 so all tabs share the
        // width equally.
        LeaderboardScope.entries.forEach { scope ->
            val isSelected = scope == selected
            // Only FRIEND gets the friend label; any other entry, including one added later, shows
            // the global label.
            val label = stringResource(
                if (scope == LeaderboardScope.FRIEND) R.string.leaderboard_scope_friend
                else R.string.leaderboard_scope_global
            )
            // Remembered by position inside the loop, which holds because the entries list never
            // changes. Passing indication null removes the press ripple.
            val interactionSource = remember { MutableInteractionSource() }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { onSelect(scope) }
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = label,
                    style = pingFangStyle(
                        fontSize = getFsp(14),
                        fontWeight = FontWeight.SemiBold,
                        color = if (isSelected) Color(0xFF8148DE) else Color(0xFFAAAAAA)
                    )
                )
                Spacer(modifier = Modifier.height(getS(6)))
                // The underline is always laid out and only turns transparent when its tab is not
                // selected, so the labels do not shift when the selection changes.
                Box(
                    modifier = Modifier
                        .width(getS(24))
                        .height(getS(3))
                        .clip(RoundedCornerShape(getS(2)))
                        .background(
                            if (isSelected) Color(0xFF8148DE) else Color.Transparent
                        )
                )
            }
        }
    }
}
