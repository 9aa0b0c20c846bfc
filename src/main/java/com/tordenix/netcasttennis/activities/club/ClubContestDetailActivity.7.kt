package com.tordenix.netcasttennis.activities.club

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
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
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.schedule.Player
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth

/**
 * Shows at most the first two players' avatars, each 40.s, and ignores the rest. A player whose
 * userId is empty or "0" gets an avatar that cannot be clicked.
 */
@Composable
private fun ClubContestAITeamAvatarGroup(
    list: List<Player>,
    modifier: Modifier = Modifier,
) {
    // Read during composition because the click lambda is not composable and cannot read
    // LocalContext itself.
    val context = LocalContext.current
    // Offset does not change measured size, so two avatars take 80.s centred in 88.s, 4.s on each
    // side. With the second drawn 4.s left, the visible pair spans 76.s.
    Row(
        modifier =
            modifier.width(
                88.s,
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // At most two avatars; the second one overlaps the first slightly
        list.take(2).forEachIndexed { index, players ->
            AsyncImage(
                model = players.avatar,
                contentDescription = null,
                modifier =
                    Modifier
                        .offset(x = if (index == 1) (-4).s else 0.s)
                        .size(40.s)
                        .clip(CircleShape)
                        .background(Color(0xFFE9E7F8))
                        .border(3.s, Color.White, CircleShape)
                        .clickable(
                            enabled = players.userId.isNotEmpty() && players.userId != "0",
                        ) { launchPersonActivity(context, players.userId) },
                contentScale = ContentScale.Crop,
            )
        }
    }
}

@Composable
private fun ClubContestDescriptionCard(
    description: String,
    modifier: Modifier = Modifier,
) {
    // Clip comes before background so the white fill follows the 12.s corners. Padding comes after
    // it so the inset stays inside the white area.
    Column(
        modifier =
            modifier
                .width(sectionWidth)
                .clip(RoundedCornerShape(12.s))
                .background(Color.White)
                .padding(16.s),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.activity_tournament_description_label),
            style =
                pingFangStyle(
                    fontWeight = FontWeight.Medium,
                ),
        )
        Spacer(Modifier.height(10.s))
        // A blank description, whether empty or whitespace-only, shows the shared "no content"
        // text instead.
        Text(
            text =
                if (description.isNotBlank()) {
                    description
                } else {
                    stringResource(R.string.common_no_content)
                },
            style =
                pingFangStyle(
                    fontSize = 12.fsp,
                    lineHeight = 18.fsp,
                    color = Color(0xFF505050),
                ),
        )
    }
}
