/*
 * Draws one row of a follow-notice list: a round, cropped avatar, the follower's name with the
 * follow time below it, and a bordered action button at the right. Tapping the avatar or the name
 * calls onAvatarClick, while only the button box calls onClick. The caller supplies the button
 * label and one color that is shared by the button's border and text.
 */
package com.tordenix.netcasttennis.components.notice

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import coil3.compose.AsyncImage

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.borderWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

@Composable
fun NoticeFocusItemView(
    userAvatar: String,
    username: String,
    focusTime: String,
    buttonText: String,
    borderColor: Color,
    modifier: Modifier = Modifier,
    onAvatarClick: () -> Unit = {},
    onClick: () -> Unit
) {
    // The row has a fixed size, and the middle column takes whatever width remains after the other
    // children; in getS units that is 361 − 40 − 21 − 21 − 68 = 211.
    Row(
        modifier = modifier.size(width = getS(361), height = getS(62)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = userAvatar,
            contentDescription = null,
            modifier = Modifier
                .size(getS(40))
                .clip(RoundedCornerShape(percent = 50))
                .clickable(onClick = onAvatarClick),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(getS(21)))
        Column( modifier = Modifier.weight(1f)) {
            Text(
                text = username,
                modifier = Modifier.clickable(onClick = onAvatarClick),
                style = sansCNStyle(fontSize = getFsp(14), fontWeight = FontWeight.Medium, color = Color(0xFF333333))

            )
            Spacer(modifier = Modifier.height(getS(10)))
            // focusTime is passed as the format argument of the string resource, so the resource's
            // placeholder decides where the time appears in the sentence.
            Text(
                text = stringResource(R.string.notice_focus_started_following_you_at, focusTime),
                style = sansCNStyle(fontSize = getFsp(12),color = Color(0xFF6A6A6A))
            )
        }
        Spacer(modifier = Modifier.width(getS(21)))
        // Modifier order matters here: clickable comes before padding, so taps register on the
        // whole 68 by 62 box, while the border is drawn only inside the padding, as a pill 62 −
        // 2×18 = 26 units tall.
        Box(
            modifier = Modifier
                .size(getS(68), getS(62))
                .clickable(onClick = {
                    onClick.invoke()
                })
                .padding(vertical = getS(18))
                .border(
                    border = BorderStroke(borderWidth, borderColor),
                    shape = RoundedCornerShape(getS(23))
                )
            ,
            contentAlignment = Alignment.Center
        ) {
            // The label reuses borderColor, so the text always matches the outline.
            Text(
                text = buttonText,
                style = sansCNStyle(fontSize = getFsp(13),color = borderColor),
            )
        }
    }
}
