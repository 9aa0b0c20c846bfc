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

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * Pill-shaped private-message button with icon and label. The width is fixed at 69 getS units;
 * after 8 units of padding on each side, the 15-unit icon and the 3-unit gap, 35 units remain for
 * the label.
 */
@Composable
fun PersonMessagePurpleButton(
    onClick : () -> Unit
) {
    //私信
    val strPersonMessage = stringResource(R.string.settings_private_message)
    // RoundedCornerShape(50) is a percentage, so each corner takes half of the 24-unit height,
    // which rounds both ends fully.
    Box(
        modifier = Modifier
            .width(getS(69))
            .height(getS(24))
            .border(getS(1), Color(0xFF8148DE).copy(alpha = 0.7f), RoundedCornerShape(50))
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.padding(horizontal = getS(8)),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.person_message_purple_icon),
                contentDescription = strPersonMessage,
                modifier = Modifier.size(getS(15))
            )
            Spacer(modifier = Modifier.width(getS(3)))
            Text(
                text = strPersonMessage,
                style = sansCNStyle(
                    fontSize = getFsp(13),
                    color = Color(0xFF8148DE).copy(alpha = 0.7f)
                )
            )
        }
    }
}

/**
 * Icon-only variant. The label string is still loaded so that screen readers can announce the
 * icon.
 */
@Composable
fun PersonMessagePurpleOnlyIconButton(
    onClick : () -> Unit
) {
    //私信
    val strPersonMessage = stringResource(R.string.settings_private_message)
    // A 99-unit corner radius is clamped to half the 24-unit height, which gives the same pill
    // shape as the labelled button.
    Box(
        modifier = Modifier
            .width(getS(32))
            .height(getS(24))
            .border(getS(1), Color(0xFF8148DE).copy(alpha = 0.7f), RoundedCornerShape(getS(99)))
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.person_message_purple_icon),
            contentDescription = strPersonMessage,
            modifier = Modifier.size(getS(15))
        )
    }
}
