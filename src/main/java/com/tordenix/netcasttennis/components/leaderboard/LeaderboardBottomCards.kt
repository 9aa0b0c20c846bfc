/*
 * Renders two leaderboard footer cards that share one private shell: a "next target" card for a
 * friend and a summary card for the current user. Each public card passes its children into
 * LeaderboardBottomCardShell. The shell lays them out in a single white, bordered, fixed-height
 * Row and exposes RowScope, so children can take leftover width with weight. The friend card
 * reports taps through two separate callbacks. The self card derives its rank-change line, name
 * fallback and score visibility from LeaderboardSelfSummary before rendering.
 */
package com.tordenix.netcasttennis.components.leaderboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardNextTarget
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardSelfSummary
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import kotlin.math.abs

/**
 * The shell reads this as its fixed row height. Because getS is called inside a composable getter,
 * the value is computed again on each read during composition rather than stored once.
 */
val LeaderboardBottomCardHeight: Dp
    @Composable get() = getS(79)

/**
 * The friend card has three regions from left to right: identity, score gap and a button. Only the
 * identity block and the button respond to taps, each through its own callback.
 */
@Composable
fun LeaderboardFriendTargetCard(
    target: LeaderboardNextTarget,
    onAnalyzeClick: () -> Unit,
    onUserClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    LeaderboardBottomCardShell(modifier = modifier) {
        // The clickable covers only the avatar and the three texts, so tapping the divider or the
        // gap column calls neither callback.
        Row(
            modifier = Modifier.clickable(onClick = onUserClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = target.avatar,
                contentDescription = null,
                modifier = Modifier
                    .size(getS(38))
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(getS(8)))
            Column {
                Text(
                    text = stringResource(R.string.leaderboard_next_target),
                    style = pingFangStyle(getFsp(10), fontWeight = FontWeight.Medium, color = Color(0xFF888888))
                )
                Text(
                    text = target.nickname,
                    style = pingFangStyle(getFsp(13), fontWeight = FontWeight.SemiBold, color = Color(0xFF1A1A1A)),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = stringResource(R.string.leaderboard_ntrp_score, formatLeaderboardScore(target.ntrpScore)),
                    style = pingFangStyle(getFsp(10), fontWeight = FontWeight.Medium, color = Color(0xFF888888))
                )
            }
        }
        // Padding comes before width here, which leaves 8 of spacing on each side of a 1-wide
        // line. fillMaxHeight stretches the line to the shell's height inside its vertical
        // padding.
        Box(
            modifier = Modifier
                .padding(horizontal = getS(8))
                .width(getS(1))
                .fillMaxHeight()
                .background(Color(0xFFD2CED5), RoundedCornerShape(getS(2)))
        )
        // Taking weight 1f absorbs all width left after the identity block and the button, which
        // pushes the button to the right edge.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = stringResource(R.string.leaderboard_gap_to_surpass),
                style = pingFangStyle(getFsp(10), fontWeight = FontWeight.Medium, color = Color(0xFF888888))
            )
            Text(
                text = formatLeaderboardScore(target.scoreGap),
                style = pingFangStyle(getFsp(22), fontWeight = FontWeight.SemiBold, color = Color(0xFF1A1A1A))
            )
        }
        // Clip comes before background and clickable, so the fill and the touch ripple stay inside
        // the pill. The padding follows clickable, so the padded area is tappable too.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(getS(19)))
                .background(Color(0xFF7C3AED))
                .clickable(onClick = onAnalyzeClick)
                .padding(horizontal = getS(16), vertical = getS(10)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.leaderboard_go_analyze),
                style = pingFangStyle(getFsp(12), fontWeight = FontWeight.SemiBold, color = Color.White)
            )
        }
    }
}

