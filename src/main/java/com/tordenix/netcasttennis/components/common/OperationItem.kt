/*
 * Draws a tappable tile with an icon inside a white circle at the top and a small grey caption at
 * the bottom; all sizes pass through getS and getFsp.
 */
package com.tordenix.netcasttennis.components.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.res.painterResource
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

@Composable
fun OperationItem(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int,
    onClick: () -> Unit = {}
){
    // The circle and the icon share this one size, so the icon fills the circle and its corners
    // are cropped by the clip.
    val imgS = getS(52)
    // The click area covers the whole fixed-size column, caption included; with the default
    // onClick, taps are accepted but do nothing.
    Column(
        modifier = modifier
            .width(getS(64))
            .height(getS(72))
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Box(
            modifier = Modifier
                .size(imgS)
                .clip(CircleShape)
                .background(color = Color.White),
            contentAlignment = Alignment.Center
        ) {
            // With a null description, accessibility services skip the image and rely on the
            // caption text.
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(imgS)
            )
        }
        // The weighted spacer takes whatever height is left over, which pins the caption to the
        // bottom of the tile.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = text,
            style = sansCNStyle(
                fontSize = getFsp(11),
                color = Color(0xFF494949)
            )
        )
    }
}
