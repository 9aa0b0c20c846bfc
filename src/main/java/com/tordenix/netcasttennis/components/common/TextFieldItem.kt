/*
 * Wraps the Material 3 TextField as a controlled, borderless input. The caller owns the text
 * through value and onValueChange. Every container and indicator color is forced to Transparent,
 * so only the text, the placeholder and the cursor are drawn, over whatever background the parent
 * supplies.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.Transparent
import androidx.compose.ui.text.TextStyle

/**
 * Nothing is stored here, and the field shows only what value holds. If onValueChange does not
 * write back into the caller's state, typing has no visible effect.
 */
@Composable
fun TextFieldItem(
    modifier: Modifier = Modifier,
    placeholderValue: String,
    placeholderStyle: TextStyle,
    textStyle: TextStyle,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    singleLine: Boolean,
    focusedTextColor: Color = Color.Unspecified,
    unfocusedTextColor: Color = Color.Unspecified,
    cursorColor: Color = Color.Unspecified,
    value: String,
    onValueChange: (String) -> Unit,
) {
    // The caller's modifier is extended with fillMaxSize, so the field expands to whatever bounds
    // its parent allows. Size limits must be set on the parent or in the modifier passed in.
    TextField(
        // 输入框的内容
        value = value,
        // 点击键盘输入时，赋值给value
        onValueChange = onValueChange,
        modifier = modifier.fillMaxSize(),
        // 输入框文字样式
        textStyle = textStyle,
        // 输入框提示文字
        placeholder = {
            Text(
                text = placeholderValue,
                style = placeholderStyle,
            )
        },
        // 键盘选项
        keyboardOptions = keyboardOptions,
        // 是否单行显示
        singleLine = singleLine,
        // 输入框颜色设置
        colors = TextFieldDefaults.colors(
            focusedTextColor = focusedTextColor, // 输入的字体颜色
            unfocusedTextColor = unfocusedTextColor, // 输入的字体颜色
            focusedContainerColor = Transparent, // 输入框获取到焦点时的背景颜色。
            unfocusedContainerColor = Transparent, // 输入框失去焦点时的背景颜色。
            disabledContainerColor = Transparent, // 不可用状态的背景颜色。
            cursorColor = cursorColor, // 光标颜色
            focusedIndicatorColor = Transparent, // 获取焦点状态下指示器的颜色。
            unfocusedIndicatorColor = Transparent, // 失去焦点状态下指示器的颜色。
            disabledIndicatorColor = Transparent // 不可用状态下指示器的颜色。
        )
    )
}
