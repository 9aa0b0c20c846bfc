package com.tordenix.netcasttennis.components.person

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

/**
 * Pill-shaped "private message" button: icon plus localized label inside a fixed 61 by 28 box; the
 * whole box is the click target.
 */
@Composable
private fun PersonMessageButton(onClick: () -> Unit) {
    val text = stringResource(id = R.string.settings_private_message)
    // The border reuses this colour, so outline and label always share the same 70% alpha grey.
    val textColor = Color(0xFF494949).copy(alpha = 0.70f)
    val iconSize = 13.s
    // A 99 radius exceeds half the 28 height; RoundedCornerShape clamps oversized corners, giving
    // fully round ends.
    val shape = RoundedCornerShape(99.s)
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .width(61.s)
            .height(28.s)
            .border(
                width = 1.s,
                shape = shape,
                color = textColor
            )
            .clickable { onClick.invoke() }
    ) {
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(horizontal = 10.s)) {
            // Null description marks the icon as decorative; the text beside it carries the
            // meaning.
            Image(
                painter = painterResource(id = R.drawable.person_message_icon),
                contentDescription = null,
                modifier = Modifier.size(iconSize)
            )
            Spacer(modifier = Modifier.width(width = 4.s))
            Text(
                text,
                style = pingFangStyle(fontSize = 12.fsp, fontWeight = FontWeight.SemiBold, color = textColor)
            )
        }
    }
}
