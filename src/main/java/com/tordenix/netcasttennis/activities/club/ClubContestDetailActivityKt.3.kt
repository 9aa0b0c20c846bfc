package com.tordenix.netcasttennis.activities.club

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.ui.text.font.FontWeight
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.schedule.ActivityAttender
import com.tordenix.netcasttennis.ui.theme.urbanistStyle

// Draws a club contest member's avatar, their tap action and their NTRP badge.

@Composable
private fun ClubContestMemberAvatar(
    attender: ActivityAttender
) {
    // The context is read here because the click lambda below runs outside composition.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .width(getS(52))
            .clickable { launchPersonActivity(context, attender.userId) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The light fill shows behind the circle while the avatar loads or when it is missing.
        AsyncImage(
            model = attender.avatar,
            contentDescription = null,
            modifier = Modifier
                .size(getS(36))
                .clip(CircleShape)
                .background(Color(0xFFE9E7F8)),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.height(getS(4)))

        // The badge appears only when the user, its NTRP detail and isValid are all present.
        // Otherwise nothing takes its place, so the column is shorter.
        val ntrp = attender.user?.ntrpDetail?.takeIf { it.isValid }
        if (ntrp != null) {
            // Unbounded wrapping lets the badge grow wider than the 52-wide column instead of
            // being clipped or wrapped, so long score text stays on one line. A height of 18 with
            // a corner radius of 9 gives fully rounded pill ends.
            Row(
                modifier = Modifier
                    .wrapContentWidth(unbounded = true)
                    .height(getS(18))
                    .background(Color(0xFF3F83FF), RoundedCornerShape(getS(9)))
                    .padding(horizontal = getS(6)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = "NTRP ",
                    style = urbanistStyle(
                        fontSize = getFsp(10),
                        fontWeight = FontWeight.Normal,
                        color = Color.White
                    )
                )
                Text(
                    text = ntrp.ntrpScoreText,
                    style = urbanistStyle(
                        fontSize = getFsp(12),
                        color = Color.White
                    )
                )
            }
        }
    }
}
