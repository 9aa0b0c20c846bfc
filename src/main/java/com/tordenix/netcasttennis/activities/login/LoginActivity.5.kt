package com.tordenix.netcasttennis.activities.login

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

// Identity input row: an icon, a spacer and a weighted text field inside a
// rounded, bordered white box.
@Composable
fun IdentityInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    focusRequester: FocusRequester,
    iconRes: Int,
    width: Int = 325,
    keyboardType: KeyboardType = KeyboardType.Email,
    borderColor: Color = Color(0xFF9DB0C7)
) {
    // The background and border share one shape so the white fill stays inside the rounded
    // corners. Padding comes after both, so it insets only the content.
    Row(
        modifier = Modifier
            .width(getS(width))
            .height(getS(51))
            .background(Color.White, RoundedCornerShape(getS(16)))
            .border(getS(1), borderColor, RoundedCornerShape(getS(16)))
            .padding(horizontal = getS(16)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(getS(20))
        )
        Spacer(modifier = Modifier.width(getS(14)))
        // The weight gives the field whatever width the row has left. With the default 325: 325 −
        // 2×16 padding − 20 icon − 14 spacer = 259, all scaled by getS.
        LoginTextField(
            value = value,
            onValueChange = onValueChange,
            placeholder = placeholder,
            modifier = Modifier
                .weight(1f)
                .focusRequester(focusRequester),
            keyboardType = keyboardType
        )
    }
}

// Single-line text field that shows the placeholder while the value is empty.
@Composable
fun LoginTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier,
    keyboardType: KeyboardType
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = true,
        textStyle = TextStyle(
            color = Color(0xFF4A4A4A),
            fontSize = getFsp(14),
            fontFamily = sourceHanSansCN,
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType
        ),
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.CenterStart) {
                // This checks the caller's value, so the placeholder hides only once the caller
                // stores the new text through onValueChange.
                if (value.isEmpty()) {
                    Text(
                        text = placeholder,
                        color = Color(0xFF91A0B5),
                        fontSize = getFsp(14),
                        fontFamily = sourceHanSansCN,
                    )
                }
                // The text field must always be composed, even under the placeholder. Because it
                // is drawn last in the same box, the cursor and typed text sit on top of the
                // placeholder.
                innerTextField()
            }
        }
    )
}
