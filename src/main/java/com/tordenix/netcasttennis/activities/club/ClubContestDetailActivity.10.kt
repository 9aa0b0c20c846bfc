package com.tordenix.netcasttennis.activities.club

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.schedule.ActivityAttender
import com.tordenix.netcasttennis.core.model.sport.NtrpDetail
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import com.tordenix.netcasttennis.utils.toPrecision

// Row for one registered member of a club contest: avatar, name, NTRP rating and an optional delete button.
@Composable
private fun ClubContestRegisteredMemberRow(
    attender: ActivityAttender,
    showDelete: Boolean,
    onDelete: () -> Unit
) {
    val context = LocalContext.current
    // Read the context during composition, because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    Row(
        modifier = Modifier
            .width(sectionWidth)
            .height(72.s)
            .shadow(
                elevation = 8.s,
                shape = RoundedCornerShape(14.s),
                spotColor = Color(0xFF8148DE).copy(alpha = 0.08f)
            )
            .clip(RoundedCornerShape(14.s))
            .background(Color.White)
            .clickable(enabled = !showDelete) { onRegisteredMemberClicked(context, attender) }
            .padding(horizontal = 16.s),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The circular tint shows behind the avatar until it loads, or in its place when the image
        // is missing.
        AsyncImage(
            model = attender.avatar,
            contentDescription = null,
            modifier = Modifier
                .size(48.s)
                .clip(CircleShape)
                .background(Color(0xFFE9E7F8)),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(12.s))
        // weight(1f) pushes the badge and the delete icon to the right edge. A single line keeps
        // the name from growing past the fixed 72.s row height.
        Text(
            text = attender.getDisplayName(context),
            modifier = Modifier.weight(1f),
            color = Color(0xFF444444),
            fontSize = 15.fsp,
            fontWeight = FontWeight.Medium,
            fontFamily = sourceHanSansCN,
            maxLines = 1
        )
        // The badge shows only when there is a user and the NTRP detail passes isValid. Otherwise
        // nothing is drawn, and the weighted name fills the gap.
        attender.user?.ntrpDetail
            ?.takeIf(NtrpDetail::isValid)
            ?.let { ntrpDetail ->
                Box(
                    modifier = Modifier
                        .height(28.s)
                        .background(Color(0xFFAADB19), RoundedCornerShape(23.s))
                        .padding(horizontal = 6.s)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(horizontalAlignment = Alignment.End) {
                            Text(
                                text = stringResource(ntrpDetail.ntrpScoreLevel.levelTextRes),
                                style = sansCNStyle(
                                    fontSize = 10.87.fsp,
                                    fontWeight = FontWeight.Medium,
                                    color = Color.White
                                )
                            )
                            Text(
                                text = "NTRP",
                                style = urbanistStyle(
                                    fontSize = 7.61.fsp,
                                    color = Color.White
                                )
                            )
                        }
                        Spacer(modifier = Modifier.width(3.s))
                        Text(
                            text = ntrpDetail.ntrpScore.toPrecision(),
                            style = urbanistStyle(
                                fontSize = 22.8.fsp,
                                fontWeight = FontWeight.Medium,
                                color = Color.White
                            )
                        )
                    }
                }
            }
        // The icon keeps its own clickable, so it still responds while the row's click is
        // disabled.
        if (showDelete) {
            Spacer(modifier = Modifier.width(16.s))
            Image(
                painter = painterResource(id = R.drawable.club_delete),
                contentDescription = null,
                modifier = Modifier
                    .size(28.s)
                    .clickable(onClick = onDelete)
            )
        }
    }
}
