/*
 * Draws one leaderboard entry as a single horizontal row: rank, round avatar, a name block, the
 * NTRP score and a fixed-width cell for the rating change. When the entry is the viewer's own
 * (isSelf), the styling changes: the row becomes a lilac card with a purple border, the rank and
 * score text get bigger, a "you" badge appears, and a second line shows the gap to first place.
 * Text comes from formatLeaderboardRank, formatLeaderboardScore, formatNtrpDelta and
 * firstPlaceScoreGap, and LeaderboardDeltaText draws the change. A tap anywhere on the row calls
 * onClick.
 */
package com.tordenix.netcasttennis.components.leaderboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.allowHardware
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardEntry
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

/**
 * firstPlace is read only when the entry is the viewer's own, so callers can pass any value for
 * other rows.
 */
@Composable
fun LeaderboardRankRow(
    entry: LeaderboardEntry,
    firstPlace: LeaderboardEntry?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val isMine = entry.isSelf
    val delta = formatNtrpDelta(entry.ntrpDelta)
    // Other rows keep null here, which hides the second line under the name. For the own row,
    // firstPlaceScoreGap's result decides whether that line shows.
    val distance = if (isMine) firstPlaceScoreGap(entry, firstPlace) else null

    // The outer padding comes before clip, so the card sits 8 in from the sides and 12 from the
    // top and bottom of the row's bounds. Because clip comes before clickable, the ripple is cut
    // to the rounded shape. The inner padding comes after clickable, so the padded area still
    // responds to taps.
    val rowModifier = if (isMine) {
        modifier
            .fillMaxWidth()
            // 外侧 padding + 背景色 + border + clickable + 内侧 padding 按此顺序。
            .padding(horizontal = 8.s, vertical = 12.s)
            .clip(RoundedCornerShape(16.s))
            .background(Color(0xFFF5F3FF))
            .border(1.s, Color(0xFF7C3AED), RoundedCornerShape(16.s))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.s, vertical = 12.s)
    } else {
        // Plain rows have no card, so the tap area spans the full width, including the 16 and 12
        // inner padding.
        modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.s, vertical = 12.s)
    }

    // 行布局 = 排名 + 头像 + 中部信息（自动吸收剩余空间）+ 分值 + 等级变化。
    // 中部信息区拆成垂直两段：上排昵称 + "你"徽章团块、下排"距第1落后 X"。
    val hasRank = entry.rankNo > 0
    // Only the middle Column has a weight. The rank, avatar, score and change cell keep their
    // natural or fixed widths, and the Column takes whatever space is left.
    Row(
        modifier = rowModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 有名次的自己行用大字号显示排名。
        Text(
            text = formatLeaderboardRank(
                entry.rankNo,
                unranked = stringResource(R.string.leaderboard_no_rank),
            ),
            style = pingFangStyle(
                fontSize = (if (isMine && hasRank) 20 else 14).fsp,
                fontWeight = FontWeight.SemiBold,
                color = if (isMine) Color(0xFF7C3AED) else Color(0xFF99A1AF),
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The gap after the rank is 8 for the own row and 10 for others.
        Spacer(modifier = Modifier.width(if (isMine) 8.s else 10.s))
        // ImageRequest.Builder needs a Context, so it is read from the composition here.
        val context = LocalContext.current
        // allowHardware(false) makes Coil decode the avatar into a software bitmap instead of a
        // hardware one. The image has no content description because the nickname sits right next
        // to it.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(entry.avatar)
                .allowHardware(false)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .size(44.s)
                .clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.width(12.s))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 第一行：昵称在左、"你"徽章紧随其后。
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With weight(1f, fill = false), a long name can shrink and wrap to two lines so
                // the badge still fits. A short name does not stretch, so the badge sits right
                // after the name instead of at the far right.
                Text(
                    text = entry.nickname,
                    modifier = Modifier.weight(1f, fill = false),
                    style = pingFangStyle(
                        fontSize = 15.fsp,
                        fontWeight = FontWeight.SemiBold,
                        color = if (isMine) Color(0xFF7C3AED) else Color(0xFF1A1A1A),
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // Only the own row gets the pill-shaped badge. The corner radius of 99 is larger
                // than the badge's height, so the ends come out fully round.
                if (isMine) {
                    Spacer(modifier = Modifier.width(6.s))
                    Text(
                        text = stringResource(R.string.leaderboard_you_tag),
                        modifier = Modifier
                            .clip(RoundedCornerShape(99.s))
                            .background(Color(0xFF7C3AED))
                            .padding(horizontal = 6.s, vertical = 2.s),
                        style = pingFangStyle(
                            fontSize = 10.fsp,
                            fontWeight = FontWeight.SemiBold,
                            color = Color.White,
                        ),
                    )
                }
            }
            // 第二行：仅自己行展示"距第1落后 X"。
            if (distance != null) {
                // The string resource takes two arguments in this order: the first-place nickname,
                // then the formatted score gap.
                Text(
                    text = stringResource(
                        R.string.leaderboard_distance_to,
                        distance.nickname,
                        formatLeaderboardScore(distance.scoreGap),
                    ),
                    style = pingFangStyle(
                        fontSize = 12.fsp,
                        fontWeight = FontWeight.Medium,
                        color = Color(0xFF888888),
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        Spacer(modifier = Modifier.width(10.s))
        // The score is always purple with a single line and no ellipsis. It is 20 for the own row
        // and 18 for others.
        Text(
            text = formatLeaderboardScore(entry.ntrpScore),
            style = pingFangStyle(
                fontSize = (if (isMine) 20 else 18).fsp,
                fontWeight = FontWeight.SemiBold,
                color = Color(0xFF7C3AED),
            ),
            maxLines = 1,
        )
        Spacer(modifier = Modifier.width(if (isMine) 4.s else 10.s))
        // 固定宽度的等级变化列，让所有行右边沿对齐。
        val changeColumnWidth = 42.s
        // Every row uses the same 42 width, and the content is aligned to the end, so changes of
        // any length line up at the right edge.
        Box(
            modifier = Modifier.width(changeColumnWidth),
            contentAlignment = Alignment.CenterEnd,
        ) {
            // The size passed is 14 when the formatted delta is empty and 13 otherwise.
            LeaderboardDeltaText(delta, if (delta.isEmpty) 14 else 13)
        }
    }
}
