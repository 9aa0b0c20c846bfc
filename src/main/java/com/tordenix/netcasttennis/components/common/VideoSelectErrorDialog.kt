package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.VideoSelectError

private val DialogPurple = Color(0xFF7855F0)
private val DialogFolderBg = Color(0xFFF3EBFF)
private val DialogBadgeRed = Color(0xFFFF4D4F)

@Composable
fun VideoSelectErrorDialog(
    error: VideoSelectError,
    onReselect: () -> Unit,
    onDismiss: () -> Unit
) {
    val title = when (error) {
        VideoSelectError.TOO_LARGE -> R.string.upload_video_too_large_title
        VideoSelectError.UNSUPPORTED_FORMAT -> R.string.upload_video_format_unsupported_title
    }
    val message = when (error) {
        VideoSelectError.TOO_LARGE -> R.string.upload_video_too_large_message
        VideoSelectError.UNSUPPORTED_FORMAT -> R.string.upload_video_format_unsupported_message
    }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier
                .width(312.getS())
                .shadow(
                    elevation = 20.dp,
                    shape = RoundedCornerShape(24.getS()),
                    spotColor = Color.Black.copy(alpha = 0.18f)
                )
                .clip(RoundedCornerShape(24.getS()))
                .background(Color.White)
                .padding(horizontal = 24.getS(), vertical = 28.getS()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(contentAlignment = Alignment.Center, modifier = Modifier.size(72.getS())) {
                Box(modifier = Modifier.size(64.getS()).background(DialogFolderBg, CircleShape), contentAlignment = Alignment.Center) {
                    Image(painter = painterResource(R.drawable.video_selector_folder), contentDescription = null, modifier = Modifier.size(28.getS()))
                }
                Box(modifier = Modifier.align(Alignment.BottomEnd).offset(x = (-6).getS(), y = (-6).getS()).size(20.getS()).background(DialogBadgeRed, CircleShape), contentAlignment = Alignment.Center) {
                    Text("!", style = sansCNStyle(fontSize = 12.getFsp(), fontWeight = FontWeight.Bold, color = Color.White))
                }
            }

            Spacer(Modifier.height(16.getS()))
            Text(
                stringResource(title),
                style = sansCNStyle(fontSize = 18.getFsp(), fontWeight = FontWeight.Medium, color = Color(0xFF111111)),
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(8.getS()))
            Text(
                stringResource(message),
                style = sansCNStyle(fontSize = 13.getFsp(), lineHeight = 20.getFsp(), color = Color(0xFF999999)),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(24.getS()))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.getS())
                    .border(width = 1.getS(), color = DialogPurple, shape = RoundedCornerShape(24.getS()))
                    .clip(RoundedCornerShape(24.getS()))
                    .clickable(onClick = onReselect),
                contentAlignment = Alignment.Center
            ) {
                Text(stringResource(R.string.upload_video_reselect), style = sansCNStyle(fontSize = 15.getFsp(), fontWeight = FontWeight.Medium, color = DialogPurple))
            }
        }
    }
}
