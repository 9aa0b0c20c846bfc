package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight

import coil3.compose.AsyncImage

import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.components.sport.NtrpScorePersonButton
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin

/**
 * Tapping anywhere in the fixed-height row opens the person screen for user.id.
 */
@Composable
fun UserAccountItem(
    modifier: Modifier = Modifier,
    user: User
) {
    val context = LocalContext.current
    val userBarHeight = getS(72)
    val avatarSize = getS(48)
    val innerPadding = getS(16)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(userBarHeight)
            .background(Color.White)
            .clickable {
                context.launchPersonActivity(userId = user.id)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(sectionMargin))

        // Crop fills the circular clip without distortion. The image has no content description
        // because the nickname beside it identifies the user.
        AsyncImage(
            model = user.avatar,
            contentDescription = null,
            modifier = Modifier
                .size(avatarSize)
                .clip(shape = CircleShape),
            contentScale = ContentScale.Crop
        )

        Spacer(modifier = Modifier.width(innerPadding))

        // Single line, so a long nickname cannot grow past the fixed row height.
        Text(
            text = user.nickname,
            style = sansCNStyle(
                fontSize = getFsp(16),
                fontWeight = FontWeight.Medium,
                color = Color(0xFF202020)
            ),
            maxLines = 1
        )

        // The weighted spacer takes the leftover width, which pushes the NTRP button against the
        // right margin.
        Spacer(modifier = Modifier.weight(1f))

        // The button appears only for a valid ntrpDetail. Otherwise the row ends with the spacer.
        if (user.ntrpDetail.isValid()) {
            NtrpScorePersonButton(ntrpDetail = user.ntrpDetail)
        }

        Spacer(modifier = Modifier.width(sectionMargin))
    }
}
