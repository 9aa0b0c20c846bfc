/*
 * Draws one tappable user row for a community list. The row shows a circular avatar loaded
 * asynchronously from the user's avatar, then the nickname, then a full-width divider. A tap
 * anywhere in the column, including the divider, calls the caller's onClick, which does nothing by
 * default.
 */
package com.tordenix.netcasttennis.components.community

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.components.common.HorizontalDividerItem
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

@Composable
fun UserListItem(
    user: User,
    onClick: () -> Unit = {},
){
    // Computed once and passed to size(), so width and height match and the CircleShape clip gives
    // a true circle.
    val avatarSize = getS(48)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            // Nearly transparent background so the whole row is hit-testable
            .background(Color.White.copy(alpha = 0.001f))
            .clickable {
                onClick()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The fixed row height keeps every list item the same size, and the avatar and nickname
        // are centred vertically inside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(72)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(getS(28)))
            // With a null contentDescription, accessibility services treat the avatar as
            // decorative, so the nickname text alone identifies the user.
            AsyncImage(
                model = user.avatar,
                contentDescription = null,
                modifier = Modifier
                    .size(avatarSize)
                    .clip(CircleShape)
            )
            Spacer(Modifier.width(getS(15)))
            Text(
                text = user.nickname,
                style = sansCNStyle(getFsp(20))
            )
            // Takes whatever width is left after the nickname, so the content stays packed against
            // the start edge.
            Spacer(Modifier.weight(1f))
        }
        // Because the divider is inside the clickable Column, taps on it also trigger onClick.
        HorizontalDividerItem(
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFF0EDF6)
        )
    }
}
