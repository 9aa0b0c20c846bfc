package com.tordenix.netcasttennis.activities.club

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.schedule.AIAnalysis
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth

@Composable
private fun ClubContestAIAnalysisSection(analysis: AIAnalysis, modifier: Modifier = Modifier) {
    Column(modifier = modifier.width(sectionWidth), horizontalAlignment = Alignment.CenterHorizontally) {
        ClubContestAITeamCard(analysis)
        Spacer(modifier = Modifier.height(10.s))
        // The clip and the border use the same 12 radius, so the gradient stroke follows the
        // clipped corners and the white fill stays inside them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.s))
                .background(Color.White)
                .border(
                    width = 1.s,
                    brush = Brush.linearGradient(
                        colorStops = *arrayOf(
                            0f to Color(0xFF8148DE),
                            0.5f to Color(0xFFBE6A6F),
                            1f to Color(0xFFB1EA07)
                        )
                    ),
                    shape = RoundedCornerShape(12.s)
                )
                .padding(horizontal = 22.s, vertical = 18.s),
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the title is centred; the body lines keep start alignment.
            Text(
                text = stringResource(R.string.club_contest_ai_schedule_suggestion),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = pingFangStyle(fontWeight = FontWeight.Medium, color = Color(0xFF8148DE))
            )
            // A null detailedText renders no lines, and blank entries are dropped, so only the
            // title and this gap remain when nothing is left.
            Spacer(modifier = Modifier.height(8.s))
            (analysis.detailedText ?: emptyList()).filter { it.isNotBlank() }.forEach {
                Text(
                    text = it,
                    style = pingFangStyle(fontSize = 12.fsp, lineHeight = 12.fsp * 1.4, fontWeight = FontWeight.Medium, color = Color(0xFF666666))
                )
                // This gap follows every line, including the last, so it adds to the 18 bottom
                // padding.
                Spacer(modifier = Modifier.height(6.s))
            }
        }
    }
}

@Composable
private fun ClubContestAITeamCard(analysis: AIAnalysis) {
    Box(
        modifier = Modifier
            .width(sectionWidth)
            .height(104.s),
        contentAlignment = Alignment.TopStart
    ) {
        // This is drawn first so it sits behind both avatar groups. FillBounds stretches it to
        // exactly sectionWidth by 104, ignoring its aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.club_team_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // A null player list gives an empty group. Both groups sit 8 above the bottom edge, team A
        // on the left and team B on the right.
        ClubContestAITeamAvatarGroup(
            list = analysis.team.teamAPlayers ?: emptyList(),
            modifier = Modifier
                .align(Alignment.BottomStart)
                .offset(y = (-8).s)
        )
        ClubContestAITeamAvatarGroup(
            list = analysis.team.teamBPlayers ?: emptyList(),
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .offset(y = (-8).s)
        )
    }
}
