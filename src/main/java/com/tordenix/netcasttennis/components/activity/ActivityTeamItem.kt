/*
 * Draws a pill-shaped badge for one team in an activity, with two circular avatars and a team
 * letter. The side argument picks the background color and mirrors the layout, so side 0 reads
 * "avatars then A" and any other value reads "B then avatars". A weighted spacer pushes the
 * content toward one edge, and the badge is clickable only when a handler is given.
 */
package com.tordenix.netcasttennis.components.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.text.font.FontWeight
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.urbanistStyle

/**
 * avatarA and avatarB are passed straight to AsyncImage as image models, so a failed load leaves
 * that circle empty; onClick is optional.
 */
@Composable
fun ActivityTeamItem(modifier: Modifier = Modifier, side: Int, avatarA: String, avatarB: String, onClick: (() -> Unit)? = null) {
    // In getS units the 32 avatar fits inside the 38 height, leaving 3 above and below when
    // vertically centered.
    val itemWidth = getS(116)
    val itemHeight = getS(38)
    val avatarSize = getS(32)

    // side: 0 左侧（A队），非 0 右侧（B队）
    val bg = if (side == 0) Color(0xFF8148DE) else Color(0xFFB8E62D)
    // RoundedCornerShape(50) is a 50 percent corner, which gives a full pill; clip comes before
    // background so the fill is rounded, and clickable is added only for a non-null onClick so a
    // badge without a handler gets no click handling.
    Box(
        modifier
            .width(itemWidth)
            .height(itemHeight)
            .clip(RoundedCornerShape(50))
            .background(bg)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center
    ) {
        // fillMaxWidth is needed so the weighted spacer has spare width to take.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (side == 0) Arrangement.Start else Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Widths before the label are 4+32+4+32+17 = 89 of the 116 item width, leaving 27 for
            // the letter and spacer.
            if (side == 0) {
                // 左侧队伍（A方）
                Spacer(Modifier.width(getS(4)))
                AsyncImage(
                    model = avatarA,
                    contentDescription = null,
                    modifier = Modifier
                        .size(avatarSize)
                        .clip(CircleShape)
                )
                Spacer(Modifier.width(getS(4)))
                AsyncImage(
                    model = avatarB,
                    contentDescription = null,
                    modifier = Modifier
                        .size(avatarSize)
                        .clip(CircleShape)
                )
                Spacer(Modifier.width(getS(17)))
                Text(
                    text = "A",
                    style = urbanistStyle(fontSize = getFsp(14), fontWeight = FontWeight.Medium, color = Color.White)
                )
                // Absorbs the leftover width so the group stays against the left edge.
                Spacer(modifier = Modifier.weight(1f))
            } else {
                // 右侧队伍（B方）
                Spacer(modifier = Modifier.weight(1f))
                Text(

                    text = "B",
                    style = urbanistStyle(fontSize = getFsp(14), fontWeight = FontWeight.Medium, color = Color.White)
                )
                Spacer(Modifier.width(getS(17)))
                AsyncImage(
                    model = avatarA,
                    contentDescription = null,
                    modifier = Modifier
                        .size(avatarSize)
                        .clip(CircleShape)
                )
                Spacer(Modifier.width(getS(4)))
                AsyncImage(
                    model = avatarB,
                    contentDescription = null,
                    modifier = Modifier
                        .size(avatarSize)
                        .clip(CircleShape)
                )
                // Matches the 4 leading gap of side 0, so both badges keep the same inset from
                // their outer edge.
                Spacer(Modifier.width(getS(4)))
            }

        }
    }
}
