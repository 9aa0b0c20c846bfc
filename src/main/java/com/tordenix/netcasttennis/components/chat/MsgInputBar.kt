/*
 * A chat input bar that shows a multi-line text field, then either a send button or an attachment
 * toggle, and, below them, an optional row of attachment options. The parent owns the message
 * text, the sending state and the panel's visibility; the bar only reports changes through
 * callbacks. Both send paths set a local flag before calling onSendTapped. When the parent later
 * empties the text, the effect sees that flag and puts focus back in the field.
 */
package com.tordenix.netcasttennis.components.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import kotlinx.coroutines.delay

//输入条
@Composable
public fun MsgInputBar(
  messageText: String,
  onMessageTextChange: (String) -> Unit,
  isSending: Boolean,
  onSendTapped: () -> Unit,
  onImageTapped: () -> Unit,
  onVideoTapped: (() -> Unit)? = null,
  showAttachments: Boolean = false,
  onToggleAttachments: (Boolean) -> Unit = {},
) {
  // Remembered so the same requester stays attached to the TextField across recompositions, for
  // both the send handlers and the refocus effect.
  val focusRequester = remember { FocusRequester() }
  val focusManager = LocalFocusManager.current
  val placeholderText = stringResource(R.string.chat_input_placeholder)
  val photoText = stringResource(R.string.chat_attachment_photo)
  val videoText = stringResource(R.string.chat_attachment_video)
  val sendText = stringResource(R.string.common_send)
  // Set only by the two send paths and cleared only by the effect below. It stays true until the
  // message text next becomes empty.
  val justSentMessage = remember { mutableStateOf(false) }

  // 发送后输入框清空时重新获取焦点
  LaunchedEffect(messageText) {
    // The effect restarts whenever messageText changes. For example, after a send the parent sets
    // the text to "", and the effect then refocuses and clears the flag. A non-empty update does
    // nothing and leaves the flag set.
    if (justSentMessage.value && messageText.isEmpty()) {
      // If messageText changes during this 150 ms wait, LaunchedEffect cancels this run and starts
      // a new one, so the focus request never uses stale text.
      delay(150)
      focusRequester.requestFocus()
      justSentMessage.value = false
    }
  }

  // The navigation-bar and IME paddings keep the whole bar above the system navigation bar and the
  // software keyboard.
  Column(
    modifier = Modifier
      .navigationBarsPadding()
      .imePadding(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    HorizontalDivider(color = Color(0xFFF0EDF6))
    // 顶部输入行
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = sectionMargin)
        .padding(vertical = 10.s),
      horizontalArrangement = Arrangement.spacedBy(12.s),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // weight(1f) gives the field all the row width left over after the fixed-size send or attach
      // control.
      Box(
        modifier = Modifier
          .weight(1f)
          .shadow(
            elevation = 4.dp,
            shape = RoundedCornerShape(16.s),
            spotColor = Color(0xFFC3C3C3).copy(alpha = 0.3f),
          )
          .background(Color.White, RoundedCornerShape(16.s)),
      ) {
        TextField(
          value = messageText,
          onValueChange = { onMessageTextChange(it) },
          modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester),
          textStyle = TextStyle(color = Color(0xFF202020), fontSize = 15.fsp),
          placeholder = {
            Text(
              placeholderText,
              color = Color(0xFF999999),
              fontSize = 15.fsp,
            )
          },
          keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
          keyboardActions = KeyboardActions(
            onSend = {
              if (messageText.isNotBlank() && isSending.not()) {
                // Blank or whitespace-only text is never sent, nor is anything sent while
                // isSending is true. The flag is set before onSendTapped so that it is already
                // true if the parent clears the text.
                justSentMessage.value = true
                focusRequester.requestFocus()
                onSendTapped()
              }
            },
          ),
          singleLine = false,
          maxLines = 5,
          colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
          ),
        )
      }
      // The check uses isNotBlank, so text that is only spaces still shows the attach toggle
      // instead of the send button.
      if (messageText.isNotBlank()) {
        // 发送按钮
        Box(
          modifier = Modifier
            .background(
              if (isSending) Color(0xFFB8A5D8) else Color(0xFF6126C0),
              RoundedCornerShape(8.s),
            )
            .clickable(enabled = isSending.not()) {
              // This uses the same guard and the same order as the keyboard Send action. clickable
              // is also disabled while sending, and the button turns a lighter purple then.
              if (messageText.isNotBlank() && isSending.not()) {
                justSentMessage.value = true
                focusRequester.requestFocus()
                onSendTapped()
              }
            }
            .padding(horizontal = 14.s, vertical = 9.s),
          contentAlignment = Alignment.Center,
        ) {
          Text(
            text = sendText,
            color = Color.White,
            fontSize = 14.fsp,
          )
        }
      } else {
        // Opening the panel first clears focus from the text field and then reports true. Closing
        // it only reports false.
        IconButton(onClick = {
          if (showAttachments) {
            onToggleAttachments(false)
          } else {
            focusManager.clearFocus()
            onToggleAttachments(true)
          }
        }) {
          attachIcon()
        }
      }
    }

    // Visibility comes from the parent through showAttachments. Each option reports false to close
    // the panel before running its own action.
    if (showAttachments) {
      // 附件选项行
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 20.s),
        horizontalArrangement = Arrangement.spacedBy(20.s),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // The leading spacer lines the first tile up with sectionMargin. The weighted spacer at
        // the end pushes the tiles to the left.
        Spacer(modifier = Modifier.width(sectionMargin))
        AttachmentOptionButton(
          icon = R.drawable.m_photo,
          label = photoText,
          onClick = {
            onToggleAttachments(false)
            onImageTapped()
          },
        )
        // The video tile appears only when the caller passes onVideoTapped, so by default only the
        // photo option shows.
        if (onVideoTapped != null) {
          AttachmentOptionButton(
            icon = R.drawable.publish_video_post_icon,
            label = videoText,
            onClick = {
              onToggleAttachments(false)
              onVideoTapped()
            },
          )
        }
        Spacer(modifier = Modifier.weight(1f))
      }
    }
  }
}

/**
 * A 72-unit rounded tile holding a 36-unit icon, with a label underneath. Only the tile is
 * clickable, not the label.
 */
@Composable
private fun AttachmentOptionButton(
  icon: Int,
  label: String,
  onClick: () -> Unit,
) {
  Column(
    verticalArrangement = Arrangement.spacedBy(8.s),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Box(
      modifier = Modifier
        .size(72.s)
        .background(Color(0xFFF4F4F4), RoundedCornerShape(8.s))
        .clickable(onClick = onClick),
      contentAlignment = Alignment.Center,
    ) {
      Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(36.s))
    }
    Text(text = label, color = Color(0xFF666666), fontSize = 12.fsp)
  }
}

/**
 * The plus icon of the attachment toggle.
 */
@Composable
private fun attachIcon() {
  // The image has no content description and handles no clicks itself; the surrounding IconButton
  // handles the tap.
  Image(painter = painterResource(R.drawable.m_plus), contentDescription = null, modifier = Modifier.size(40.s))
}
