/*
 * Shows a fixed-size, clickable preview card for a video. When imageUrl is given it shows that
 * image; otherwise it shows a tinted icon above a ready message. A mark icon is drawn centred on
 * top in both cases, and tapping anywhere on the card calls navigateToVideoDetail.
 */
package com.tordenix.netcasttennis.components.publish

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

@Composable
fun VideoPreviewCard(
    imageUrl: String?,
    navigateToVideoDetail: () -> Unit
) {
    // Resolved from string resources, so the message follows the device locale.
    val readyText = stringResource(R.string.publish_video_ready)
    // Clip comes before background and clickable, so the grey fill, the image and the touch
    // indication all keep the rounded corners. Center alignment places every child, including the
    // final mark, in the middle.
    Box(
        modifier = Modifier.width(getS(361))
            .height(getS(203))
            .clip(RoundedCornerShape(getS(16)))
            .background(Color(0xFFF1F1F1))
            .clickable(onClick = { navigateToVideoDetail() }),
        contentAlignment = Alignment.Center
    ) {
        // Only a null URL selects the placeholder; an empty string still goes to AsyncImage.
        if(imageUrl != null) {
            // Crop fills the whole card while keeping the aspect ratio, trimming the overflow
            // instead of leaving empty bands.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(
                getS(8))) {
                Image(
                    painter = painterResource(R.drawable.publish_video_post_icon),
                    contentDescription = null,
                    modifier = Modifier.size(getS(32)),
                    colorFilter = ColorFilter.tint(
                        Color(0xFF8148DE).copy(alpha = 0.5f)
                    )
                )
                Text(
                    text = readyText,
                    style = sansCNStyle(
                        fontSize = getFsp(14),
                        color = Color(0xFF999999)
                    )
                )
            }
        }
        // Declared last in the Box, so it draws above either branch. The white tint at 0.8 alpha
        // keeps it visible over images and over the grey placeholder.
        Image(
            painter = painterResource(R.drawable.post_video_mark_icon),
            contentDescription = null,
            modifier = Modifier.size(getS(48)),
            colorFilter = ColorFilter.tint(Color.White.copy(alpha = 0.8f))
        )
    }
}
