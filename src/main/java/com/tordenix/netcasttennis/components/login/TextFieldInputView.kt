/*
 * Wraps TextFieldItem in a fixed-width box for numeric, single-line entry with a light grey
 * placeholder and a near-black cursor. The caller owns the text: value is passed straight through,
 * and each edit is forwarded to onValueChange. The caller's modifier goes to the inner field. The
 * box uses a fresh Modifier that sets only the given width, so the outer size does not depend on
 * what the caller passes.
 */
package com.tordenix.netcasttennis.components.login

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import com.tordenix.netcasttennis.components.common.TextFieldItem
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle

@Composable
fun TextFieldInputView(modifier: Modifier = Modifier,width:Dp,
    // 占位文本
    placeholderValue:String,
    // 输入框值
    value: String,
    // 输入框值改变回调
    onValueChange: (String) -> Unit
) {
    // The field sits vertically centred and aligned to the start edge inside the box.
    Box(
        modifier =   Modifier.width(width),
        contentAlignment = Alignment.CenterStart
    ) {
        // The placeholder is 18 in sansCNStyle and the typed digits are 24 in urbanistStyle. The
        // keyboard is numeric and the field single-line.
        TextFieldItem(
            placeholderStyle = sansCNStyle(
                fontSize = 18.fsp, color = Color(
                    0xFFD3D3D3
                )
            ),
            modifier = modifier,
            placeholderValue = placeholderValue,
            textStyle = urbanistStyle(
                fontSize = 24.fsp,
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
            ),
            singleLine = true,
            cursorColor = Color(0xFF010001),
            value = value, onValueChange = { onValueChange(it) },
        )
    }
}
