package com.tordenix.netcasttennis.components.notice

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * One notice tile of the message page: the icon with a red unread badge on its top-right corner
 * (shown only above 0, capped at "99+") and the title below. The whole tile calls onClick.
 */
@Composable
fun NoticeItemView(
    iconRes: Int,
    unreadCount: Int,
    title: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(contentAlignment = Alignment.TopEnd) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(getS(48))
            )
            if (unreadCount > 0) {
                Box(
                    modifier = Modifier
                        .height(getS(20))
                        .offset(x = getS(10), y = getS(-4))
                        .background(Color(0xFFE43D3D), RoundedCornerShape(getS(10)))
                        .padding(horizontal = getS(6)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = if (unreadCount > 99) "99+" else unreadCount.toString(),
                        style = sansCNStyle(fontSize = getFsp(12), fontWeight = FontWeight.Medium, color = Color.White)
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(getS(8)))
        Text(
            text = title,
            style = sansCNStyle(fontSize = getFsp(14), color = Color(0xFF202020))
        )
    }
}
