/*
 * Draws a leaderboard podium for the top three entries, with a background image behind three cards
 * laid out second, first, third from left to right. LeaderboardPodium picks the entries by list
 * position and hands each to PodiumCard together with a rank, a PodiumStyle and the shared click
 * callback. Each card stacks a gradient body with rank badge, nickname, score, NTRP pill and
 * delta, then an avatar overlapping its top edge and a medal icon. Clicks pass the entry's userId
 * to onUserClick and are disabled for empty slots. LeaderboardDeltaText colours the formatted
 * delta by its sign and is also public for reuse.
 */
package com.tordenix.netcasttennis.components.leaderboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.allowHardware
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardEntry
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

/**
 * Only the first three list items are read; any further entries are ignored. The caller's modifier
 * is applied to the inner Row, not to the outer Box.
 */
@Composable
fun LeaderboardPodium(
    topThree: List<LeaderboardEntry>,
    onUserClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // getOrNull keeps short lists from throwing; with two entries, third is null and the
    // right-hand card renders as an empty slot.
    val first = topThree.getOrNull(0)
    val second = topThree.getOrNull(1)
    val third = topThree.getOrNull(2)
    // offset moves the background image up 60 scaled units when drawn without changing the Box's
    // 240 layout height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(getS(240)),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(R.drawable.leaderboard_podium_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(240))
                .offset(y = getS(-60)),
            contentScale = ContentScale.Fit
        )
        // Second place on the left, first in the middle, third on the right
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(getS(238)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom
        ) {
            // The entry's own rankNo is shown when present; the slot position (2, 1, 3) is only
            // the fallback for a missing entry.
            PodiumCard(second, second?.rankNo ?: 2, PodiumStyle(Color(0xFFD2D2C3), Color(0xFF9F9C8A), Color(0xFFA6A89A)), onUserClick = onUserClick)
            PodiumCard(first, first?.rankNo ?: 1, PodiumStyle(Color(0xFFCAA9FF), Color(0xFF8148DE), Color(0xFF8148DE)), raised = true, onUserClick = onUserClick)
            PodiumCard(third, third?.rankNo ?: 3, PodiumStyle(Color(0xFFFFB744), Color(0xFFCA8516), Color(0xFFFFBF5A)), onUserClick = onUserClick)
        }
    }
}

/**
 * Card height is 170 for the body plus a 36 overhang, so the total is 206. The 55 avatar sits at
 * the top and reaches 19 units into the body.
 */
