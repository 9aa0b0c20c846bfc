/*
 * Draws the notice tiles for the message tab. NoticeItemView stacks a 48-sized box over the title
 * and overlays NoticeUnreadBadge in the box's top end corner on the icon. The whole column is
 * clickable. The badge is a red pill that returns early for zero or negative counts and caps its
 * text at 99+.
 */
package com.tordenix.netcasttennis.components.notice

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * One notice tile of the message tab: an icon with its unread badge above a title. The whole tile
 * takes the click.
 */
@Composable
fun NoticeItemView(
    @DrawableRes iconRes: Int,
    unreadCount: Int,
    title: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // clickable is chained onto the caller's modifier, so the click area covers the icon, the gap
    // and the title together.
    Column(
        modifier = modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // TopEnd alignment pins the badge to the icon's upper right corner in left-to-right
        // layouts.
        Box(
            modifier = Modifier.size(getS(48)),
            contentAlignment = Alignment.TopEnd,
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(getS(48)),
            )
            NoticeUnreadBadge(unreadCount)
        }
        Spacer(modifier = Modifier.height(getS(8)))
        Text(
            text = title,
            style = sansCNStyle(fontSize = getFsp(14), color = Color(0xFF202020)),
        )
    }
}

/**
 * Red count badge for the top end corner of an icon; nothing is drawn for 0, and counts above 99
 * show "99+".
 */
@Composable
fun NoticeUnreadBadge(unreadCount: Int) {
    // Returning before any layout means a count of 0 or below leaves no empty pill behind.
    if (unreadCount <= 0) return
    // The offset moves the pill 12 right and 2 up from the corner without changing layout, so it
    // pokes past the icon's edge. The clip and the background share the 16 radius to give rounded
    // ends, and 8 of padding on each side widens the pill around the text.
    Box(
        modifier = Modifier
            .height(getS(24))
            .offset(x = getS(12), y = getS(-2))
            .clip(RoundedCornerShape(getS(16)))
            .background(color = Color(0xFFE43D3D), shape = RoundedCornerShape(getS(16)))
            .padding(horizontal = getS(8)),
        contentAlignment = Alignment.Center,
    ) {
        // Example: 7 shows "7", 99 shows "99", and 100 shows "99+".
        Text(
            text = if (unreadCount > 99) "99+" else unreadCount.toString(),
            style = sansCNStyle(fontSize = getFsp(12), fontWeight = FontWeight.Medium, color = Color.White),
        )
    }
}
