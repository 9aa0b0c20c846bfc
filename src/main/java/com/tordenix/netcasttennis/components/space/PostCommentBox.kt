/*
 * Draws a white comment bar made of an avatar, a growing text field, an attach-image icon and a
 * send button that animates in and out, plus an optional extra row beneath it. All state is owned
 * by the caller: this composable only reads `commentText`, `canSend` and `hasAttachment`, and
 * reports input and taps through the callbacks. The same two flags decide which of the placeholder
 * or send button appears and whether the extra row is shown.
 */
package com.tordenix.netcasttennis.components.space

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

@Composable
fun PostCommentBox(
    modifier: Modifier = Modifier,
    config: PostCommentBoxConfig,
    commentText: String,
    canSend: Boolean,
    onCommentTextChange: (String) -> Unit,
    hasAttachment: Boolean,
    onAttachImageClick: () -> Unit,
    onSendClick: () -> Unit,
    extraContent: @Composable (() -> Unit)? = null
){

    // 提取已本地化的文本
    val avatarDescription = stringResource(R.string.content_desc_user_avatar)
    val sendLabel = if (canSend) stringResource(R.string.common_send) else stringResource(R.string.common_sending)
    val focusManager = LocalFocusManager.current

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Reused for the row's vertical padding, while `fsp13` sizes the input, the placeholder
        // and the button label alike.
        val s16 = getS(16)
        val fsp13 = getFsp(13)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getS(10), vertical = s16),
            horizontalArrangement = Arrangement.spacedBy(getS(6)),
            verticalAlignment = Alignment.CenterVertically
        ) {

            AsyncImage(
                model = config.avatarUrl,
                contentDescription = avatarDescription,
                modifier = Modifier
                    .size(getS(18))
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )

            val textStyle = sansCNStyle(fsp13, color = Color.Black)
            val cursorBrush =  SolidColor(Color(0xFF8047DD))

            // The field is controlled, so it only shows new text once the caller passes the
            // changed value back in as `commentText`. `weight(1f)` gives it whatever width the
            // avatar, icon and button leave, and `maxLines = 4` caps its height.
            BasicTextField(
                value = commentText,
                onValueChange = onCommentTextChange,
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(getS(6)))
                    .background(Color(0xFF808080).copy(alpha = 0.08f))
                    .padding(getS(6))
                    .defaultMinSize(minHeight = getS(24)),
                textStyle = textStyle,
                maxLines = 4,
                cursorBrush = cursorBrush,
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The hint is hidden whenever an attachment exists, even if the text is
                        // empty, so a comment with only an image shows no placeholder.
                        if (commentText.isEmpty() && !hasAttachment) {
                            Text(
                                text = config.placeHolder,
                                style = sansCNStyle(fontSize = fsp13, color = Color(0xFF808080))
                            )
                        }
                        // Placed after the placeholder, so the editable text is drawn above it in
                        // the same Box.
                        innerTextField()
                    }
                }
            )


            // The attach icon stays clickable whether or not `canSend` is true, so the caller must
            // ignore taps during a send if that matters.
            Image(
                painterResource(R.drawable.attach_img_select_icon),
                contentDescription = null,
                modifier = Modifier
                    .size(getS(18), getS(16))
                    .clickable {
                        onAttachImageClick()
                    }
            )

            // This is the exact inverse of the placeholder condition. With empty text and no
            // attachment, only the hint shows; with either one present, only the button shows.
            AnimatedVisibility(visible = commentText.isNotEmpty() || hasAttachment) {
                Box(
                    modifier = Modifier
                        .width(getS(64))
                        .height(getS(36))
                        .clip(RoundedCornerShape(getS(12)))
                        .background(Color(0xFF8047DD))
                        .clickable(
                            enabled = canSend
                        ) { onSendClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = sendLabel,
                        style = sansCNStyle(fontSize = fsp13, fontWeight = FontWeight.Medium, color = Color.White)
                    )
                }

            }
        }


        // Both conditions are needed, so an attachment without `extraContent` shows no row and no
        // bottom spacer.
        if (hasAttachment && extraContent!= null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = getS(16))
                    .clickable {
                        // Tapping anywhere in the attachment row takes focus away from the text
                        // field.
                        focusManager.clearFocus()
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                extraContent()

            }
            // Gives the extra row bottom spacing. Without this block, the main row's own vertical
            // padding ends the column.
            Spacer(modifier = Modifier.height(getS(16)))
        }


    }
}
