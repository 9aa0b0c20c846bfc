package com.tordenix.netcasttennis.components.leaderboard

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.zIndex

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardShareSnapshot
import com.tordenix.netcasttennis.core.model.leaderboard.boardTitleRes
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

/**
 * 排行榜分享长图摘要（根据 [LeaderboardShareSnapshot] 渲染）：
 * - 顶部排行榜名称 + 性别筛选 Chip
 * - 中部在背景图上复用 [LeaderboardPodium] 展示 Top3
 * - 下方复用 [LeaderboardRankRow] 展示周边名次
 *
 * 该卡片的点击回调均为空，仅作为分享图的视觉渲染。
 */
@Composable
fun LeaderboardShareCard(
    snapshot: LeaderboardShareSnapshot,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFFF4F3FA))
            .padding(bottom = getS(24)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Box layers the header and podium over the background image, so the image only sits
        // behind them and does not push them down.
        Box(modifier = Modifier.fillMaxWidth()) {
            Image(
                painter = painterResource(R.drawable.leaderboard_podium_bg),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getS(240))
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.Crop,
            )
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.Start,
            ) {
                LeaderboardShareCardHeader(
                    snapshot = snapshot,
                    modifier = Modifier.zIndex(1f),
                )
                // With no top three, the podium is skipped and the image still reserves its
                // 240-unit height.
                if (snapshot.topThree.isNotEmpty()) {
                    LeaderboardPodium(
                        top3 = snapshot.topThree,
                        onAvatarClick = {},
                        modifier = Modifier.padding(horizontal = sectionMargin),
                    )
                }
            }
        }
        // The spacer and white list are both skipped when there are no surrounding ranks, so no
        // empty card is drawn.
        if (snapshot.surrounding.isNotEmpty()) {
            Spacer(Modifier.height(getS(12)))
            // Padding comes before clip so the card is inset by the section margin, and clip comes
            // before background so the white fill keeps the rounded corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = sectionMargin)
                    .clip(RoundedCornerShape(getS(16)))
                    .background(Color.White),
                horizontalAlignment = Alignment.Start,
            ) {
                // Rows get a no-op click because this card is only rendered into a share image.
                snapshot.surrounding.forEach { entryWithBadge ->
                    LeaderboardRankRow(entryWithBadge, null, {})
                }
            }
        }
    }
}

@Composable
private fun LeaderboardShareCardHeader(
    snapshot: LeaderboardShareSnapshot,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = sectionMargin, vertical = getS(12)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight with fill = false lets a long title shrink and ellipsize instead of pushing the
        // gender chip off the row.
        Text(
            text = stringResource(boardTitleRes(snapshot)),
            modifier = Modifier
                .weight(1f, fill = false)
                .padding(end = getS(8))
                .clip(RoundedCornerShape(getS(99)))
                .background(Color.White)
                .padding(horizontal = getS(12), vertical = getS(8)),
            style = pingFangStyle(
                fontSize = getFsp(13),
                fontWeight = FontWeight.Medium,
                color = Color(0xFF424242),
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
        )
        // 性别 Chip 展示 snapshot 对应的性别
        LeaderboardGenderFilter(selectedGender = snapshot.queryKey.gender)
    }
}
