package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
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
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * Shared by the tag text and the arrow tint so both stay the same purple.
 */
private val ComparisonPurple = Color(0xFF8148DE)

// Row that draws one user's avatar, nickname, "me" tag, membership name
// and a trailing arrow in the video comparison screen.
@Composable
private fun ComparisonUserRow(
    user: User
) {
    // Read during composition because LocalContext can only be read there; getMembershipName needs
    // it below.
    val context = LocalContext.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(
            model = user.avatar,
            contentDescription = null,
            modifier = Modifier
                .size(34.s)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(8.s))
        Column(
            verticalArrangement = Arrangement.spacedBy(1.s),
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = user.nickname,
                    maxLines = 1,
                    style = sansCNStyle(
                        fontSize = 13.fsp,
                        fontWeight = FontWeight.Medium,
                        color = Color(0xFF333333)
                    )
                )
                Spacer(Modifier.width(5.s))
                // CircleShape on a box wider than its fixed 15.s height draws a pill outline; the
                // border reuses the purple RGB at alpha 0x59, about 89/255 or 35%.
                Box(
                    modifier = Modifier
                        .height(15.s)
                        .border(1.s, Color(0x598148DE), CircleShape)
                        .padding(horizontal = 5.s),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.comparison_me),
                        style = sansCNStyle(fontSize = 8.fsp, color = ComparisonPurple)
                    )
                }
            }
            // The membership line is left out when memberLevel is blank, so the column then holds
            // only the name row and the avatar centres against that.
            if (user.membershipInfo.memberLevel.isNotBlank()) {
                val membershipName = user.membershipInfo.getMembershipName(context)
                Text(
                    text = membershipName,
                    style = sansCNStyle(
                        fontSize = 9.fsp,
                        color = Color(0xFFB5B5B5)
                    )
                )
            }
        }
        // Weight takes all leftover width in the Row, which pushes the arrow to the trailing edge
        // whatever the nickname length.
        Spacer(Modifier.weight(1f))
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(20.s),
            tint = ComparisonPurple
        )
    }
}