@Composable
private fun PodiumCard(
    entry: LeaderboardEntry?,
    rank: Int,
    style: PodiumStyle,
    raised: Boolean = false,
    onUserClick: (String) -> Unit
) {
    // Room above the card for the avatar overlapping its top edge
    val avatarOverhang = getS(36)
    // The Row aligns children to the bottom, so 32 of bottom padding lifts the raised card. Its
    // height is 206 + 32 = 238, which exactly fills the Row.
    Column(
        modifier = Modifier
            .width(getS(100))
            .then(if (raised) Modifier.padding(bottom = getS(32)) else Modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.then(Modifier
                .width(getS(100))
                .height(getS(170) + avatarOverhang)),
            contentAlignment = Alignment.TopStart
        ) {
            // The body fades from style.fill at the top to fully transparent at the bottom. It is
            // clickable without a ripple, and the remembered interaction source keeps the same
            // instance across recompositions.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .size(getS(100), getS(170))
                    .clip(RoundedCornerShape(getS(10)))
                    .background(Brush.verticalGradient(listOf(style.fill, style.fill.copy(alpha = 0f))))
                    .border(getS(1), style.border, RoundedCornerShape(getS(10)))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = entry != null
                    ) { entry?.let { onUserClick(it.userId) } },
                contentAlignment = Alignment.TopStart
            ) {
                // The rank badge is inset 9 from the body's top-right corner and is shown even
                // when the slot has no entry.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = getS(9), end = getS(9))
                        .size(getS(17))
                        .clip(RoundedCornerShape(getS(10)))
                        .background(style.ribbon)
                        .border(getS(1), Color.White, RoundedCornerShape(getS(10))),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = rank.toString(),
                        style = pingFangStyle(fontSize = getFsp(12), fontWeight = FontWeight.SemiBold, color = Color.White)
                    )
                }
                // Empty slots skip this block, leaving only the rank badge, the avatar frame and
                // the medal.
                if (entry != null) {
                    // The delta is formatted once here and rendered by LeaderboardDeltaText below
                    // at font size 13.
                    val delta = formatNtrpDelta(entry.ntrpDelta)
                    // The 40 top padding is measured from the body's top, which is 36 below the
                    // outer Box's top.
                    Column(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = getS(40))
                            .width(getS(70)),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(getS(2))
                    ) {
                        // Long nicknames wrap to at most two lines inside the 70-wide column and
                        // are then ellipsized.
                        Text(
                            text = entry.nickname,
                            style = pingFangStyle(
                                fontSize = getFsp(13),
                                fontWeight = FontWeight.SemiBold,
                                color = Color(0xFF424242)
                            ),
                            textAlign = TextAlign.Center,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The score is limited to one line at size 32, so a long formatted value
                        // may be clipped by the 70 width.
                        Text(
                            text = formatLeaderboardScore(entry.ntrpScore),
                            style = pingFangStyle(
                                fontSize = getFsp(32),
                                fontWeight = FontWeight.SemiBold,
                                color = Color(0xFF8148DE)
                            ),
                            maxLines = 1
                        )
                        // This is a pill-shaped label with a purple left-to-right gradient behind
                        // the NTRP string.
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(getS(13)))
                                .background(Brush.linearGradient(listOf(Color(0xFF6739D4), Color(0xFFA27CF1))))
                                .padding(horizontal = getS(8), vertical = getS(2)),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.leaderboard_ntrp),
                                style = pingFangStyle(fontSize = getFsp(13), fontWeight = FontWeight.Medium, color = Color.White)
                            )
                        }
                        LeaderboardDeltaText(delta, 13)
                    }
                }
            }

            // The avatar is declared after the body, so it draws on top of the card's upper edge.
            // It uses the default click indication, unlike the body.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .size(getS(55))
                    .clip(CircleShape)
                    .border(getS(3), style.ribbon, CircleShape)
                    .background(Color.White)
                    .clickable(enabled = entry != null) { entry?.let { onUserClick(it.userId) } },
                contentAlignment = Alignment.Center
            ) {
                // Hardware bitmaps are disabled for this request. The 49 image inside the 55 frame
                // leaves 3 on each side, matching the 3 border.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(entry?.avatar ?: "")
                        .allowHardware(false)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(getS(49))
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
            }
            // This medal is declared last, so it draws over the avatar. At top 40 with size 35 it
            // spans 40 to 75, covering the avatar's bottom 15 and the body's top edge at 36.
            Image(
                painter = painterResource(
                    when (rank) {
                        // Any rank other than 1 or 2 falls to the third-place icon, so a rankNo of
                        // 4 would show the third medal.
                        1 -> R.drawable.leaderboard_no1_ic
                        2 -> R.drawable.leaderboard_no2_ic
                        else -> R.drawable.leaderboard_no3_ic
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = getS(40))
                    .size(getS(35))
            )
        }
    }
}

/**
 * fontSize is a raw integer that is scaled through getFsp, so callers pass design sizes such as
 * 13.
 */
@Composable
fun LeaderboardDeltaText(
    delta: LeaderboardDeltaDisplay,
    fontSize: Int,
    modifier: Modifier = Modifier
) {
    // isPositive is checked first, then isNegative. Anything else, including an empty delta, gets
    // the grey colour.
    val color = if (delta.isPositive) Color(0xFF10B981) else if (delta.isNegative) Color(0xFFEF4444) else Color(0xFFD1D5DB)
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // An empty delta is drawn in Light weight so it reads as a placeholder; values get
        // SemiBold.
        Text(
            text = delta.text,
            style = pingFangStyle(
                fontSize = getFsp(fontSize),
                fontWeight = if (delta.isEmpty) FontWeight.Light else FontWeight.SemiBold,
                color = color
            )
        )
    }
}
