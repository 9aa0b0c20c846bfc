/*
 * Wraps BasicTextField with an optional fixed width and a placeholder that shows only while the
 * value is empty. The caller owns the text: value comes in and each edit goes back through
 * onValueChange, so the field changes only when the caller passes a new value. The boxed flag
 * chooses whether the placeholder and the text share a full-height Box aligned to the start, or
 * are emitted straight into the decoration box.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CustomInput(
  modifier: Modifier = Modifier,
  width: Dp? = null,
  value: String,
  onValueChange: (String) -> Unit,
  placeholder: String,
  textStyle: TextStyle,
  placeholderStyle: TextStyle,
  keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
  keyboardActions: KeyboardActions? = null,
  singleLine: Boolean = false,
  boxed: Boolean = false,
) {
  // Setup width
  val widthModifier =
    if (width != null) modifier.width(width).padding(0.dp) else modifier.padding(0.dp)

  // A null keyboardActions becomes an empty KeyboardActions, which sets no IME action handlers.
  val actions: KeyboardActions = keyboardActions ?: KeyboardActions()

  /**
   *  Basic TextField
   *  with a custom decoration box that shows the placeholder while the value is empty
   */
  BasicTextField(
    value = value,
    onValueChange = onValueChange,
    modifier = widthModifier,
    textStyle = textStyle,
    keyboardOptions = keyboardOptions,
    keyboardActions = actions,
    singleLine = singleLine,
    decorationBox = { innerTextField ->
      if (boxed) {
        Box(
          modifier = Modifier.fillMaxHeight(),
          contentAlignment = Alignment.CenterStart,
        ) {
          // The placeholder is emitted after the inner field, the reverse of the unboxed branch.
          innerTextField()
          if (value.isEmpty()) Text(placeholder, style = placeholderStyle)
        }
      } else {
        // For example, typing "a" makes value non-empty, so the placeholder disappears.
        if (value.isEmpty()) Text(placeholder, style = placeholderStyle)
        innerTextField()
      }
    },
  )
}