@Composable
fun LeaderboardGlobalSelfCard(
    self: LeaderboardSelfSummary,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A null or zero rankChange yields null and hides the delta line. A positive value such as 2
    // uses leaderboard_rank_up with 2. A negative value such as -3 uses leaderboard_rank_down with
    // abs, which gives 3.
    val rankDeltaText = self.rankChange?.takeIf { it != 0 }?.let { rankChange ->
        if (rankChange > 0) {
            stringResource(R.string.leaderboard_rank_up, rankChange)
        } else {
            stringResource(R.string.leaderboard_rank_down, abs(rankChange))
        }
    }
    // Clickable is applied before the shell adds its own modifiers. The tap area therefore also
    // covers the shell's outer horizontal padding of 12, not just the bordered card.
    LeaderboardBottomCardShell(
        color = Color(0xFF7C3AED),
        modifier = modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(getS(12))
    ) {
        // A null rankNo is passed on as 0 along with the unranked label. The font size depends
        // only on hasRank (22 when true, 14 otherwise), not on whether rankNo is null.
        Text(
            text = formatLeaderboardRank(
                rankNo = self.rankNo ?: 0,
                unranked = stringResource(R.string.leaderboard_no_rank)
            ),
            style = pingFangStyle(
                getFsp(if (self.hasRank) 22 else 14),
                fontWeight = FontWeight.SemiBold,
                color = Color(0xFF7C3AED)
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        AsyncImage(
            model = self.avatar,
            contentDescription = null,
            modifier = Modifier
                .size(getS(44))
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        // This column fills the space between the avatar and the optional score. Its name Text is
        // also weighted, so the "you" tag keeps its width and the name ellipsizes after two lines
        // instead.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // ifBlank swaps in leaderboard_me for an empty or whitespace-only nickname.
                Text(
                    text = self.nickname.ifBlank { stringResource(R.string.leaderboard_me) },
                    modifier = Modifier.weight(1f),
                    style = pingFangStyle(getFsp(15), fontWeight = FontWeight.SemiBold, color = Color(0xFF7C3AED)),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.width(getS(6)))
                // A corner radius of 99 on a short padded label gives a fully rounded pill.
                Text(
                    text = stringResource(R.string.leaderboard_you_tag),
                    modifier = Modifier
                        .clip(RoundedCornerShape(getS(99)))
                        .background(Color(0xFF7C3AED))
                        .padding(horizontal = getS(6), vertical = getS(2)),
                    style = pingFangStyle(getFsp(10), fontWeight = FontWeight.SemiBold, color = Color.White)
                )
            }
            // This line is drawn only when a nonzero rank change was computed above, so the column
            // otherwise holds just the name row.
            rankDeltaText?.let {
                Text(
                    text = it,
                    style = pingFangStyle(getFsp(12), fontWeight = FontWeight.Medium, color = Color(0xFF888888)),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // When hasScore is false the score is skipped entirely, and the weighted column then
        // extends to the card's end.
        if (self.hasScore) {
            Text(
                text = stringResource(R.string.leaderboard_ntrp_score, formatLeaderboardScore(self.ntrpScore)),
                style = pingFangStyle(getFsp(18), fontWeight = FontWeight.SemiBold, color = Color(0xFF7C3AED)),
                maxLines = 1
            )
        }
    }
}

/**
 * The default border color is a light purple, and the default arrangement is spacedBy(getS(0)), so
 * children sit flush unless a caller passes spacing.
 */
@Composable
private fun LeaderboardBottomCardShell(
    modifier: Modifier = Modifier,
    color: Color = Color(0xFFD6BDFF),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(getS(0)),
    content: @Composable RowScope.() -> Unit
) {
    // Modifier order matters here. The caller's modifier comes first, then 12 of horizontal outer
    // margin, then full width and the fixed height. Clip and the white background sit under the
    // 16-radius border, and the 16 by 12 inner padding keeps content off that border.
    Row(
        modifier = modifier
            .padding(horizontal = getS(12))
            .fillMaxWidth()
            .height(LeaderboardBottomCardHeight)
            .clip(RoundedCornerShape(getS(16)))
            .background(Color.White)
            .border(width = getS(1), color = color, shape = RoundedCornerShape(getS(16)))
            .padding(horizontal = getS(16), vertical = getS(12)),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}
