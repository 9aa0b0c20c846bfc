/*
 * Draws a fixed-height, rounded, semi-transparent white pill that holds a purple label, and adds a
 * small check icon after the label unless the label ends with "...". Every size is passed through
 * getS, and the font size through getFsp.
 */
package com.tordenix.netcasttennis.components.publish

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

@Composable
fun AnalyzePendingTag(modifier: Modifier = Modifier,text: String) {
    // The icon side and the corner radius both pass 16 to getS, while the row height passes 32.
    val imageSize = getS(16)
    val cornerRadius = getS(16)
    // The caller's modifier comes first, so the fixed height, background and padding are applied
    // after anything the caller supplies.
    Row(
        modifier = modifier
            .height(getS(32))
            .background(
                color = Color.White.copy(alpha = 0.6f),
                shape = RoundedCornerShape(cornerRadius)
            )
            .padding(horizontal = getS(12), vertical = 0.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label colour is fixed here, so callers can change only the text and the outer
        // modifier.
        Text(
            text = text,
            style = sansCNStyle(
                fontSize = getFsp(16),
                fontWeight = FontWeight.Medium,
                color = Color(0xFF8148DE)
            )
        )
        // The check icon is shown only once the text is no longer a pending "..." label
        if (!text.endsWith("...")) {
            // The spacer sits inside the same branch as the icon, so a label such as
            // "Analyzing..." gets no trailing gap, while a label such as "Done" gets the gap and
            // the icon.
            Spacer(modifier = Modifier.width(getS(5)))
            // With a null contentDescription, accessibility services treat the icon as decorative
            // and skip it.
            Image(
                painter = painterResource(id = R.drawable.address_pick_check_icon),
                contentDescription = null,
                modifier = Modifier.size(imageSize)
            )
        }
    }
}
